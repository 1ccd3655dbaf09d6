/*
 * Runnable posted by AudioFragmentUiCallback.showLoading that calls the audio fragment's
 * showLoading once it runs on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class ShowLoadingTask implements Runnable {
    final AudioFragmentUiCallback callback;

    ShowLoadingTask(AudioFragmentUiCallback audioFragmentUiCallback) {
        this.callback = audioFragmentUiCallback;
    }

    @Override
    public void run() {
        this.callback.fragment.showLoading();
    }
}
