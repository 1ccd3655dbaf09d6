/*
 * Routes progress changes from the volume, tone-volume and call-volume sliders to the fragment's
 * model and value labels, scaling each slider value to a whole-number label.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

class AudioPowerOffListener implements Q5sPowerOffSlider.ProgressListener {
    final Lc_bt2AudioFragment audioFragment;

    AudioPowerOffListener(Lc_bt2AudioFragment fragment) {
        audioFragment = fragment;
    }

    @Override
    public void onPowerOffChange(int updateId, int trackingState, float value) {
        if (updateId == R.id.sl_lc_bt2_vol) {
            // Only tracking state 1 sends the value to the model; any other state refreshes just
            // the label, so those events never reach the model.
            if (trackingState == 1) {
                audioFragment.lc_bt2Model.setVolume(value);
            }
            try {
                // The label is the value times 32, truncated, so 0.5 shows 16. A failure while
                // setting the label is printed and swallowed, so it cannot undo the model call
                // above.
                audioFragment.setLc_bt2VolText(String.valueOf((int) (value * 32)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (updateId == R.id.sl_lc_bt2_tone_vol) {
            if (trackingState == 1) {
                audioFragment.lc_bt2Model.setToneVolume(value);
            }
            try {
                // Tone and call labels scale by 16 instead, so 0.5 shows 8.
                audioFragment.setToneVolText(String.valueOf((int) (value * 16)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (updateId == R.id.sl_call_vol) {
            if (trackingState == 1) {
                audioFragment.lc_bt2Model.setCallVolume(value);
            }
            try {
                audioFragment.setCallVolText(String.valueOf((int) (value * 16)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
