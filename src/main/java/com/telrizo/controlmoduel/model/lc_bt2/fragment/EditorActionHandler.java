/*
 * Handles the Done action on the load and sensitivity edit fields. The text is parsed as an
 * integer and raised to a floor if it is lower: 8 for load, 80 for sensitivity. The field then
 * shows the raised value, and the value goes to the fragment's model. Empty text clears the
 * derived headphone labels instead, and text that does not parse is ignored.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;

class EditorActionHandler implements TextView.OnEditorActionListener{
    final Lc_bt2AudioFragment audioFragment;

    EditorActionHandler(Lc_bt2AudioFragment fragment) {
        audioFragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The text is read once, before the branch, and used by whichever field fired.
        String EtLoadContent = v.getText().toString();
        int id = v.getId();
        if (id == R.id.et_load) {//阻抗
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Clearing the input blanks all three derived labels, and nothing is sent to the
                // model.
                if (EtLoadContent.length() == 0) {
                    audioFragment.setHpPowerValueText("");
                    audioFragment.setHpPressureValueText("");
                    audioFragment.setHpRangeValueText("");
                    return false;
                }
                int loadContent;
                try {
                    loadContent = Integer.valueOf(EtLoadContent);
                } catch (NumberFormatException e) {
                    return false;
                }
                // Input 4 becomes 8, the field is rewritten to "8", and 8 is sent; input 32 is
                // sent unchanged.
                if (loadContent < 8) {
                    loadContent = 8;
                    v.setText(String.valueOf(loadContent));
                }
                audioFragment.lc_bt2Model.setImpedance(loadContent);//阻抗
            }
        } else if (id == R.id.et_agi && actionId == EditorInfo.IME_ACTION_DONE) {//灵敏度
            // An empty sensitivity field clears only the pressure label.
            if (EtLoadContent.length() == 0) {
                audioFragment.setHpPressureValueText("");
                return false;
            }
            int agiContent;
            try {
                agiContent = Integer.valueOf(EtLoadContent);
            } catch (NumberFormatException e) {
                return false;
            }
            // Input 50 becomes 80 and the field shows "80"; values of 80 or more pass unchanged.
            if (agiContent < 80) {
                agiContent = 80;
                v.setText(String.valueOf(agiContent));
            }
            audioFragment.lc_bt2Model.setSensitivity(agiContent);//灵敏度
        }
        // False on every path, so the editor action is never reported as consumed.
        return false;
    }

}
