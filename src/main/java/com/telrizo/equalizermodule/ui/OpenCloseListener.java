/*
 * Handles the equalizer on/off switch. The new state is saved under com.telrizo.eqisopen, copied
 * to Eq's isOpen flag, and sent to both activity observers.
 */
package com.telrizo.equalizermodule.ui;

import android.widget.CompoundButton;

import com.telrizo.music.R;
import com.telrizo.music.eq.Eq;

class OpenCloseListener implements CompoundButton.OnCheckedChangeListener {
    final EqualizerActivity activity;

    OpenCloseListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Other buttons sharing this listener are ignored.
        if (buttonView.getId() == R.id.st_startClose) {
            activity.mSharedPreferences.edit().putBoolean("com.telrizo.eqisopen", isChecked).commit();
            Eq.getInstance().isOpen = isChecked;
            // Eq loads gains only when it starts open, so the shown preset's gains go with the switch.
            Eq.getInstance().setEqGain(activity.mEqualizerValues.get(activity.curUseIndex).toFloatArray());
            // The size check guards the two get calls; with any other count, the observers are not
            // told.
            if ((activity.mActivityObservers != null) && (activity.mActivityObservers.size() == 2)) {
                activity.mActivityObservers.get(0).notifyisOpen(isChecked);
                activity.mActivityObservers.get(1).notifyisOpen(isChecked);
            }
        }
    }
}
