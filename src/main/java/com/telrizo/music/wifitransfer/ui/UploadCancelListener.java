/*
 * Runs when the transfer dialog is cancelled: it cancels an upload in flight and stops the client,
 * with no dismiss because a cancelled dialog is already closing.
 */
package com.telrizo.music.wifitransfer.ui;

import android.content.DialogInterface;
import android.util.Log;

class UploadCancelListener implements  DialogInterface.OnCancelListener{

    final WifiTransferDialog owner;

    UploadCancelListener(WifiTransferDialog owner) {
        this.owner =owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.i("dbg---"," onCancel :");
        if (owner.call != null) {
            owner.call.cancel();
        }
        owner.stopClient();
    }
}
