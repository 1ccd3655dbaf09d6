/*
 * Main-thread message handler that turns the list activity's background load results and play
 * requests into UI updates. Loader tasks fill one of the activity's lists (songList,
 * recordSongList, extraListSongs or tabFileItems) and then post a code. The matching case sets the
 * adapter's display code and hands it that list. It then re-attaches the adapter to lv_list,
 * refreshes the song name and artist, closes the loading dialog and marks the playing song. Code
 * 256 carries a play request built by the play runnable, and code 8 moves the current row.
 */
package com.telrizo.music.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bumptech.glide.Glide;

import java.util.Objects;

/**
 * The lint warning is suppressed, but this handler keeps a strong reference to the activity in a
 * field.
 */
@SuppressLint("HandlerLeak")
class ListActivityHandler extends Handler {
    final ListActivity activity;

    ListActivityHandler(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The codes logged as SD mount and unmount resume or pause Glide image requests tied
            // to this activity.
            case 8193:
                Log.i(ListActivity.TAG, "handleMessage: ICenterProtocal.SD_MOUNTED");
                Glide.with(activity).onStart();//重新加载图片
                break;
            case 8194:
                Log.i(ListActivity.TAG, "handleMessage: ICenterProtocal.SD_UMOUNTED");
                Glide.with(activity).onStop();//停止加载图片
                break;
            // Loaders post code 1 on an empty, null or failed result. It only closes the dialog
            // and refreshes the song name and artist, leaving the list as it was.
            case 1:
                if (activity.alertDialog != null) {
                    activity.alertDialog.cancel();
                }
                activity.upSongNameAndArtist();
                break;
            // Display code 0 with songList. The adapter is set on the list view again so the rows
            // are rebuilt from the new data.
            case 0://将数据展示给用户
                activity.mFiiOAdapter.setDisplayCode(0);
                activity.mFiiOAdapter.setSongList(activity.songList);
                //评估完后更新列表
                activity.lv_list.setAdapter(activity.mFiiOAdapter);
                activity.upSongNameAndArtist();
                //先关闭dialog
                if (activity.alertDialog != null) {
                    activity.alertDialog.cancel();
                }
                activity.mFiiOAdapter.setPlayingSong(activity.mediaPlayerManager.getPlayingSong(),activity.mediaPlayerManager.getPlayState());
                activity.needShowLocateButton();
                break;
            // Code 4 shows recordSongList under display code 7. The playing song and state go
            // along with the list and are set again below.
            case 4:
                activity.mFiiOAdapter.setDisplayCode(7);
                activity.mFiiOAdapter.setRecordSongList(activity.recordSongList,activity.mediaPlayerManager.getPlayingSong(),activity.mediaPlayerManager.getPlayState());
                activity.lv_list.setAdapter(activity.mFiiOAdapter);
                activity.upSongNameAndArtist();
                //先关闭dialog
                if (activity.alertDialog != null) {
                    activity.alertDialog.cancel();
                }
                activity.mFiiOAdapter.setPlayingSong(activity.mediaPlayerManager.getPlayingSong(),activity.mediaPlayerManager.getPlayState());
                activity.needShowLocateButton();
                break;
            // Code 6 shows extraListSongs under display code 6.
            case 6:
                activity.mFiiOAdapter.setDisplayCode(6);
                activity.mFiiOAdapter.setExtraListSongs(activity.extraListSongs);
                activity.lv_list.setAdapter(activity.mFiiOAdapter);
                activity.upSongNameAndArtist();
                if (activity.alertDialog != null) {
                    activity.alertDialog.cancel();
                }
                activity.mFiiOAdapter.setPlayingSong(activity.mediaPlayerManager.getPlayingSong(),activity.mediaPlayerManager.getPlayState());
                activity.needShowLocateButton();
                break;
            // Code 2 shows tabFileItems under display code 4.
            case 2:
                activity.mFiiOAdapter.setDisplayCode(4);
                activity.mFiiOAdapter.setFileItemList(activity.tabFileItems);
                activity.lv_list.setAdapter(activity.mFiiOAdapter);
                activity.upSongNameAndArtist();
                //先关闭dialog
                if (activity.alertDialog != null) {
                    activity.alertDialog.cancel();
                }
                activity.mFiiOAdapter.setPlayingSong(activity.mediaPlayerManager.getPlayingSong(),activity.mediaPlayerManager.getPlayState());
                activity.needShowLocateButton();
                break;
            // Codes 3, 5 and 7 only close the loading dialog.
            case 3:
            case 5:
            case 7:
                if (activity.alertDialog != null) {
                    activity.alertDialog.cancel();
                }
                break;
            case 256:
                if (activity.alertDialog != null) {
                    activity.alertDialog.cancel();
                }
                Log.i(ListActivity.TAG, "handleMessage MSG_PLAY");
                // arg2 names the source list, arg1 is the tapped position and obj is that list's
                // id array. For example, arg2 7, arg1 2 and ids {11, 12, 13} toggle playback if
                // song 13 is playing, and otherwise play from id 13 with flag 7.
                int arg2 = msg.arg2;
                Long[] ids = (Long[]) msg.obj;
                int pos = msg.arg1;
                Log.i(ListActivity.TAG, "handleMessage: arg2 = " + arg2 + " : pos = " + pos);
                if (arg2 == 7) {
                    if (Objects.equals(ids[pos], activity.mediaPlayerManager.getPlayingSong().getId())) {
                        activity.mediaPlayerManager.playOrPause();
                    } else {
                        activity.mediaPlayerManager.playLocal(activity, ids, ids[pos], 7);
                    }
                } else if (arg2 == 4) {
                    if (pos == activity.mediaPlayerManager.getPlayingSong().getId()) {
                        activity.mediaPlayerManager.playOrPause();
                    } else {
                        activity.mediaPlayerManager.playFolder(activity, activity.mediaPlayerManager.getFolderMusicList(), pos, 4);
                    }
                } else if (arg2 == 0) {
                    if (Objects.equals(ids[pos], activity.mediaPlayerManager.getPlayingSong().getId())) {
                        activity.mediaPlayerManager.playOrPause();
                    } else {
                        activity.mediaPlayerManager.playLocal(activity, ids, ids[pos], 1);
                    }
                } else if (arg2 == 6) {
                    if (Objects.equals(ids[pos], activity.mediaPlayerManager.getPlayingSong().getId())) {
                        activity.mediaPlayerManager.playOrPause();
                    } else {
                        activity.mediaPlayerManager.playLocal(activity, ids, ids[pos], activity.mediaPlayerManager.getPlayerFlag());
                    }
                } else if (arg2 == -1) {
                    activity.mediaPlayerManager.playLocal(activity, ids, ids[pos], 1);
                }
                // Every play request ends by re-evaluating whether the locate button should be
                // shown.
                activity.needShowLocateButton();
                break;
            // Code 8 stores arg1 as the adapter's current position. When the locate button exists,
            // it scrolls that row to the top of the list.
            case 8:
                int num = msg.arg1;
                if (activity.mFiiOAdapter != null) {
                    activity.mFiiOAdapter.setCurPos(num);
                    if (activity.ib_locate_song != null) {
                        activity.lv_list.setSelectionFromTop(activity.mFiiOAdapter.getCurPos(), 0);
                    }
                }

                break;
        }
    }
}
