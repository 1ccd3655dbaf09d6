/*
 * Holds a debug flag that starts false and exposes only a getter.
 */
package com.telrizo.product;

public class DebugState {
    private int clickCount = 10;
    private boolean enabled = false;

    public DebugState() {
    }

    public boolean isEnabled() {
        return enabled;
    }
}
