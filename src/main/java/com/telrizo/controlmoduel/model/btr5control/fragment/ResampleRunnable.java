/*
 * Applies a reported resample index by checking that radio button and setting the matching label.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.widget.RadioButton;

class ResampleRunnable implements Runnable {
    final AudioFragmentUiCallback owner;
    final int index;

    ResampleRunnable(AudioFragmentUiCallback owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        // For an out-of-range index getChildAt gives null and no button is checked, but the label
        // below is still set.
        RadioButton button = (RadioButton)this.owner.fragment.rg_re_sample.getChildAt(this.index);
        if(button != null) {
            button.setChecked(true);
        }

        // Index 0 shows "1/4" and 1 shows "1/2". Any other value, even a negative or too-large
        // one, shows "1".
        if(this.index == 0) {
            this.owner.fragment.setResampleValueText("1/4");
        } else if(this.index == 1) {
            this.owner.fragment.setResampleValueText("1/2");
        } else {
            this.owner.fragment.setResampleValueText("1");
        }

    }
}
