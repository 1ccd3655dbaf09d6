/*
 * Passes the stored text to the callback fragment's setHpRangeValueText when run, updating that
 * value label.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class HpRangeTextRunnable implements Runnable {

    final Btr3kUiCallback callback;
    final String text;

    HpRangeTextRunnable(Btr3kUiCallback btr3kUiCallback, String str) {
        this.callback = btr3kUiCallback;
        this.text = str;
    }

    @Override
    public void run() {
        this.callback.fragment.setHpRangeValueText(this.text);
    }
}
