/*
 * Defines three play modes and cycles them SINGLE to LOOP to SHUFFLE and back to SINGLE; a null
 * mode yields the default, LOOP.
 */
package com.telrizo.music.dlna.base;

public enum PlayMode {
    SINGLE,
    LOOP,
    SHUFFLE;
    public static PlayMode getDefault(){
        return LOOP;
    }
    public static PlayMode switchNextMode(PlayMode playMode){
        if (playMode == null) return getDefault();
        switch (playMode){
            case SINGLE:
                return LOOP;
            case LOOP:
                return SHUFFLE;
            case SHUFFLE:
                return SINGLE;
            default:
                return getDefault();
        }
    }
}
