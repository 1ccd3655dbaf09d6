/*
 * Handles slider changes on the audio page, with the slider identified by the view id in i. It
 * optionally sends the raw float f to btr5Model and always refreshes the matching label. Only the
 * label is scaled: by 60 for sl_btr5_vol and sl_call_vol, by 36 for sl_btr5_tone_vol, and by 5 for
 * both distortion sliders.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

class PowerOffChangeHandler implements Q5sPowerOffSlider.ProgressListener {
    final Btr5AudioFragment fragment;

    PowerOffChangeHandler(Btr5AudioFragment btr5AudioFragment) {
        this.fragment = btr5AudioFragment;
    }

    /**
     * The model is written only when i2 equals 1; any other i2 value updates the label alone and
     * leaves the model untouched.
     */
    @Override
    public void onPowerOffChange(int i, int i2, float f) {
        if (i == R.id.sl_btr5_vol) {
            if (i2 == 1) {
                this.fragment.btr5Model.setBtr5Volume(f);
            }
            try {
                // The int cast truncates toward zero, so f of 0.5 shows "30" and f of 0.99 shows
                // "59", not 60.
                this.fragment.setBtr5VolText(String.valueOf((int) (60.0f * f)));
            } catch (Exception e) {
                // Failures while setting the label are printed and swallowed, so the model write
                // above still stands and nothing is thrown back to the slider.
                e.printStackTrace();
            }
        } else if (i == R.id.sl_btr5_tone_vol) {
            if (i2 == 1) {
                this.fragment.btr5Model.setToneVolume(f);
            }
            try {
                this.fragment.setToneVolText(String.valueOf((int) (36.0f * f)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == R.id.sl_call_vol) {
            if (i2 == 1) {
                this.fragment.btr5Model.setCallVolume(f);
            }
            try {
                this.fragment.setCallVolText(String.valueOf((int) (f * 60.0f)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == R.id.sl_distortion_2) {
            if (i2 == 1) {
                this.fragment.btr5Model.setDistortion2Value(f);
            }
            try {
                // f of 0.5 gives 2.5, which shows as "2"; sl_distortion_3 below uses the same
                // scale but writes through setDistortionTText.
                this.fragment.setDistortionSText(String.valueOf((int) (f * 5.0f)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == R.id.sl_distortion_3) {
            if (i2 == 1) {
                this.fragment.btr5Model.setDistortion3Value(f);
            }
            try {
                this.fragment.setDistortionTText(String.valueOf((int) (f * 5.0f)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
