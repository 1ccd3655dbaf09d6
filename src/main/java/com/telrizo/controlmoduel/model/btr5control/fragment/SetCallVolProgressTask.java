/*
 * Runnable that moves the fragment's sl_call_vol slider to the stored float through
 * setProgressValue, passing the value through without scaling or checks.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class SetCallVolProgressTask implements Runnable {
    final AudioFragmentUiCallback callback;

    final float progress;

    SetCallVolProgressTask(AudioFragmentUiCallback audioFragmentUiCallback, float f) {
        this.callback = audioFragmentUiCallback;
        this.progress = f;
    }

    @Override
    public void run() {
        this.callback.fragment.sl_call_vol.setProgressValue(this.progress);
    }
}
