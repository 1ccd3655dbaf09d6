/*
 * Relays media session controller events to its MediaNotificationManager by writing straight into
 * the manager's package-visible fields. A metadata change stores the new metadata and playback
 * state, then starts a cover load whose CoverTarget rebuilds the notification. A state change
 * either tears the notification down or refreshes its play button. A destroyed session makes the
 * manager look up the service's current token.
 */
package com.telrizo.music.service;

import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telrizo.music.db.bean.Song;

class MediaControllerCallback extends MediaControllerCompat.Callback {
    private final MediaNotificationManager owner;

    MediaControllerCallback(MediaNotificationManager owner) {
        this.owner = owner;
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        owner.metadata = metadata;
        // The playback state is re-read here because buildNotification returns null while either
        // field is null.
        owner.playbackState = owner.mediaController.getPlaybackState();
        Song song = owner.service.getPlayingSong();
        Glide.with(owner.service)
                .from(Song.class)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .load(song)
                .override(384, 384)
                .into(owner.new CoverTarget());
    }


    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        owner.playbackState = state;
        if (owner.playbackState.getState() == PlaybackStateCompat.STATE_STOPPED) {
            owner.stop();
        } else {
             // The icon comes from the service's own play state, not from the session state just
             // stored.
             owner.updatePlayState(owner.service.getPlayState());
        }
    }

    @Override
    public void onSessionDestroyed() {
        super.onSessionDestroyed();
        try {
            owner.updateSession();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
