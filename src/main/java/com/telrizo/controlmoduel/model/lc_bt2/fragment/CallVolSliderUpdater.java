/*
 * Runnable that moves the fragment's call-volume slider to a captured progress value;
 * AudioViewListener posts it to the UI thread.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class CallVolSliderUpdater implements Runnable {
    final AudioViewListener owner;
    final float progress;

    CallVolSliderUpdater(AudioViewListener owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.audioFragment.sl_call_vol.setProgressValue(progress);
    }
}
