/*
 * Runs player events, delivered as Message codes from PlayerUtil, on the thread of this handler's
 * Looper and turns them into callbacks on the listeners held by the shared FiioMediaPlayer.
 * Completion stops the player's countdown timer, marks a gapless auto-completion when that switch
 * is open, notifies the completion listener and drops the wake state. An error stops the player
 * first and falls back to the completion callback when no error listener reports it handled. The
 * NOP, prepared, seek, start, pause and stop codes are accepted but do nothing.
 */
package com.example.root.checkappmusic;

import static com.example.root.checkappmusic.PlayerUtil.MEDIA_BUFFERING_UPDATE;
import static com.example.root.checkappmusic.PlayerUtil.MEDIA_ERROR;
import static com.example.root.checkappmusic.PlayerUtil.MEDIA_NOP;
import static com.example.root.checkappmusic.PlayerUtil.MEDIA_PAUSED;
import static com.example.root.checkappmusic.PlayerUtil.MEDIA_PLAYBACK_COMPLETE;
import static com.example.root.checkappmusic.PlayerUtil.MEDIA_PLAYER_PREPARE_OK;
import static com.example.root.checkappmusic.PlayerUtil.MEDIA_PREPARED;
import static com.example.root.checkappmusic.PlayerUtil.MEDIA_SEEK_COMPLETE;
import static com.example.root.checkappmusic.PlayerUtil.MEDIA_STARTED;
import static com.example.root.checkappmusic.PlayerUtil.MEDIA_STOPPED;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrizo.music.util.GaplessPlaybackManager;

/**
 * Dispatches player events to the registered listeners.
 */
class MediaEventHandler extends Handler {
    final FiioMediaPlayer mediaPlayer;

    /**
     * The implicit no-argument Handler constructor binds to the creating thread's Looper, so this
     * must be built on a thread that has one.
     */
    MediaEventHandler(FiioMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MEDIA_NOP: // interface test message - ignore
            case MEDIA_PREPARED:
                break;
            case MEDIA_PLAYBACK_COMPLETE:
                // The timer is stopped even when no completion listener is set.
                mediaPlayer.countDownTimerService.stopTimer();
                if (mediaPlayer.mOnCompletionListener != null) {
                    // The gapless flag is raised before onCompletion so the listener can read it
                    // during the callback.
                    if(GaplessPlaybackManager.switchOpen()){
                        GaplessPlaybackManager.getInstance().setAutoCompleteFlag(true);
                    }
                    mediaPlayer.mOnCompletionListener.onCompletion();
                }
                mediaPlayer.stayAwake(false);
                break;

            case MEDIA_BUFFERING_UPDATE:
                if (mediaPlayer.mOnBufferingUpdateListener != null) {
                    mediaPlayer.mOnBufferingUpdateListener.onBufferingUpdate(message.arg1);
                }
                break;
            case MEDIA_SEEK_COMPLETE:
            case MEDIA_STARTED:
            case MEDIA_PAUSED:
            case MEDIA_STOPPED:
                break;
            case MEDIA_ERROR:
                // The player is stopped before any listener runs, so callbacks see it already
                // stopped.
                mediaPlayer.stop();
                Log.e(FiioMediaPlayer.TAG, " get error MEDIA_ERROR =");
                boolean error_was_handled = false;
                if (mediaPlayer.mOnErrorListener != null) {
                    error_was_handled = mediaPlayer.mOnErrorListener.onError(message.arg1, message.arg2);
                }
                // Example: with no error listener, error_was_handled stays false and the
                // completion listener still runs.
                if (mediaPlayer.mOnCompletionListener != null && !error_was_handled) {
                    mediaPlayer.mOnCompletionListener.onCompletion();
                }
                mediaPlayer.stayAwake(false);
                break;
            case MEDIA_PLAYER_PREPARE_OK:
                if (mediaPlayer.mOnPrepareOkListener != null) {
                    mediaPlayer.mOnPrepareOkListener.onPrepareOk(true);
                }
                break;
            default:
                // Codes PlayerUtil defines but this switch does not list, such as MEDIA_INFO
                // (200), land here and are only logged.
                Log.e(FiioMediaPlayer.TAG, "Unknown message type " + message.what);

        }
    }
}
