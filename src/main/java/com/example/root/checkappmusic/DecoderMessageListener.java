/*
 * Logs the Dst decoder's completion and error callbacks under the player's log tag, printing the
 * error code as it arrives.
 */
package com.example.root.checkappmusic;

import android.util.Log;

import com.example.root.checkappmusic.dstDecoder.DstDecoder;

class DecoderMessageListener implements DstDecoder.Message {
    final FiioMediaPlayer player;

    DecoderMessageListener(FiioMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onComplete() {
        Log.i(FiioMediaPlayer.TAG, "onComplete: ");
    }

    @Override
    public void onError(int i) {
        Log.e(FiioMediaPlayer.TAG, "dst decoder on error : "+i);
    }
}
