/*
 * Shows the activity's delete-confirmation dialog, building it on first use from the common delete
 * layout and wiring its check box and buttons to the activity's handlers.
 */
package com.telrizo.browsermodule.ui;

import android.view.Gravity;

import com.telrizo.controlmoduel.views.CommonDialog;

import com.telrizo.music.R;

class DeleteDialogTask implements Runnable{
    private final BaseBrowserActivity activity;

    DeleteDialogTask(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog is built once and reused; DialogCancelListener nulls mDeleteDialog on cancel,
        // so the next run builds a fresh one.
        if (activity.mDeleteDialog==null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(activity);
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_delete_layout);
            builder.setCancelable(true);
            // The check box starts from the "com.telrizo.deletefile" preference, false when unset;
            // the cast requires the stored value to be a Boolean.
            boolean delete = (boolean) activity.mSharedPreferences.getValue("com.telrizo.deletefile", false);
            builder.setVisible(R.id.cb_delete, true);
            builder.setChecked(R.id.cb_delete, delete);
            builder.setText(R.id.tv_title, activity.getString(R.string.localmusic_delete));
            // All three controls share the activity's single mOnClickListener, which has to tell
            // them apart by view id.
            builder.setOnClickListener(R.id.cb_delete, activity.mOnClickListener);
            builder.setOnClickListener(R.id.btn_cancel, activity.mOnClickListener);
            builder.setOnClickListener(R.id.btn_confirm, activity.mOnClickListener);
            builder.setOnCancelListener(activity.onCancelListener);
            builder.setGravity(Gravity.CENTER);
            activity.mDeleteDialog = builder.create();
        }
        activity.mDeleteDialog.show();
    }
}
