/*
 * Confirmation click for a playlist dialog. With deletePlayList false, it shows a progress dialog
 * and hands the work to ExtraListSongRunnable on a new thread. With it true and a nonzero playlist
 * id, it calls delete2 and posts message 32 with the playlist. The dialog is cancelled in every
 * case.
 */
package com.telrizo.music.activity;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import com.telrizo.music.db.bean.PlayList;

class PlayListClickListener implements View.OnClickListener {
    final MyMusicActivity activity;
    final boolean deletePlayList;
    final PlayList playList;
    final AlertDialog dialog;

    PlayListClickListener(MyMusicActivity myMusicActivity, boolean deletePlayList, PlayList playList, AlertDialog alertDialog) {
        this.activity = myMusicActivity;
        this.deletePlayList = deletePlayList;
        this.playList = playList;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        if (!this.deletePlayList) {
            this.activity.showProccessDialog();
            new Thread(new ExtraListSongRunnable(this)).start();
        } else if (this.playList.getId().longValue() != 0L) {
            boolean isSuc = this.activity.playListDBManager.delete2(this.playList);
            Message message = new Message();
            message.what = 32;
            // arg1 is 0 on success and 1 on failure, the reverse of reading the boolean as an int.
            message.arg1 = isSuc ? 0 : 1;
            message.obj = this.playList;
            this.activity.mHandler.sendMessage(message);
        }
        this.dialog.cancel();
    }
}
