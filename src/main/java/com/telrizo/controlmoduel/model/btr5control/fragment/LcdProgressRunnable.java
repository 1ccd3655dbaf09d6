package com.telrizo.controlmoduel.model.btr5control.fragment;

/**
 * When run, sets the lcd slider of the StateListener's fragment to a captured section value.
 * Capturing the value lets the update be queued and applied later.
 */
class LcdProgressRunnable implements Runnable {
    final StateListener owner;
    final int progress;

    LcdProgressRunnable(StateListener stateListener, int i) {
        this.owner = stateListener;
        this.progress = i;
    }

    public void run() {
        this.owner.fragment.sl_lcd_dismiss.setProgressValueBySection(this.progress);
    }
}
