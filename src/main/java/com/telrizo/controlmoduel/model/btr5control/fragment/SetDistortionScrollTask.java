/*
 * Runnable that sets scroll enabling on sl_distortion_2 and sl_distortion_3 together, so both
 * sliders share the same enabled flag after it runs.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class SetDistortionScrollTask implements Runnable {
    final Btr5AudioFragment fragment;

    final boolean enabled;

    SetDistortionScrollTask(Btr5AudioFragment btr5AudioFragment, boolean enabled) {
        this.fragment = btr5AudioFragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.fragment.sl_distortion_2.setEnableScroll(this.enabled);
        this.fragment.sl_distortion_3.setEnableScroll(this.enabled);
    }
}
