/*
 * Background loader that replaces the activity's songList with the result of getSongsByArtist for
 * the given key. It then posts code 0 so the handler shows the list. Code 1 is posted instead,
 * which only closes the dialog, when the result is null or empty or the query throws.
 */
package com.telrizo.music.activity;

import android.os.Message;

class LoadAllSongsTask implements Runnable {
    final ListActivity activity;
    final String folder;

    LoadAllSongsTask(ListActivity activity, String folder) {
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public void run() {
        try {
            // 如果有数据先清空数据
            if (activity.songList != null) {
                // The old list is cleared in place before the field is replaced, so anything still
                // holding that same list object sees it empty.
                activity.songList.clear();
            }
            activity.songList = activity.songDBManger.getSongsByArtist(folder, 0);
            Message message;
            if (null != activity.songList && activity.songList.size() > 0) {
                //关闭dialog
                activity.mHandler.sendEmptyMessage(0);
            } else {
                //告诉关闭dialog
                message = activity.mHandler.obtainMessage(1);
                // A zero delay queues the message like a plain send.
                activity.mHandler.sendMessageDelayed(message, 0);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Message message = activity.mHandler.obtainMessage(1);
            activity.mHandler.sendMessageDelayed(message, 0);
        }
    }
}
