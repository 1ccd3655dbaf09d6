/*
 * Click handler that cancels the AlertDialog it was built with; the activity reference is kept
 * alongside it, but onClick uses only the dialog.
 */
package com.telrizo.music.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final MyMusicActivity activity;
    final AlertDialog dialog;

    DialogCancelListener(MyMusicActivity myMusicActivity, AlertDialog alertDialog) {
        this.activity = myMusicActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
