/*
 * Runnable posted by AudioFragmentUiCallback.setCallVolText that hands the stored string to the
 * audio fragment's setCallVolText on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class SetCallVolTextTask implements Runnable {
    final AudioFragmentUiCallback callback;

    final String text;

    SetCallVolTextTask(AudioFragmentUiCallback audioFragmentUiCallback, String str) {
        this.callback = audioFragmentUiCallback;
        this.text = str;
    }

    @Override
    public void run() {
        this.callback.fragment.setCallVolText(this.text);
    }
}
