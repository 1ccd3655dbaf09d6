/*
 * Click handler for the confirm button of the delete-confirmation alert: it shows progress through
 * the delete dialog's presenter, asks that presenter to delete the captured playlist, then cancels
 * the alert.
 */
package app.playlist.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.telrizo.music.db.bean.PlayList;

class DeletePlaylistConfirmListener implements View.OnClickListener {
    final AlertDialog dialog;
    final PlayList playlist;
    final PlaylistDeleteDialog deleteDialog;

    DeletePlaylistConfirmListener(PlaylistDeleteDialog playlistDeleteDialog, PlayList playList, AlertDialog alertDialog) {
        this.deleteDialog = playlistDeleteDialog;
        this.playlist = playList;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.deleteDialog.presenter.showProgress();
        this.deleteDialog.presenter.deletePlaylist(this.playlist);
        // The alert closes whatever the delete outcome, which comes back through the presenter's
        // callbacks.
        this.dialog.cancel();
    }
}
