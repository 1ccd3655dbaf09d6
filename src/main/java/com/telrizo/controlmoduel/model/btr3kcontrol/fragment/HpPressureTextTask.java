/*
 * Posted by Btr3kUiCallback.setDbText, it writes the given string to the pressure readout through
 * setHpPressureValueText on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class HpPressureTextTask implements Runnable {
    final Btr3kUiCallback callback;
    final String text;

    HpPressureTextTask(Btr3kUiCallback btr3kUiCallback, String str) {
        this.callback = btr3kUiCallback;
        this.text = str;
    }

    @Override
    public void run() {
        this.callback.fragment.setHpPressureValueText(this.text);
    }
}
