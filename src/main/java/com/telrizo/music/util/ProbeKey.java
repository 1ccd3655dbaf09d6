package com.telrizo.music.util;

/**
 * The values MusicScanner.probeValue reads from the native probe text
 * "sampleRate=..;bitPerSample=..;duration=..;channels=..".
 */
public enum ProbeKey {
    DURATION,
    SAMPLERATE,
    BITPERSAMPLE
}
