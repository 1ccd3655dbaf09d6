/*
 * Receives power-off slider changes for the state fragment and refreshes its label from the
 * model's text on every change, including the moves of a drag.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

import com.telrizo.controlmoduel.views.Q5sPowerOffSlider;

class Eh3PowerOffListener implements Q5sPowerOffSlider.ProgressListener {
    final Eh3StateFragment fragment;

    Eh3PowerOffListener(Eh3StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPowerOffChange(int seekBarViewId, int action, float value) {
        // send the value to the device only when the finger is lifted
        if (action == 1) {
            this.fragment.eh3Model.setPowerOff(value);

        }
        this.fragment.setPowerOffText(this.fragment.eh3Model.getPowerOffText(value));
    }
}
