/*
 * Runnable posted by AudioFragmentUiCallback.setToneVolText that hands the stored string to the
 * audio fragment's setToneVolText on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class SetToneVolTextTask implements Runnable {
    final AudioFragmentUiCallback callback;

    final String text;

    SetToneVolTextTask(AudioFragmentUiCallback audioFragmentUiCallback, String str) {
        this.callback = audioFragmentUiCallback;
        this.text = str;
    }

    @Override
    public void run() {
        this.callback.fragment.setToneVolText(this.text);
    }
}
