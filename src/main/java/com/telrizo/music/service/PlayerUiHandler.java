/*
 * Runs service work on the Handler's thread, keyed by message code. The codes cover history/often
 * updates, two toasts, a batch delete of selected songs, Glide start/stop, and timer messages. For
 * the timers, 65537 either arms stop-at-track-end in mTimeOffState or pauses now, and 65536 clears
 * it. Every handled path except the null-ids delete reaches super.handleMessage.
 */
package com.telrizo.music.service;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;

import app.helper.DeleteHelper;

class PlayerUiHandler extends Handler {

    final MediaPlayerService service;

    PlayerUiHandler(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Skipped when nothing is playing.
                if(service.playingSong!=null){
                    service.updateSongHistoryAndOften(service.playingSong);
                }
                break;
            case 1:
                ToastHelper.getInstance().showToast(service.getString(R.string.playing_song_not_exist));
                break;
            case 2:
                ToastHelper.getInstance().showToast(service.getString(R.string.localMusic_undefine));
                break;
            // Selected index 4 takes the ids from the service's folder ids; any other index uses
            // the DeleteHelper selection.
            case 24577:
                //删除已选中的歌曲，选中的是文件夹时取文件夹中的歌曲
                int index = DeleteHelper.getInstance().getSelectedIndex();
                Long[] ids = null;
                if (index == 4) {
                    ids = service.getFolderIDs();
                } else {
                    ids = DeleteHelper.getInstance().getIds();
                }
                // With no ids, the handler returns early. The selection is then not cleared, and
                // super.handleMessage is not called.
                if (ids == null) {
                    return;
                }
                service.delete(index, ids);
                // Clearing after delete means the same selection is not deleted twice.
                DeleteHelper.getInstance().clear();
                break;
            case 8193:
                // Resumes Glide requests tied to the service.
                Glide.with(service).onStart();
                break;
            case 8194:
                // Pauses Glide requests tied to the service.
                Glide.with(service).onStop();
                break;
            case 65537:
                // With entostop on, nothing is paused now; PlaybackCompletionListener stops at the
                // end of the current track.
                if (PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.entostop")) {
                    service.mTimeOffState = 65537;
                } else {
                    // Pauses only when playState is 0 and BLinkerControlImpl reports no request in
                    // progress. The state is cleared to 65536 either way.
                    if (service.playState==0 && !BLinkerControlImpl.getInstant().isRequesting()) {
                        service.playOrPause();
                    }
                    service.mTimeOffState = 65536;
                }
                break;
            case 65536:
                // Cancels a pending stop-at-end by resetting the state.
                service.mTimeOffState = 65536;
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
