/*
 * Applies a reported distortion switch by ticking or clearing cb_distortion and passing the same
 * flag to enableDistortionScroll.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class DistortionRunnable implements Runnable {
    final AudioFragmentUiCallback owner;
    final boolean checked;

    DistortionRunnable(AudioFragmentUiCallback owner, boolean checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public void run() {
        this.owner.fragment.cb_distortion.setChecked(this.checked);
        this.owner.fragment.enableDistortionScroll(this.checked);
    }
}
