/*
 * Shows a cancelable dialog for naming a new playlist. The dialog is built once and kept in
 * activity.loading. Its title, hint and a 100-character input limit are set again on every run
 * before it is shown. Both of its buttons report to the activity's createClickListener.
 */
package com.telrizo.playlistmodule.ui;

import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.views.CommonDialog;

class NewPlaylistDialogTask implements Runnable {
    final AddToPlayListActivity activity;

    NewPlaylistDialogTask(AddToPlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shares the activity.loading field with LoadingDialogTask. The builder runs only if
        // neither task has filled that field yet.
        if (activity.loading == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(activity);
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.newplaylist);
            builder.setCancelable(true);
            // Cancel and OK use the same listener instance.
            builder.setOnClickListener(R.id.newplaylist_cancle, activity.createClickListener);
            builder.setOnClickListener(R.id.newplaylist_ok, activity.createClickListener);
            builder.setOnCancelListener(activity.cancelListener);
            activity.loading = builder.create();
        }
        // The views are looked up on whatever dialog activity.loading holds at this point.
        EditText newplaylistname = (EditText) activity.loading.findView(R.id.newplaylist_name);
        TextView dialog_title = (TextView) activity.loading.findView(R.id.dialog_title);
        dialog_title.setText(activity.getString(R.string.create_text_list));
        newplaylistname.setHint(activity.getString(R.string.input_songlist_name));
        // The length filter replaces any earlier filters on the field and caps the name at 100
        // characters.
        newplaylistname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        activity.loading.show();
    }
}
