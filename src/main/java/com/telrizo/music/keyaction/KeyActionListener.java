/*
 * Receives long-press key events that KeyActionManager forwards instead of seeking itself.
 */
package com.telrizo.music.keyaction;

public interface KeyActionListener {
    void onKeyDown(int keyEvent);
    void onKeyUp();
}
