/*
 * Click handler for the EQ on/off button: it flips the fragment's isOFF flag, then redraws the
 * button and sends command 544 with 1 for on or 0 for off. Switching on also sends 660, and
 * switching off resets the sliders to defaultValues.
 */
package com.telrizo.controlmoduel.model.btr3.fragment;

import android.view.View;

import com.telrizo.controlmoduel.R;

class EqToggleListener implements View.OnClickListener {
    final EQFragment eqFragment;

    EqToggleListener(EQFragment eqFragment) {
        this.eqFragment = eqFragment;
    }

    @Override
    public void onClick(View v) {
        eqFragment.isOFF = !eqFragment.isOFF;
        // While isReceive is set, only the flag flips and nothing is sent or redrawn.
        if (!eqFragment.isReceive) {
            if (!eqFragment.isOFF) {
                eqFragment.button_openorclose.setBackgroundResource(R.drawable.btn_new_btr3_eq_bg_n);
                eqFragment.sendCommand(544, new byte[]{0x01});
                eqFragment.sendCommand(660, new byte[]{});
            } else {
                eqFragment.button_openorclose.setBackgroundResource(R.drawable.btn_new_btr3_eq_bg_p);
                eqFragment.sendCommand(544, new byte[]{0x00});
                eqFragment.changeVSeekBar(eqFragment.defaultValues, -1);
            }
        }
    }
}
