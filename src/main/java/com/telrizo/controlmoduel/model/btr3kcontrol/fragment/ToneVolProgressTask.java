/*
 * Moves the treble slider sl_btr3k_tone_vol to the model's level on the UI thread; posted by
 * Btr3kUiCallback.setTreble.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class ToneVolProgressTask implements Runnable {
    final Btr3kUiCallback callback;
    final float progress;

    ToneVolProgressTask(Btr3kUiCallback btr3kUiCallback, float f) {
        this.callback = btr3kUiCallback;
        this.progress = f;
    }

    @Override
    public void run() {
        this.callback.fragment.sl_btr3k_tone_vol.setProgressValue(this.progress);
    }
}
