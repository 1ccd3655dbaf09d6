/*
 * Runnable posted by AudioFragmentUiCallback.closeLoading that calls the audio fragment's
 * closeLoading once it runs on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class CloseLoadingTask implements Runnable {
    final AudioFragmentUiCallback callback;

    CloseLoadingTask(AudioFragmentUiCallback audioFragmentUiCallback) {
        this.callback = audioFragmentUiCallback;
    }

    @Override
    public void run() {
        this.callback.fragment.closeLoading();
    }
}
