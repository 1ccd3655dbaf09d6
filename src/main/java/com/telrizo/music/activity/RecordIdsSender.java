/*
 * Gathers the ids of activity.recordSongList into a Long array and sends them to the activity's
 * handler as message 2, with the constructor's value in arg1.
 */
package com.telrizo.music.activity;

import android.os.Message;

import com.telrizo.music.db.bean.RecordSong;

class RecordIdsSender implements Runnable {
    final NavigationActivity activity;
    final int messageArg;

    RecordIdsSender(NavigationActivity activity, int messageArg) {
        this.activity = activity;
        this.messageArg = messageArg;
    }

    @Override
    public void run() {
        int size = activity.recordSongList.size();
        Long ids[] = new Long[size];
        for (int i = 0; i < size; i++) {
            ids[i] = ((RecordSong) activity.recordSongList.get(i)).getId();
        }
        // An empty list sends no message at all.
        if (ids.length > 0) {
            Message message = new Message();
            message.what = 2;
            message.obj = ids;
            message.arg1 = messageArg;
            activity.mHandler.sendMessage(message);
        }
    }

}
