/*
 * Shows a new loading dialog for a BaseBrowserActivity that cannot be cancelled by the user. Any
 * existing loading dialog is dismissed first, so mLoadingDialog holds only one.
 * DismissLoadingDialogRunnable closes it later.
 */
package com.telrizo.browsermodule.ui;

import com.telrizo.music.R;
import com.telrizo.music.util.LogUtil;
import com.telrizo.controlmoduel.views.CommonDialog;

class ShowLoadingDialogRunnable implements Runnable {

    final BaseBrowserActivity activity;

    ShowLoadingDialogRunnable(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mLoadingDialog != null) {
            activity.mLoadingDialog.dismiss();
            activity.mLoadingDialog = null;
        }
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(
                activity
        );
        builder.setCancelable(false);
        builder.inflateContent(R.layout.common_dialog_layout_1);
        builder.setAnimation(R.anim.load_animation);
        activity.mLoadingDialog = builder.create();
        LogUtil.e("BaseBrowserActivit", "showLoading", "showLoadingDialog");
        activity.mLoadingDialog.show();
        // The loading animation starts on the iv_loading view of the inflated layout only after
        // the dialog has been shown.
        activity.mLoadingDialog.startAnimation(R.id.iv_loading);
    }
}
