/*
 * Shows a new confirmation alert for deleting one playlist on each call to show, with the
 * playlist's name in the title and two buttons wired to the confirm and cancel listeners, which
 * use the presenter held here.
 */
package app.playlist.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.db.bean.PlayList;

import app.playlist.presenter2.PlaylistOperationPresenter;

public class PlaylistDeleteDialog {
    PlaylistOperationPresenter presenter;
    private Context context;

    public PlaylistDeleteDialog(Context context, PlaylistOperationPresenter playlistOperationPresenter) {
        this.presenter = playlistOperationPresenter;
        this.context = context;
    }

    public void show(PlayList playList) {
        AlertDialog dialog = new AlertDialog.Builder(this.context).create();
        // Content is set after show because showing runs the alert's own setup, which would
        // otherwise replace the custom layout and leave the views below missing.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(this.context.getDrawable(R.drawable.common_roundrect_layout));
        dialog.getWindow().setContentView(R.layout.fiio_dialog_common);
        TextView textView = dialog.findViewById(android.support.v4.R.id.title);
        Button button = dialog.findViewById(R.id.btn_confirm);
        Button button2 = dialog.findViewById(R.id.btn_cancel);
        // The playlist name fills the placeholder in the format string.
        textView.setText(String.format(this.context.getString(R.string.select_delete_or_not), new Object[]{playList.getPlaylist_name()}));
        button.setOnClickListener(new DeletePlaylistConfirmListener(this, playList, dialog));
        button2.setOnClickListener(new DeletePlaylistCancelListener(this, dialog));
    }
}
