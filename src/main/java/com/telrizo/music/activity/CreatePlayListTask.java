package com.telrizo.music.activity;

import android.os.Message;

import com.telrizo.music.R;
import com.telrizo.music.db.bean.PlayList;

/**
 * Creates a playlist of the given name unless one of that name is shown. It posts what=4 with the
 * toast text (arg1 0 created, 1 exists or failed), and after a creation what=3 to reload the
 * overview.
 */
class CreatePlayListTask implements Runnable {
    final MyMusicActivity activity;
    final String playListName;

    CreatePlayListTask(MyMusicActivity activity, String playListName) {
        this.activity = activity;
        this.playListName = playListName;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 4;
        if (activity.isPlayListExist(playListName)) {
            message.arg1 = 1;
            message.obj = String.format(activity.getString(R.string.addtoplaylist_hasexist), playListName);
            activity.mHandler.sendMessage(message);
            return;
        }
        PlayList playList = activity.getPlayListByPlayListName(playListName);
        boolean isInsert = activity.playListDBManager.insert2(playList);
        message.arg1 = isInsert ? 0 : 1;
        message.obj = String.format(activity.getString(isInsert ? R.string.addtoplaylist_success : R.string.addtoplaylist_fail), playListName);
        activity.mHandler.sendMessage(message);
        if (isInsert) {
            activity.mHandler.sendEmptyMessage(3);
        }
    }
}
