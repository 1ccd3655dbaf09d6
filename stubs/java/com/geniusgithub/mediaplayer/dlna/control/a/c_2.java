package com.geniusgithub.mediaplayer.dlna.control.a;

/**
 * Stand-in for the DLNA control-point library's media-server device-change listener (minified
 * name kept; the library is not served by any registry).
 */
public interface c_2 {
    void onDMSDeviceChange(boolean bEnter);
}
