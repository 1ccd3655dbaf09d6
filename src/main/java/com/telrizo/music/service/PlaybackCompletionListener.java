/*
 * Decides what follows the end of a track. It stops the sequence if the stored "entostop" setting
 * is on and the service's mTimeOffState is 65537, or if playerMode is 4; otherwise it advances
 * through autoNext.
 */
package com.telrizo.music.service;

import android.content.Context;
import android.util.Log;

import com.example.root.checkappmusic.FiioMediaPlayer;

class PlaybackCompletionListener implements FiioMediaPlayer.OnCompletionListener {
    final MediaPlayerService service;

    PlaybackCompletionListener(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void onCompletion() {
        boolean isEn = service.getSharedPreferences("setting",
                Context.MODE_PRIVATE).getBoolean("com.telrizo.music.entostop",false);
        // Both conditions must hold. With entostop false, a state of 65537 is ignored here and
        // falls through to the mode check.
        boolean isCount = service.mTimeOffState == 65537;
        android.util.Log.i("MediaPlayerService", "onCompletion: endToStop = "+isEn+" : timeoffstate = "+isCount);
        if(isCount && isEn){//播放结束停止播放
            Log.e("MediaPlayerService", "onCompletion: sequenceEnd()");
            service.sequenceEnd();
            // Set back to 65536 after stopping, so the next completion follows the normal path.
            service.mTimeOffState = 65536;
        }
        else if(service.playerMode == 4){
            // Mode 4 ends the sequence even when the timer branch did not fire.
            service.sequenceEnd();
        }else{
            service.autoNext();
        }
    }
}
