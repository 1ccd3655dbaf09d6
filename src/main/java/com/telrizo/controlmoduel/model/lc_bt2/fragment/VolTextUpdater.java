/*
 * Runnable, posted to the UI thread by AudioViewListener, that writes a captured string into the
 * fragment's main volume label.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class VolTextUpdater implements Runnable {
    final AudioViewListener owner;
    final String text;

    VolTextUpdater(AudioViewListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.audioFragment.setLc_bt2VolText(text);
    }
}
