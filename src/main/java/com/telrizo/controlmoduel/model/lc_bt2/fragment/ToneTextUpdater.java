/*
 * Runnable, posted to the UI thread by AudioViewListener, that writes a captured string into the
 * fragment's tone-volume label.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class ToneTextUpdater implements Runnable {
    final AudioViewListener owner;
    final String text;

    ToneTextUpdater(AudioViewListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.audioFragment.setToneVolText(text);
    }
}
