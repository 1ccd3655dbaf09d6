/*
 * When the loading dialog is cancelled, releases the activity's DlnaController and clears
 * commonDialog so later calls see no dialog.
 */
package com.telrizo.music.dlna.activity;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final DLNAActivity activity;
    CancelListener(DLNAActivity activity){
        this.activity = activity;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        activity.mAllShareProxy.release();
        activity.commonDialog = null;
    }
}
