/*
 * Connects system playback controls to MediaPlayerService and tracks whether the app holds the
 * music focus. Play state 0 means playing here: onPlay toggles only when the state is not 0, and
 * onPause and a permanent focus loss toggle only when it is 0, so a repeated command never flips
 * the state back. The focus flag is separate from the released flag and changes only through
 * refresh, unregister and focus changes. Seeks are not called on the service directly but sent as
 * a broadcast that the service handles.
 */
package com.telrizo.music.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.telrizo.music.keyaction.KeyActionManager;

/**
 * The media session's callback (transport controls and media keys, which drive the service's
 * play/pause, next, previous, seek and stop) and the music stream's audio focus.
 * refresh asks for the focus before playback starts or resumes; losing it for good pauses through
 * MediaPlayerService.audioFocusLoss. unregister gives the focus back, and after release the
 * callback no longer drives the service.
 * <p>
 * A short press of the next or previous key skips on key up; a held key (repeats) seeks instead,
 * through KeyActionManager.
 */
public class PlaybackManager implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "PlaybackManager";
    private final MediaPlayerService service;
    private final AudioManager audioManager;
    private final MediaSessionCompat.Callback callback = new SessionCallback();
    /**
     * True only after a granted request; unregister or a permanent loss clears it, so the next
     * refresh asks again.
     */
    private boolean hasAudioFocus = false;
    /**
     * One-way: release sets it, and nothing here clears it.
     */
    private boolean released = false;

    public PlaybackManager(MediaPlayerService service) {
        this.service = service;
        // getSystemService can return null, so refresh and unregister check for null before use.
        this.audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
    }

    public MediaSessionCompat.Callback getCallback() {
        return callback;
    }

    public void refresh() {
        if (!hasAudioFocus && audioManager != null) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // A refused request counts as not held, so the next refresh asks once more.
            hasAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            Log.i(TAG, "refresh: audio focus granted ? " + hasAudioFocus);
        }
    }

    public void unregister() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        hasAudioFocus = false;
    }

    /**
     * This only blocks the callbacks; the focus is given back by unregister, not here.
     */
    public void release() {
        released = true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.i(TAG, "onAudioFocusChange: " + focusChange);
        // Transient losses and ducking are only logged; only a permanent loss clears the flag and
        // may pause.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            hasAudioFocus = false;
            if (!released && service.getPlayState() == 0) {
                service.audioFocusLoss();
            }
        }
    }

    private class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlay() {
            // playOrPause toggles, so this check keeps a play command from pausing a song that is
            // already playing.
            if (!released && service.getPlayState() != 0) {
                service.playOrPause();
            }
        }

        @Override
        public void onPause() {
            if (!released && service.getPlayState() == 0) {
                service.playOrPause();
            }
        }

        @Override
        public void onSkipToNext() {
            if (!released) {
                service.next(service);
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (!released) {
                service.previous(service);
            }
        }

        @Override
        public void onSeekTo(long pos) {
            if (!released) {
                // the service seeks on its own broadcast: while playing, or paused (pauseSeek)
                Intent intent = new Intent("com.telrizo.music.service.meidaplayer");
                intent.putExtra("flag", 8);
                // The position in ms is narrowed to int, which holds up to 2147483647 ms, about
                // 24.8 days.
                intent.putExtra("seekToMsec", (int) pos);
                service.sendBroadcast(intent);
            }
        }

        @Override
        public void onStop() {
            if (!released) {
                service.stopAndReset();
            }
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null || released) {
                // With no key event, or after release, the default handling decides what the
                // button does.
                return super.onMediaButtonEvent(mediaButtonEvent);
            }
            int keyCode = event.getKeyCode();
            boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
            Log.i(TAG, "onMediaButtonEvent: " + event);
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    // Trace: on a quick press, the down has repeat count 0 and does nothing, and
                    // the up skips. On a held key, downs with repeat counts 1, 2 and 3 go to
                    // KeyActionManager, and the up ends that action instead of skipping while
                    // KeyActionManager reports a nonzero repeat count.
                    if (down) {
                        if (event.getRepeatCount() > 0) {
                            KeyActionManager.getInstance().dispatchKeyAction(KeyEvent.ACTION_DOWN, keyCode, event.getRepeatCount());
                        }
                    } else if (KeyActionManager.getInstance().getRepeatCount() != 0) {
                        KeyActionManager.getInstance().dispatchKeyAction(KeyEvent.ACTION_UP, keyCode, 0);
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                        onSkipToNext();
                    } else {
                        onSkipToPrevious();
                    }
                    // Both the down and the up are consumed, so the default handling never skips a
                    // second time.
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    // Only the first down acts, so a held key does not toggle again and again; the
                    // up is consumed and ignored.
                    if (down && event.getRepeatCount() == 0) {
                        service.playOrPause();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (down && event.getRepeatCount() == 0) {
                        onPlay();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (down && event.getRepeatCount() == 0) {
                        onPause();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (down && event.getRepeatCount() == 0) {
                        onStop();
                    }
                    return true;
                default:
                    return super.onMediaButtonEvent(mediaButtonEvent);
            }
        }
    }
}
