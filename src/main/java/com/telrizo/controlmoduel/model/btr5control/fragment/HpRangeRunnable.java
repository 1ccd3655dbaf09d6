/*
 * Passes the given text to the fragment's setHpRangeValueText on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class HpRangeRunnable implements Runnable {
    final AudioFragmentUiCallback owner;
    final String text;

    HpRangeRunnable(AudioFragmentUiCallback owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        this.owner.fragment.setHpRangeValueText(this.text);
    }
}
