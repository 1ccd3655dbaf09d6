/*
 * Runnable, posted to the UI thread by AudioViewListener, that shows the audio fragment's loading
 * indicator.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class LoadingShower implements Runnable {
    final AudioViewListener owner;

    LoadingShower(AudioViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.audioFragment.showLoading();
    }
}
