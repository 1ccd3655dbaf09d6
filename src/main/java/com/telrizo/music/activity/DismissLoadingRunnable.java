/*
 * Dismisses the navigation activity's loading dialog if one is held and nulls the field, so a
 * second run finds null and does nothing.
 */
package com.telrizo.music.activity;

class DismissLoadingRunnable implements Runnable {
    final NavigationActivity activity;
    DismissLoadingRunnable(NavigationActivity activity) {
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
