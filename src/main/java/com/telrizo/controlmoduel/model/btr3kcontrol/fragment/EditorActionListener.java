/*
 * Handles the Done action on the et_load and et_agi number fields. Parsed input below a floor is
 * raised to that floor, written back into the field and sent to the model. The method returns
 * false on every path, so the action is never consumed.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;

class EditorActionListener implements TextView.OnEditorActionListener {
    final Btr3kAudioFragment fragment;

    EditorActionListener(Btr3kAudioFragment btr3kAudioFragment) {
        this.fragment = btr3kAudioFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int num;
        String text = v.getText().toString();
        int id = v.getId();
        // actionId 6 is EditorInfo.IME_ACTION_DONE
        if (id == R.id.et_load) {
            if (actionId == 6) {
                // An emptied load field clears the power, pressure and range readouts instead of
                // sending anything to the model.
                if (text.length() == 0) {
                    this.fragment.setHpPowerValueText("");
                    this.fragment.setHpPressureValueText("");
                    this.fragment.setHpRangeValueText("");
                    return false;
                }
                try {
                    num = Integer.valueOf(text).intValue();
                } catch (NumberFormatException e) {
                    return false;
                }
                // Values below 8 are raised: typing 5 or -3 sends 8 and rewrites the field to "8".
                if (num < 8) {
                    num = 8;
                    v.setText(String.valueOf(8));
                }
                this.fragment.btr3kModel.setResistance(num);
            }
        } else if (id == R.id.et_agi) {
            if (actionId == 6) {
                if (text.length() == 0) {
                    this.fragment.setHpPressureValueText("");
                    return false;
                }
                try {
                    num = Integer.valueOf(text).intValue();
                } catch (NumberFormatException e) {
                    return false;
                }
                // The same floor rule applies with 80: typing 60 sends 80.
                if (num < 80) {
                    num = 80;
                    v.setText(String.valueOf(80));
                }
                this.fragment.btr3kModel.setAgi(num);
            }
        }
        return false;
    }
}
