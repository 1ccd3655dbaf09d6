/*
 * Runnable, posted to the UI thread by AudioViewListener, that closes the audio fragment's loading
 * indicator.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class LoadingHider implements Runnable {
    final AudioViewListener owner;

    LoadingHider(AudioViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.audioFragment.closeLoading();
    }
}
