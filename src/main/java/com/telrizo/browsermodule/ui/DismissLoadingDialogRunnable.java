/*
 * Closes the activity's loading dialog if one exists and clears the field, so a later run or
 * ShowLoadingDialogRunnable finds null.
 */
package com.telrizo.browsermodule.ui;

class DismissLoadingDialogRunnable implements Runnable {
    final BaseBrowserActivity activity;

    DismissLoadingDialogRunnable(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mLoadingDialog != null) {
            activity.mLoadingDialog.dismiss();
            activity.mLoadingDialog = null;
        }
    }
}
