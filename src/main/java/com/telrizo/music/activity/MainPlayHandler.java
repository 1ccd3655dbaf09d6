/*
 * Dispatches messages for the main play screen by their what code. Depending on the code, it
 * refreshes the playing song's favourite state, sets or clears the screenOff flag, starts or stops
 * Glide requests, or deletes the playing song from the active list.
 */
package com.telrizo.music.activity;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;

class MainPlayHandler extends Handler {
    final MainPlayActivity activity;

    MainPlayHandler(MainPlayActivity mainPlayActivity) {
        this.activity = mainPlayActivity;
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        // Codes 0 to 3 all refresh the favourite state of the playing song. Any code not matched
        // below is ignored.
        if (i != 0) {
            if (i == 1) {
                this.activity.updateMyLove(this.activity.mediaPlayerManager.getPlayingSong());
            } else if (i == 2) {
                this.activity.updateMyLove(this.activity.mediaPlayerManager.getPlayingSong());
            } else if (i == 3) {
                this.activity.updateMyLove(this.activity.mediaPlayerManager.getPlayingSong());
            } else {
                // Code 8195 skips this block and reaches the screenOff = true line below; every
                // other code returns inside it.
                if (i != 8195) {
                    if (i == 268435457) {
                        if (this.activity.mainPlayPopWindow != null) {
                            this.activity.mainPlayPopWindow.dismiss();
                        }
                        // This needs a playing song; its id is removed from the list chosen by the
                        // current player flag.
                        this.activity.mediaPlayerManager.deleteSongs(this.activity.mediaPlayerManager.getPlayerFlag(), this.activity.mediaPlayerManager.getPlayingSong().getId());
                        return;
                    } else if (i == 8196) {
                        this.activity.screenOff = false;
                        return;
                    } else if (i == 8193) {
                        Glide.with(this.activity).onStart();
                        return;
                    } else if (i == 8194) {
                        Glide.with(this.activity).onStop();
                        return;
                    } else {
                        return;
                    }
                }
                this.activity.screenOff = true;
            }
        } else {
            this.activity.updateMyLove(this.activity.mediaPlayerManager.getPlayingSong());
        }
    }
}
