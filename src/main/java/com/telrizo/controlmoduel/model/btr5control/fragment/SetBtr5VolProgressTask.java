/*
 * Runnable that moves the fragment's sl_btr5_vol slider to the stored float through
 * setProgressValue, passing the value through without scaling or checks.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class SetBtr5VolProgressTask implements Runnable {
    final AudioFragmentUiCallback callback;

    final float progress;

    SetBtr5VolProgressTask(AudioFragmentUiCallback audioFragmentUiCallback, float f) {
        this.callback = audioFragmentUiCallback;
        this.progress = f;
    }

    @Override
    public void run() {
        this.callback.fragment.sl_btr5_vol.setProgressValue(this.progress);
    }
}
