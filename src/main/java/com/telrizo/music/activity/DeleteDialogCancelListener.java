/*
 * When the main play activity's delete dialog is cancelled, clears the activity's reference so the
 * field no longer points at that dialog.
 */
package com.telrizo.music.activity;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnCancelListener {
    final MainPlayActivity activity;

    DeleteDialogCancelListener(MainPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.mDeleteDialog = null;
    }
}
