/*
 * Shows the activity's non-cancelable loading dialog and starts its animation. It builds the
 * dialog on first use and stores it in activity.loading so later runs reuse it.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.views.CommonDialog;

class LoadingDialogTask implements Runnable {
    final AddToPlayListActivity activity;

    LoadingDialogTask(AddToPlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Built only when activity.loading is still null. After that, the stored dialog is shown
        // again without being rebuilt.
        if (activity.loading == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(activity);
            builder.setCancelable(false);
            builder.inflateContent(R.layout.common_dialog_layout_1);
            builder.setAnimation(R.anim.load_animation);
            // The activity's cancelListener is attached here, so cancel handling stays in the
            // activity.
            builder.setOnCancelListener(activity.cancelListener);
            activity.loading = builder.create();
        }
        activity.loading.show();
        // The animation is started on the dialog's R.id.iv_loading view after show().
        activity.loading.startAnimation(R.id.iv_loading);
    }
}
