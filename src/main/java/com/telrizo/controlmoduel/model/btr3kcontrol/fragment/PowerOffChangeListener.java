/*
 * Routes slider changes to the model by the slider's view id, and keeps the power-off label up to
 * date.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

class PowerOffChangeListener implements Q5sPowerOffSlider.ProgressListener {

    final Btr3kStateFragment fragment;

    PowerOffChangeListener(Btr3kStateFragment btr3kStateFragment) {
        this.fragment = btr3kStateFragment;
    }

    @Override // com.telrizo.controlmoduel.views.Q5sPowerOffSlider.ProgressListener
    public void onPowerOffChange(int i, int i2, float f) {
        if (i == R.id.sl_q5s_power_off) {
            // The model is sent a value only when the second argument is 1.
            if (i2 == 1) {
                this.fragment.btr3kModel.setPowerOffTime(f);
            }
            // The label is refreshed on every change, so it follows the drag even before a value
            // is sent.
            this.fragment.setPowerOffText(this.fragment.btr3kModel.getPowerOffText(f));
        } else if (i == R.id.sl_lcd_dismiss && i2 == 1) {
            this.fragment.btr3kModel.setLcdDismissTime(f);
        }
    }
}
