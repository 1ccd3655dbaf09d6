/*
 * Routes taps from the activity's three option rows and from the shared confirm and cancel dialog
 * buttons. Tapping a row opens its confirmation dialog. Cancel dismisses whichever dialog is
 * showing. Confirm runs the model action for the first showing dialog, checked in the order
 * restore, close device, clear pairing. All state lives in the activity; this listener only reads
 * its dialog fields and calls its methods.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

import android.view.View;

import com.telrizo.controlmoduel.R;

class Btr3kMoreClickListener implements View.OnClickListener {
    final Btr3kMoreActivity activity;

    Btr3kMoreClickListener(Btr3kMoreActivity btr3kMoreActivity) {
        this.activity = btr3kMoreActivity;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_btr3k_restore) {
            this.activity.showRestoreDialog();
            this.activity.item = 1;
        } else if (id == R.id.rl_btr3k_close_device) {
            this.activity.showCloseDeviceDialog();
        } else if (id == R.id.rl_clearPairing) {
            this.activity.showClearPairingDialog();
        } else if (id != R.id.btn_confirm) {
            if (id == R.id.btn_cancel) {
                if (this.activity.restoreDialog != null && this.activity.restoreDialog.isShowing()) {
                    this.activity.dismissRestoreDialog();
                } else if (this.activity.closeDeviceDialog != null && this.activity.closeDeviceDialog.isShowing()) {
                    this.activity.dismissCloseDeviceDialog();
                } else if (this.activity.clearPairingDialog != null && this.activity.clearPairingDialog.isShowing()) {
                    this.activity.dismissClearPairingDialog();
                }
            }
        } else if (this.activity.restoreDialog != null && this.activity.restoreDialog.isShowing()) {
            this.activity.model.restoreSettings();
            // Only restore ends the screen: it reports result code 13 to the caller and finishes,
            // while the other two actions leave the activity open after the dialog closes.
            this.activity.setResult(13);
            this.activity.dismissRestoreDialog();
            this.activity.finish();
        } else if (this.activity.closeDeviceDialog != null && this.activity.closeDeviceDialog.isShowing()) {
            this.activity.model.closeDevice();
            this.activity.dismissCloseDeviceDialog();
        } else if (this.activity.clearPairingDialog != null && this.activity.clearPairingDialog.isShowing()) {
            this.activity.model.clearPairing();
            this.activity.dismissClearPairingDialog();
        }
    }
}
