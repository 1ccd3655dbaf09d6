/*
 * Sets the third distortion slider to progress divided by 5, so 4 becomes 0.8, and sets its label
 * to the raw number, here "4".
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class Distortion3Runnable implements Runnable {
    final AudioFragmentUiCallback owner;
    final int progress;

    Distortion3Runnable(AudioFragmentUiCallback owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.owner.fragment.sl_distortion_3.setProgressValue((float)this.progress / 5.0F);
        this.owner.fragment.setDistortionTText(String.valueOf(this.progress));
    }
}
