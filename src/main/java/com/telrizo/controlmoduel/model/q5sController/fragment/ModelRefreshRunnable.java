/*
 * Runnable that calls the audio fragment model's retryIfIncomplete, so the listener can post that
 * call with runOnUiThread.
 */
package com.telrizo.controlmoduel.model.q5sController.fragment;

class ModelRefreshRunnable implements Runnable {
    final AudioFragmentListener listener;

    ModelRefreshRunnable(AudioFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.q5sModel.retryIfIncomplete();
    }
}
