/*
 * Handles the buttons of the new-playlist dialog that the activity keeps in commonDialog. Cancel
 * dismisses and cancels the dialog. OK reads the typed name and shows a toast, leaving the dialog
 * open, when the name is empty. Otherwise it creates the playlist through the remote requester or
 * locally, then dismisses the dialog and clears the reference.
 */
package com.telrizo.music.activity;

import android.view.View;
import android.widget.EditText;

import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.controlmoduel.storage.ToastHelper;

class NewPlaylistDialogListener implements View.OnClickListener {

    final MyMusicActivity activity;

    NewPlaylistDialogListener(MyMusicActivity myMusicActivity) {
        this.activity = myMusicActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newplaylist_cancle:
                this.activity.commonDialog.dismiss();
                this.activity.commonDialog.cancel();
                return;
            case R.id.newplaylist_ok:
                String name = ((EditText) this.activity.commonDialog.findView(R.id.newplaylist_name)).getText().toString();
                // A name made only of spaces is not empty and passes this check.
                if (name == null || name.isEmpty()) {
                    ToastHelper.getInstance().showToast(this.activity.getString(R.string.input_songlist_name));
                    return;
                } else if (BLinkerControlImpl.getInstant().isRequesting()) {
                    // A connected remote device creates the playlist instead of the local library
                    BLinkerControlImpl.getInstant().getbLinkerRequester().createPlayList(name, this.activity);
                } else {
                    this.activity.createNewPlayList(name);
                }
                this.activity.commonDialog.dismiss();
                // Nulling the field after dismissing tells the activity no dialog is open; the
                // empty-name branch returns earlier and skips this.
                this.activity.commonDialog = null;
                return;
            default:
                return;
        }
    }
}
