/*
 * Runnable, posted to the UI thread by AudioViewListener, that writes a captured string into the
 * fragment's headphone range label.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class HpRangeTextUpdater implements Runnable {
    final AudioViewListener owner;
    final String text;

    HpRangeTextUpdater(AudioViewListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.audioFragment.setHpRangeValueText(text);
    }
}
