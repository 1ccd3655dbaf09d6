/*
 * Moves the volume slider sl_btr3k_vol to a level reported by the model, on the UI thread, after
 * Btr3kUiCallback.setVolume posts it.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class BtrVolProgressTask implements Runnable {
    final Btr3kUiCallback callback;
    final float progress;

    BtrVolProgressTask(Btr3kUiCallback btr3kUiCallback, float f) {
        this.callback = btr3kUiCallback;
        this.progress = f;
    }

    @Override
    public void run() {
        this.callback.fragment.sl_btr3k_vol.setProgressValue(this.progress);
    }
}
