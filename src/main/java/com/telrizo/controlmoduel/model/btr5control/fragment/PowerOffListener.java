/*
 * Serves both sl_q5s_power_off and sl_lcd_dismiss. It writes the value to the model only on state
 * 1 and refreshes the matching label for every state.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

class PowerOffListener implements Q5sPowerOffSlider.ProgressListener {
    final Btr5StateFragment fragment;

    PowerOffListener(Btr5StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPowerOffChange(int viewId, int state, float progress) {
        // The view id decides which model setter and label are used, and any other id is ignored.
        if(viewId == R.id.sl_q5s_power_off) {
            if(state == 1) {
                this.fragment.btr5Model.setPowerOff(progress);
            }

            // The label comes from the model's formatting of progress, so it follows the slider
            // even when state is not 1.
            this.fragment.setPowerOffText(this.fragment.btr5Model.getPowerOffText(progress));
        } else if(viewId == R.id.sl_lcd_dismiss) {
            if(state == 1) {
                this.fragment.btr5Model.setLcdDismiss(progress);
            }

            this.fragment.setLcdDismissValueText(this.fragment.btr5Model.getLcdDismissText(progress));
        }

    }
}
