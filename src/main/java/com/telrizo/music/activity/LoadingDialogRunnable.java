/*
 * Replaces the navigation activity's loading dialog with a new non-cancelable CommonDialog built
 * from common_dialog_layout_1, shows it, and starts load_animation on its iv_loading view. A
 * dialog already held in the field is dismissed first, so the activity holds at most one loading
 * dialog; DismissLoadingRunnable reverses this.
 */
package com.telrizo.music.activity;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.views.CommonDialog;

class LoadingDialogRunnable implements Runnable {
    final NavigationActivity activity;
    LoadingDialogRunnable(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mLoadingDialog != null) {
            activity.mLoadingDialog.dismiss();
            activity.mLoadingDialog = null;
        }
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(activity);
        builder.setCancelable(false);
        builder.inflateContent(R.layout.common_dialog_layout_1);
        builder.setAnimation(R.anim.load_animation);
        activity.mLoadingDialog = builder.create();
        activity.mLoadingDialog.show();
        activity.mLoadingDialog.startAnimation(R.id.iv_loading);
    }
}
