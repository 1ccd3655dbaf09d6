/*
 * Handles clicks for LyricDialog's buttons. The cancel button dismisses the dialog; the id of any
 * other view goes to the dialog's action listener, if one is set, and the dialog stays open.
 */
package com.telrizo.music.view;

import android.view.View;

import com.telrizo.music.R;

class LyricDialogClickListener implements View.OnClickListener {
    final LyricDialog dialog;

    LyricDialogClickListener(LyricDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_lyric_cancel)
            dialog.dismiss();
        else {
            if (dialog.actionListener != null) {
                dialog.actionListener.onAction(view.getId());
            }
        }
    }
}
