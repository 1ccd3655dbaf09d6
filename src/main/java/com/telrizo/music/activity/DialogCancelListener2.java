/*
 * Clears the activity's commonDialog reference when that dialog is cancelled, so the activity
 * stops holding a closed dialog.
 */
package com.telrizo.music.activity;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {

    final MyMusicActivity activity;

    DialogCancelListener2(MyMusicActivity myMusicActivity) {
        this.activity = myMusicActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.commonDialog = null;
    }
}
