/*
 * Sets the call volume slider on the callback's fragment to the stored progress value when run.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class CallVolProgressRunnable implements Runnable {

    final Btr3kUiCallback callback;
    final float progress;

    CallVolProgressRunnable(Btr3kUiCallback btr3kUiCallback, float f) {
        this.callback = btr3kUiCallback;
        this.progress = f;
    }

    @Override
    public void run() {
        this.callback.fragment.sl_call_vol.setProgressValue(this.progress);
    }
}
