/*
 * Builds and shows the dialog for naming a new playlist, and shares its fields with the two
 * listeners it creates. The dialog is built on the first show; the click listener dismisses or
 * submits, and both the cancel path and the submit path null the dialog field so a later show
 * rebuilds it. Each show resets the title, the hint and the length limit on the name field before
 * displaying it. A submitted name goes either to the remote requester with the stored callback or
 * to the presenter.
 */
package app.playlist.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.blinker.provider.BLinkerRequester;

import app.playlist.presenter2.PlaylistOperationPresenter;
import com.telrizo.controlmoduel.views.CommonDialog;

public class NewPlaylistDialog {
    /**
     * Package-private so the listeners can read and clear it; null means the next show must build
     * a new dialog.
     */
    CommonDialog dialog;
    Context context;
    BLinkerRequester.BLinkerPlayListCallback callback;
    PlaylistOperationPresenter presenter;
    private View.OnClickListener clickListener = new NewPlaylistClickListener(this);
    private DialogInterface.OnCancelListener cancelListener = new NewPlaylistCancelListener(this);

    public NewPlaylistDialog(Context context, PlaylistOperationPresenter playlistOperationPresenter, BLinkerRequester.BLinkerPlayListCallback bLinkerPlayListCallback) {
        this.context = context;
        this.presenter = playlistOperationPresenter;
        this.callback = bLinkerPlayListCallback;
    }

    public void show() {
        if (this.dialog == null) {
            CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder<>(this.context);
            commonDialogBuilder.setTheme(R.style.default_dialog_theme);
            commonDialogBuilder.inflateContent(R.layout.newplaylist);
            commonDialogBuilder.setCancelable(true);
            commonDialogBuilder.setOnClickListener(R.id.newplaylist_cancle, this.clickListener);
            commonDialogBuilder.setOnClickListener(R.id.newplaylist_ok, this.clickListener);
            commonDialogBuilder.setOnCancelListener(this.cancelListener);
            this.dialog = commonDialogBuilder.create();
        }
        EditText editText = (EditText) this.dialog.findView(R.id.newplaylist_name);
        ((TextView) this.dialog.findView(R.id.dialog_title)).setText(this.context.getString(R.string.create_text_list));
        editText.setHint(this.context.getString(R.string.input_songlist_name));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        this.dialog.show();
    }
}
