/*
 * Validates numbers typed into two edit fields when the keyboard's done action fires, raises them
 * to a floor, and sends them to the fragment's btr5Model. Text in et_load goes to setHeadphoneLoad
 * with a floor of 8, and text in et_agi goes to setAgiValue with a floor of 80. An empty et_load
 * field instead blanks the power, pressure and range labels, while an empty et_agi field blanks
 * only the pressure label.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;

class AudioEditorActionListener implements TextView.OnEditorActionListener {
    final Btr5AudioFragment fragment;

    AudioEditorActionListener(Btr5AudioFragment btr5AudioFragment) {
        this.fragment = btr5AudioFragment;
    }

    /**
     * Once the action check passes, actionId is reused to hold the parsed number. Every path
     * returns false, so the event is never reported as consumed and the editor's default handling
     * still runs.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        String text = textView.getText().toString();
        int id = textView.getId();
        if (id == R.id.et_load) {
            // 6: EditorInfo.IME_ACTION_DONE
            if (actionId == 6) {
                if (text.length() == 0) {
                    this.fragment.setHpPowerValueText("");
                    this.fragment.setHpPressureValueText("");
                    this.fragment.setHpRangeValueText("");
                    return false;
                }
                try {
                    // Text that is not a number or is outside int range, such as "abc" or
                    // "99999999999", throws here and is dropped without touching the model or the
                    // field.
                    actionId = Integer.valueOf(text).intValue();
                } catch (NumberFormatException e) {
                    return false;
                }
                // Any value below 8, negatives included, is raised to 8 and written back to the
                // field, so typing "5" sends 8.
                if (actionId < 8) {
                    actionId = 8;
                    textView.setText(String.valueOf(8));
                }
                this.fragment.btr5Model.setHeadphoneLoad(actionId);
            }
        } else if (id == R.id.et_agi && actionId == 6) {
            if (text.length() == 0) {
                this.fragment.setHpPressureValueText("");
                return false;
            }
            try {
                actionId = Integer.valueOf(text).intValue();
            } catch (NumberFormatException e) {
                return false;
            }
            // Same floor rule with 80: typing "60" rewrites the field to "80" and sends 80.
            if (actionId < 80) {
                actionId = 80;
                textView.setText(String.valueOf(80));
            }
            this.fragment.btr5Model.setAgiValue(actionId);
        }
        return false;
    }
}
