/*
 * Handles clicks for the three option rows and for the confirm and cancel buttons that the
 * activity's dialogs share. A row click opens its dialog. Confirm and cancel find the dialog they
 * belong to by checking which one is showing, in the order restore, close device, clear pairing,
 * and only the first match acts.
 */
package com.telrizo.controlmoduel.model.lc_bt2.ui;

import android.view.View;

import com.telrizo.controlmoduel.R;

class MoreOptionsClickListener implements View.OnClickListener {
    final Lc_bt2MoreActivity activity;

    MoreOptionsClickListener(Lc_bt2MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_lc_bt2_restore) {
            activity.showRestoreDialog();
        } else if (id == R.id.rl_lc_bt2_close_device) {
            activity.showCloseDeviceDialog();
        } else if (id == R.id.rl_clearPairing) {
            activity.showClearPairingDialog();
        } else if (id == R.id.btn_confirm) {
            // Restore confirm calls setResult(13) before finish so the caller receives that code,
            // and it dismisses the dialog before the activity goes away.
            if (null != activity.restoreDialog && activity.restoreDialog.isShowing()) {
                activity.model.restoreSettings();
                activity.setResult(13);
                activity.dismissRestoreDialog();
                activity.finish();
            } else if (null != activity.closeDeviceDialog && activity.closeDeviceDialog.isShowing()) {
                // Close device and clear pairing keep the activity open after their action runs.
                activity.model.closeDevice();
                activity.dismissCloseDeviceDialog();
            } else if (null != activity.clearPairingDialog && activity.clearPairingDialog.isShowing()) {
                activity.model.clearPairing();
                activity.dismissClearPairingDialog();
            }
        } else if (id == R.id.btn_cancel) {
            if (null != activity.restoreDialog && activity.restoreDialog.isShowing()) {
                activity.dismissRestoreDialog();
            } else if (null != activity.closeDeviceDialog && activity.closeDeviceDialog.isShowing()) {
                activity.dismissCloseDeviceDialog();
            } else if (null != activity.clearPairingDialog && activity.clearPairingDialog.isShowing()) {
                activity.dismissClearPairingDialog();
            }
        }
    }
}
