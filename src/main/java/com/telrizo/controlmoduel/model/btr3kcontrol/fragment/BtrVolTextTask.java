/*
 * Sets the volume label through setBtr5VolText on the UI thread, posted by
 * Btr3kUiCallback.setVolumeText with the model's ready-made string.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class BtrVolTextTask implements Runnable {
    final Btr3kUiCallback callback;
    final String text;

    BtrVolTextTask(Btr3kUiCallback btr3kUiCallback, String str) {
        this.callback = btr3kUiCallback;
        this.text = str;
    }

    @Override
    public void run() {
        this.callback.fragment.setBtr5VolText(this.text);
    }
}
