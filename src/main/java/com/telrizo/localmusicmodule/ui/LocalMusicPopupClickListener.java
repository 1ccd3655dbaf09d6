/*
 * Maps each item in the local-music sort popup to a sort or hide-file action on
 * LocalMusicActivity. It reaches the activity through the host LocalMusicClickListener's activity
 * field. Item ids not listed are ignored.
 */
package com.telrizo.localmusicmodule.ui;

import android.util.Log;
import android.view.View;

import com.telrizo.music.R;
import common.app.popup.LinkerPopupWindow;

class LocalMusicPopupClickListener implements LinkerPopupWindow.OnPopupItemClickListener {
    private final LocalMusicClickListener host;

    LocalMusicPopupClickListener(LocalMusicClickListener listener) {
        this.host = listener;
    }

    @Override
    public void popUpOnClick(View view) {
        // Every popup click is logged under the activity's tag before dispatch.
        Log.i("LocalMusicActivity", "popUpOnClick: view : " + view);
        switch (view.getId()) {
            case R.id.ll_song_count:
                host.activity.sortCount();
                break;
            case R.id.ll_add_time:
                host.activity.sortTime();
                break;
            case R.id.ll_az:
                host.activity.sortAZ();
                break;
            case R.id.ll_name:
                host.activity.sortName();
                break;
            case R.id.ll_hidefile:
                host.activity.onShowHideFile();
                break;
        }
    }
}
