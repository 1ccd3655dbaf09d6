/*
 * Reports the index of a selected position to whoever implements it.
 */
package com.telrizo.listeners;

public interface PositionCallback {
    public void onPositionSelected(int position);
}
