/*
 * Popup anchored to the bottom and spanning the full width, offering delete and rename for one
 * playlist. The constructor builds the dialog once and wires both rows to this object; show
 * records the list position and the name, and a row click reports that position to the listener,
 * if one is set, and then dismisses. The same instance is reused for every playlist, so the
 * position reflects the most recent show.
 */
package app.playlist.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrizo.music.R;

import com.telrizo.controlmoduel.views.CommonDialog;

public class PlaylistPopupWindow implements View.OnClickListener {
    PlaylistPopupListener listener;
    private Context context;
    private final CommonDialog popup;
    /**
     * The index passed to show; it is reported back unchanged on delete or rename.
     */
    private int position;
    private TextView nameView;
    private LinearLayout deleteLayout;
    private LinearLayout renameLayout;

    public interface PlaylistPopupListener {
        void deletePlaylist(int i);

        void renamePlaylist(int i);
    }

    public PlaylistPopupWindow(Context context) {
        this.context = context;
        CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder<>(context);
        commonDialogBuilder.setTheme(R.style.default_dialog_theme);
        commonDialogBuilder.inflateContent(R.layout.popup_window_playlist);
        commonDialogBuilder.setCancelable(true);
        commonDialogBuilder.setGravity(Gravity.BOTTOM);
        commonDialogBuilder.setFullWidth(true);
        // Views are looked up in the builder's content view before create, so the click wiring is
        // in place from the first show.
        initViews(commonDialogBuilder.getContentView());
        this.popup = commonDialogBuilder.create();
    }

    public void setListener(PlaylistPopupListener playlistPopupListener) {
        this.listener = playlistPopupListener;
    }

    public void show(String name, int i) {
        this.position = i;
        // A null name or a missing name view leaves the previous text, so a reused popup may show
        // the last playlist's name.
        if (!(this.nameView == null || name == null)) {
            this.nameView.setText(name);
        }
        this.popup.show();
    }

    public boolean isShowing() {
        return this.popup.isShowing();
    }

    private void initViews(View view) {
        this.nameView = view.findViewById(R.id.tv_playlist_name);
        this.deleteLayout = view.findViewById(R.id.ll_delete);
        this.deleteLayout.setOnClickListener(this);
        this.renameLayout = view.findViewById(R.id.ll_rename);
        this.renameLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_delete:
                // Without a listener, the click only dismisses the popup.
                if (listener != null) {
                    this.listener.deletePlaylist(this.position);
                }
                this.popup.dismiss();
                return;
            case R.id.ll_rename:
                if (this.listener != null) {
                    this.listener.renamePlaylist(this.position);
                }
                this.popup.dismiss();
                return;
            default:
                return;
        }
    }
}
