/*
 * Runnable, posted to the UI thread by AudioViewListener, that writes a captured string into the
 * fragment's headphone pressure label.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class HpPressureTextUpdater implements Runnable {
    final AudioViewListener owner;
    final String text;

    HpPressureTextUpdater(AudioViewListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.audioFragment.setHpPressureValueText(text);
    }
}
