/*
 * Cancel button: cancels an upload in flight when a Call exists, stops the client and closes the
 * dialog.
 */
package com.telrizo.music.wifitransfer.ui;

import android.view.View;

class UploadCancelClickListener implements View.OnClickListener {
    final WifiTransferDialog owner;

    UploadCancelClickListener(WifiTransferDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.call != null) {
            owner.call.cancel();
        }
        owner.stopClient();
        owner.dialog.dismiss();
    }
}
