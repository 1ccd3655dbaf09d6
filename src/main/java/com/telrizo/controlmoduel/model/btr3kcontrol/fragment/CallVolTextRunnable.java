/*
 * Passes the stored text to the callback fragment's setCallVolText when run, updating its call
 * volume label.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class CallVolTextRunnable implements Runnable {

    final Btr3kUiCallback callback;
    final String text;

    CallVolTextRunnable(Btr3kUiCallback btr3kUiCallback, String str) {
        this.callback = btr3kUiCallback;
        this.text = str;
    }

    @Override
    public void run() {
        this.callback.fragment.setCallVolText(this.text);
    }
}
