/*
 * On dialog cancel, drops both popDialog and mDeleteDialog, so DeleteDialogTask creates a new
 * delete dialog next time.
 */
package com.telrizo.browsermodule.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener{
    private final BaseBrowserActivity activity;

    DialogCancelListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.popDialog = null;
        activity.mDeleteDialog = null;
    }
}
