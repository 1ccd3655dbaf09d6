/*
 * Forgets the activity's dialog when it is cancelled. Because the field is then null, a later
 * confirm click runs the download branch instead of searching.
 */
package com.telrizo.lyricscovermodule.ui;

import android.content.DialogInterface;

class LyricCoverDialogCancelListener implements DialogInterface.OnCancelListener {
    final LyricCoverActivity activity;

    LyricCoverDialogCancelListener(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.commonDialog = null;
    }
}
