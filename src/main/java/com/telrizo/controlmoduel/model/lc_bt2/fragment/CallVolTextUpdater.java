/*
 * Runnable, posted to the UI thread by AudioViewListener, that writes a captured string into the
 * fragment's call-volume label.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class CallVolTextUpdater implements Runnable {
    final AudioViewListener owner;
    final String text;

    CallVolTextUpdater(AudioViewListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.audioFragment.setCallVolText(text);
    }
}
