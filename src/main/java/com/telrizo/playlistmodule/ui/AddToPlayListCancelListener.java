/*
 * Acts as the loading dialog's cancel listener and sets the activity's loading field to null, so
 * code that checks that field sees no dialog open.
 */
package com.telrizo.playlistmodule.ui;

import android.content.DialogInterface;

class AddToPlayListCancelListener implements DialogInterface.OnCancelListener {
    final AddToPlayListActivity activity;

    AddToPlayListCancelListener(AddToPlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loading = null;
    }
}
