/*
 * On cancel, clears the new-playlist dialog's reference so its next show builds a fresh dialog
 * rather than reusing the cancelled one.
 */
package app.playlist.dialog;

import android.content.DialogInterface;

class NewPlaylistCancelListener implements DialogInterface.OnCancelListener {
    final NewPlaylistDialog dialog;

    NewPlaylistCancelListener(NewPlaylistDialog newPlaylistDialog) {
        this.dialog = newPlaylistDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.dialog.dialog = null;
    }
}
