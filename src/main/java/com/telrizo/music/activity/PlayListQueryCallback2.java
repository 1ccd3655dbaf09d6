/*
 * Query callback for a playlist load task. It appends the results to the owner activity's
 * mPlayList, then sends code 0 with arg1 0 to its handler. An error sends code 1, and loading
 * progress is ignored.
 */
package com.telrizo.music.activity;

import android.os.Message;

import com.telrizo.blinker.query.IQuery;

import java.util.List;

class PlayListQueryCallback2 implements IQuery.QueryCallback {
    final PlayListLoadTask owner;

    PlayListQueryCallback2(PlayListLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onFinish(List result) {
        // addAll appends, so mPlayList has to be emptied before the query if a reload is not meant
        // to duplicate entries.
        owner.activity.mPlayList.addAll(result);
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 0;
        owner.activity.mHandler.sendMessage(msg);
    }

    @Override
    public void onError() {
        Message msg = new Message();
        msg.what = 1;
        owner.activity.mHandler.sendMessage(msg);
    }
}
