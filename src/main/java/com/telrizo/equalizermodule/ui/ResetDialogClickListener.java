/*
 * Handles the three buttons of the reset flow: btn_reset opens the dialog and btn_cancel closes
 * it. btn_confirm resets the custom preset in slot 4, shows it everywhere, applies its gains to Eq
 * and closes the dialog.
 */
package com.telrizo.equalizermodule.ui;

import android.view.View;

import com.telrizo.music.R;
import com.telrizo.music.eq.Eq;

class ResetDialogClickListener implements View.OnClickListener {
    final EqualizerActivity activity;

    ResetDialogClickListener(final EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reset) {
            // The dialog opens only while slot 4 is current and the saved switch state is on; a
            // missing key counts as off.
            if (activity.curUseIndex != 4) {
                return;
            }
            if (!activity.mSharedPreferences.getBoolean("com.telrizo.eqisopen", false)) {
                return;
            }

            activity.createResetDialog();

        } else if (v.getId() == R.id.btn_cancel) {
            activity.closeResetDialog();

        } else if (v.getId() == R.id.btn_confirm) {
            if (activity.mEqualizerValues != null) {
                activity.mSlideItems.get(activity.curUseIndex).setSelected(false);
                activity.mSlideItems.get(4).setSelected(true);
                activity.mEqSlideAdapter.notifyItemChanged(activity.curUseIndex);
                activity.mEqSlideAdapter.notifyItemChanged(4);
                activity.curUseIndex = 4;

                // resetCustom runs after curUseIndex becomes 4 and before the observers and chart
                // receive slot 4, so they get the values as resetCustom leaves them.
                activity.resetCustom();
                activity.mActivityObservers.get(0).notifyPostionChange(activity.mEqualizerValues.get(4));
                activity.mActivityObservers.get(1).notifyPostionChange(activity.mEqualizerValues.get(4));
                activity.mEqBezierChart.setmEqualizerValue(activity.mEqualizerValues.get(4));
                activity.mActivityObservers.get(0).notifyIsCustome(true);
                activity.mActivityObservers.get(1).notifyIsCustome(true);
            }
            Eq.getInstance().setEqGain(activity.mEqualizerValues.get(4).toFloatArray());
            activity.closeResetDialog();

        }
    }
}
