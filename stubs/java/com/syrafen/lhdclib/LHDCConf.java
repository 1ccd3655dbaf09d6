package com.syrafen.lhdclib;

/**
 * Stand-in for the LHDC SDK's stream configuration (Savitech LHDC SDK, not served by any
 * registry): the PCM format LHDCLib.startStream asks for.
 */
public class LHDCConf {
    public int SampleRate;
    public int Channels;
    public int BitsPerSample;
    public int DataRate;
}
