/*
 * Shows the add-m3u result message as a toast and then closes the add-m3u dialog; showAddM3uMsg
 * posts it with runOnUiThread.
 */
package com.telrizo.browsermodule.ui;

import com.telrizo.controlmoduel.storage.ToastHelper;

class ShowAddM3uMsgRunnable implements Runnable {
    final TabFileItemBrowserActivity activity;
    final String message;

    ShowAddM3uMsgRunnable(TabFileItemBrowserActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        ToastHelper.getInstance().showToast(message);
        activity.closeAddM3uDialog();
    }
}
