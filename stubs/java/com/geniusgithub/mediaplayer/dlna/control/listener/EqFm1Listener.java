package com.geniusgithub.mediaplayer.dlna.control.listener;

/**
 * Stand-in for the DLNA control-point library's server status listener (name as the callers use
 * it; the library is not served by any registry). status: 0 stopped, 1 started, 2 starting.
 */
public interface EqFm1Listener {
    void onStatusChange(int status);
}
