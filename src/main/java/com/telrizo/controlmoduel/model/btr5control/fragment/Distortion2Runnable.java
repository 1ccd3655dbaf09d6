/*
 * Moves the second distortion slider and its label to a reported value. The slider gets progress
 * divided by 5, so 3 becomes 0.6, while the label shows the raw "3".
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class Distortion2Runnable implements Runnable {
    final AudioFragmentUiCallback owner;
    final int progress;

    Distortion2Runnable(AudioFragmentUiCallback owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.owner.fragment.sl_distortion_2.setProgressValue((float)this.progress / 5.0F);
        this.owner.fragment.setDistortionSText(String.valueOf(this.progress));
    }
}
