/*
 * Dialog for renaming a playlist: showForPlaylist stores the target and shows the dialog, show
 * fills in the current name and opens the keyboard, the text watcher tracks the typed text, and
 * confirm validates the text and then asks the presenter to rename. Views are bound in onCreate,
 * so they exist only after the first show. Dismissing clears both the tracked name and the field,
 * so each show starts from the stored playlist's name.
 */
package app.playlist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.db.bean.PlayList;

import app.playlist.presenter2.PlaylistOperationPresenter;

public class PlaylistRenameDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private Context context;
    /**
     * Mirrors the field through onTextChanged, including the text filled in on show; it becomes
     * null again after clearInput.
     */
    private String newName = null;
    private EditText nameEdit;
    private PlaylistOperationPresenter presenter;
    private PlayList playlist;

    public PlaylistRenameDialog(Context context, PlaylistOperationPresenter playlistOperationPresenter) {
        super(context);
        this.context = context;
        this.presenter = playlistOperationPresenter;
    }

    private void initViews() {
        this.nameEdit = findViewById(R.id.et_rename);
        this.nameEdit.addTextChangedListener(this);
        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
    }

    /**
     * The playlist must be set before show, since setupInput reads its name.
     */
    public void showForPlaylist(PlayList playList) {
        this.playlist = playList;
        show();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void dismiss() {
        // Clearing runs after the base dismiss and needs nameEdit, which exists only once onCreate
        // has run.
        super.dismiss();
        clearInput();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                return;
            case R.id.btn_confirm:
                // Names are checked and sent trimmed, so input made only of spaces is rejected;
                // for example, "  Rock " is checked and saved as "Rock".
                if (this.newName == null || this.newName.trim().isEmpty()) {
                    ToastHelper.getInstance().showToast(this.context.getString(R.string.string_rename_name_not_empty));
                    return;
                } else if (this.presenter.checkPlaylistExists(this.newName.trim())) {
                    ToastHelper.getInstance().showToast(this.context.getString(R.string.string_rename_exist));
                    return;
                } else {
                    this.presenter.renamePlaylist(this.playlist.getPlaylist_name(), this.newName.trim());
                    dismiss();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_playlist_rename);
        initViews();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.newName = charSequence.toString();
    }

    @Override
    public void show() {
        // The base show runs onCreate on the first show, which binds nameEdit before setupInput
        // uses it.
        super.show();
        setupInput(this.context, this.nameEdit);
    }

    private void clearInput() {
        this.newName = null;
        this.nameEdit.getText().clear();
    }

    private void setupInput(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // A null or empty current name leaves the field blank; setText here also fires
        // onTextChanged, so newName starts as the current name.
        if (!(editText == null || this.playlist.getPlaylist_name() == null || this.playlist.getPlaylist_name().isEmpty())) {
            editText.setText(this.playlist.getPlaylist_name());
        }
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }
}
