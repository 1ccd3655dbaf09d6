/*
 * Click handler for the cancel button of the delete-confirmation alert: it cancels that alert and
 * leaves the playlist and presenter untouched.
 */
package app.playlist.dialog;

import android.app.AlertDialog;
import android.view.View;

class DeletePlaylistCancelListener implements View.OnClickListener {
    final AlertDialog dialog;
    final PlaylistDeleteDialog deleteDialog;

    DeletePlaylistCancelListener(PlaylistDeleteDialog playlistDeleteDialog, AlertDialog alertDialog) {
        this.deleteDialog = playlistDeleteDialog;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
