/*
 * Listens for decode-format changes from the native player. It stores a fresh copy of the decode
 * info on the service, or null, and then broadcasts the format-update action, which has no extras.
 */
package com.telrizo.music.service;

import android.content.Intent;

import com.example.root.checkappmusic.FiioMediaPlayer;
import com.other.bean.FiiOAInfo;

class NativeStateListener implements FiioMediaPlayer.OnNativeStateChange {
    final MediaPlayerService service;

    NativeStateListener(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void onNativeDecodeInfoChange(FiiOAInfo FiiOAInfo) {
        if (FiiOAInfo != null) {
            // Built from the four getters, so the service keeps its own object rather than the
            // reference the player passed in.
            service.fiiOAInfo = new FiiOAInfo(FiiOAInfo.getSampleRate(), FiiOAInfo.getBitDepth(), FiiOAInfo.getAudioType(), FiiOAInfo.getOutputType());
        } else {
            service.fiiOAInfo = null;
        }
        // Sent in both cases, so receivers must read the service's stored info to learn whether it
        // is null.
        Intent intent = new Intent();
        intent.setAction("com.telrizo.musicalone.player.update.format.brocast");
        service.sendBroadcast(intent);
    }
}
