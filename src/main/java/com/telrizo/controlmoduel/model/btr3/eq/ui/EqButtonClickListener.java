/*
 * Handles clicks on the EQ fragment's reset, cancel, confirm and on/off switch views, choosing the
 * action by view id. It reads and writes the fragment's shared fields (curUseIndex, isEQOpen,
 * eqType) directly, so these fields and the views it touches must be set up before the first click
 * arrives.
 */
package com.telrizo.controlmoduel.model.btr3.eq.ui;

import android.util.Log;
import android.view.View;

import com.telrizo.controlmoduel.R;

class EqButtonClickListener implements View.OnClickListener {
    final EQFm fragment;

    EqButtonClickListener(EQFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reset) {
            // Reset is offered only for the custom preset at index 4 while EQ is on; otherwise the
            // click does nothing.
            if (fragment.curUseIndex != 4) return;
            if (!fragment.isEQOpen) return;
            fragment.createResetDialog();
        } else if (v.getId() == R.id.btn_cancel) {
            fragment.closeResetDialog();
        } else if (v.getId() == R.id.btn_confirm) {
            fragment.resetToCustomEq();
        } else if (v.getId() == R.id.st_startClose) {
            if (fragment.st_startClose == null) return;
            boolean isChecked = fragment.st_startClose.isChecked();
            Log.i("EQFm", "onClick: isChecked = " + isChecked);
            if (!isChecked) {
                // Without a controller nothing is sent and eqType and isEQOpen keep their old
                // values, yet scrolling below is still updated from the unchanged isEQOpen.
                if (null != fragment.mController) {
                    fragment.eqType = 0;
                    fragment.isEQOpen = false;
                    fragment.mController.sendMessage(327681, 28674);
                }
            } else {
                if (null != fragment.mController) {
                    fragment.eqType = 1;
                    fragment.isEQOpen = true;
                    fragment.mController.sendMessage(327681, 28673);
                }
            }
            // The preset carousel can be swiped only while EQ is on.
            fragment.mDiscreteScrollView.enableHorizonScroll(fragment.isEQOpen);
        }
    }
}
