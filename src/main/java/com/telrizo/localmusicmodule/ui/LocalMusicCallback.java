/*
 * Turns list-action callbacks from the local music lists into calls on the owning
 * LocalMusicActivity, reading and writing its package-visible fields such as playingSong,
 * mediaPlayerManager and cb_checked. Calls that touch playback first pass checkMediaManager.
 * onPlayAt does not start playback itself; it hands the request to a PlaySongsRunnable queued on
 * the UI thread.
 */
package com.telrizo.localmusicmodule.ui;

import android.content.Intent;

import com.telrizo.music.R;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.db.bean.Song;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.wifitransfer.ui.WifiTransferDialog;
import com.telrizo.playlistmodule.ui.AddToPlayListActivity;

import app.song.callback.ListActionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LocalMusicCallback implements ListActionCallback {
    final LocalMusicActivity activity;

    LocalMusicCallback(LocalMusicActivity owner){
        this.activity = owner;
    }

    @Override
    public void showLoading() {
        // Re-pushes the current play state to the activity; with no current song or no usable
        // player manager nothing happens.
        if (activity.playingSong != null && activity.checkMediaManager()) {
            activity.notifyPlayState(activity.playingSong, activity.mediaPlayerManager.getPlayState());
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // True closes the screen; false drops back to the normal list view and its matching title.
        if(checked == true){
            activity.finish();
        }else{
            activity.changeShowModel(false);
            activity.changeTitleTextByModel(false);
        }
    }

    @Override
    public void onAddToPlayList(List<Song> checkedSongList) {
        // The list is cast to ArrayList, so callers must pass an ArrayList instance or the cast
        // throws.
        AddToPlayListActivity.launch(activity, (ArrayList) checkedSongList);
    }

    @Override
    public void onChangedShowType(boolean checkBox) {
        activity.changeShowModel(checkBox);
        activity.changeTitleTextByModel(checkBox);
    }

    @Override
    public void onChecked(boolean isSelectAll) {
        activity.changeTitleTextByModel(isSelectAll);
        activity.cb_checked.setChecked(isSelectAll);
    }

    @Override
    public void onItemClick() {
        if (this.activity.checkMediaManager()) {
            // The state is read before playOrPause toggles it, so the check below sees the state
            // from before the click; a non-zero prior state with the auto-play setting on opens
            // the full player screen.
            int play_state = this.activity.mediaPlayerManager.getPlayState();
            this.activity.mediaPlayerManager.playOrPause();
            boolean isAutoPlay = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.autoplaymain");
            if(play_state != 0 && isAutoPlay){
                activity.startActivity(new Intent(this.activity, MainPlayActivity.class));
                activity.overridePendingTransition(R.anim.push_bottom_in,R.anim.bottom_no);
            }
        }
    }

    @Override
    public void onWifiTransfer(List<File> availableCheckedFile) {
        WifiTransferDialog.getInstance(activity).start(availableCheckedFile);
    }

    @Override
    public void onPlayAt(Long[] songIds, Long songId, int position) {
        if (this.activity.checkMediaManager()) {
            // When checkMediaManager fails nothing is queued, so the play request is dropped
            // without notice.
            this.activity.runOnUiThread(new PlaySongsRunnable(this, songIds, songId, position));
        }
    }

    @Override
    public void setEditMode(boolean editMode) {
        activity.showLocateButton(editMode);
    }
}
