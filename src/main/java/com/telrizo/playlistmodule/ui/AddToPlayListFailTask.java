/*
 * Task for a failed add: logs the message as an error under the activity's tag, closes the loading
 * dialog and finishes the activity, with no toast shown.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.music.util.LogUtil;

class AddToPlayListFailTask implements Runnable {
    final AddToPlayListActivity activity;
    final String message;

    AddToPlayListFailTask(AddToPlayListActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        LogUtil.e("AddToPlayListActivity", "onAddFail", message);
        activity.closeLoading();
        activity.finish();
    }
}
