/*
 * Handles both buttons of the new-playlist dialog: cancel closes it, and OK reads the typed name,
 * rejects an empty one with a toast, and sends a create request either to the remote requester or
 * to the presenter.
 */
package app.playlist.dialog;

import android.view.View;
import android.widget.EditText;

import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.controlmoduel.storage.ToastHelper;

class NewPlaylistClickListener implements View.OnClickListener {
    final NewPlaylistDialog dialog;

    NewPlaylistClickListener(NewPlaylistDialog newPlaylistDialog) {
        this.dialog = newPlaylistDialog;
    }

    @Override
    public void onClick(View view) {
        String name;
        switch (view.getId()) {
            case R.id.newplaylist_cancle:
                this.dialog.dialog.dismiss();
                // Calling cancel as well as dismiss lets the cancel listener registered in
                // NewPlaylistDialog run, and that listener clears the shared dialog reference.
                this.dialog.dialog.cancel();
                return;
            case R.id.newplaylist_ok:
                name = ((EditText) this.dialog.dialog.findView(R.id.newplaylist_name)).getText().toString();
                // An empty name keeps the dialog open so the user can retry.
                if (name == null || name.isEmpty()) {
                    ToastHelper.getInstance().showToast(this.dialog.context.getString(R.string.input_songlist_name));
                    return;
                }
                // When isRequesting is true, creation goes to the remote requester with the
                // dialog's stored callback; otherwise the local presenter shows progress and
                // creates the playlist.
                if (BLinkerControlImpl.getInstant().isRequesting()) {
                    BLinkerControlImpl.getInstant().getbLinkerRequester().createPlayList(name, this.dialog.callback);
                } else {
                    this.dialog.presenter.showProgress();
                    this.dialog.presenter.createPlaylist(name);
                }
                this.dialog.dialog.dismiss();
                // Cleared directly because this path never calls cancel, so the cancel listener
                // does not run; the next show then builds a new dialog.
                this.dialog.dialog = null;
                return;
            default:
                return;
        }
    }
}
