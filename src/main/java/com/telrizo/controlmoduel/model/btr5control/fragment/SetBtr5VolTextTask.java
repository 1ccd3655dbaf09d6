/*
 * Runnable posted by AudioFragmentUiCallback.setBtr5VolText that hands the stored string to the
 * audio fragment's setBtr5VolText on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class SetBtr5VolTextTask implements Runnable {
    final AudioFragmentUiCallback callback;

    final String text;

    SetBtr5VolTextTask(AudioFragmentUiCallback audioFragmentUiCallback, String str) {
        this.callback = audioFragmentUiCallback;
        this.text = str;
    }

    @Override
    public void run() {
        this.callback.fragment.setBtr5VolText(this.text);
    }
}
