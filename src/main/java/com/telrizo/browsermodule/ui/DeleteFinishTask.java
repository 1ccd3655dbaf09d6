/*
 * Runnable that finishes a delete: it discards the selection list, sends message code 24577 to the
 * media player service, dispatches the item-delete notice and closes the loading indicator.
 */
package com.telrizo.browsermodule.ui;

import app.message.MessageController;

import com.telrizo.music.service.MediaPlayerService;

class DeleteFinishTask implements Runnable{
    private final BaseBrowserActivity activity;

    DeleteFinishTask(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.checkList != null) {
            // The list is emptied and the field nulled, so later code sees no selection instead of
            // a stale one.
            activity.checkList.clear();
            activity.checkList = null;
        }
        MessageController.getInstance().sendMessageTo(MediaPlayerService.class.getSimpleName(), 24577, -1, -1,null);
        activity.dispatchMsgItemDelete();
        activity.closeLoading();
    }
}
