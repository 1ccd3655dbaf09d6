/*
 * Routes events from the power-off and LCD-dismiss sliders to the model. For the power-off slider,
 * the text is refreshed on every event but a value is sent only when the status is 1. The
 * LCD-dismiss slider only sends a value on status 1 and shows no text.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

class PowerOffSliderListener implements Q5sPowerOffSlider.ProgressListener {
    final Lc_bt2StateFragment fragment;

    PowerOffSliderListener(Lc_bt2StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPowerOffChange(int id, int status, float value) {
        if (id == R.id.sl_q5s_power_off) {
            if (status == 1) {
                this.fragment.lc_bt2Model.setPowerOffTime(value);
            }
            // The model formats the text from the raw slider value, so the label follows the thumb
            // before any value is sent.
            this.fragment.setPowerOffText(this.fragment.lc_bt2Model.getPowerOffText(value));
        } else if (id == R.id.sl_lcd_dismiss && status == 1) {
            this.fragment.lc_bt2Model.setLcdDismissTime(value);
        }
    }
}
