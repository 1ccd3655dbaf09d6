/*
 * Finishes a delete on the UI thread: it empties and drops the activity's checkList, refreshes the
 * list through dispatchMsgItemDelete, then closes the loading indicator.
 */
package com.telrizo.browsermodule.ui;

class DeleteSuccessRunnable implements Runnable {
    final TabFileItemBrowserActivity activity;

    DeleteSuccessRunnable(TabFileItemBrowserActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.checkList != null) {
            activity.checkList.clear();
            activity.checkList = null;
        }
        activity.dispatchMsgItemDelete();
        activity.closeLoading();
    }
}
