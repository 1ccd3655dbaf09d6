/*
 * Posted by Btr3kUiCallback.setPowerText, it writes the given power string to the readout through
 * setHpPowerValueText on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class HpPowerTextTask implements Runnable {
    final Btr3kUiCallback callback;
    final String text;

    HpPowerTextTask(Btr3kUiCallback btr3kUiCallback, String str) {
        this.callback = btr3kUiCallback;
        this.text = str;
    }

    @Override
    public void run() {
        this.callback.fragment.setHpPowerValueText(this.text);
    }
}
