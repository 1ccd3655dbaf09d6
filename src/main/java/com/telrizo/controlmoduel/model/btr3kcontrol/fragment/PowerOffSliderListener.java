/*
 * Routes slider events for volume, treble and bass: each event refreshes its label, and only an
 * event of type 1 also sends the value to the model.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

class PowerOffSliderListener implements Q5sPowerOffSlider.ProgressListener {
    final Btr3kAudioFragment fragment;

    PowerOffSliderListener(Btr3kAudioFragment audioFragment) {
        this.fragment = audioFragment;
    }

    @Override
    public void onPowerOffChange(int id, int type, float progress) {
        if (id == R.id.sl_btr3k_vol) {
            // Any other type only updates the label, so the model is not written until a type-1
            // event arrives.
            if (type == 1) {
                this.fragment.btr3kModel.setVolume(progress);
            }
            try {
                // The cast truncates, so progress 0.5 shows 16 and 0.99 shows 31; any exception
                // from the label update is printed and swallowed.
                this.fragment.setBtr5VolText(String.valueOf((int) (32.0f * progress)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.sl_btr3k_tone_vol) {
            if (type == 1) {
                this.fragment.btr3kModel.setTreble(progress);
            }
            try {
                // Treble and bass use 16 steps, so progress 0.5 shows 8.
                this.fragment.setToneVolText(String.valueOf((int) (16.0f * progress)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.sl_call_vol) {
            if (type == 1) {
                this.fragment.btr3kModel.setBass(progress);
            }
            try {
                this.fragment.setCallVolText(String.valueOf((int) (16.0f * progress)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
