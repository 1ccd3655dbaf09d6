/*
 * Runnable that moves the audio fragment's tone-volume slider to a captured progress value;
 * AudioViewListener posts it to the UI thread.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class ToneSliderUpdater implements Runnable {
    final AudioViewListener owner;
    final float progress;

    ToneSliderUpdater(AudioViewListener owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.audioFragment.sl_lc_bt2_tone_vol.setProgressValue(progress);
    }
}
