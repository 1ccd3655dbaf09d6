/*
 * Posted by Btr3kUiCallback.setTrebleText, it writes the treble string to the label through
 * setToneVolText on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class ToneVolTextTask implements Runnable {
    final Btr3kUiCallback callback;
    final String text;

    ToneVolTextTask(Btr3kUiCallback btr3kUiCallback, String str) {
        this.callback = btr3kUiCallback;
        this.text = str;
    }

    @Override
    public void run() {
        this.callback.fragment.setToneVolText(this.text);
    }
}
