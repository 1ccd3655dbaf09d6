/*
 * Checks that both volume dialogs read and change the music stream's volume on the screen's own
 * audio manager. On the playlist screen, the volume keys, the new dialog's vertical bar and its
 * automatic hiding are tested; the older dialog is driven directly by key events.
 */
package com.telrizo.volumecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.playlistmodule.ui.PlayListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The volume dialogs show and set the music stream's volume. */
@RunWith(RobolectricTestRunner.class)
public class VolumeDialogTest {
    /** The screen's own audio manager: under Robolectric each context's one keeps its own volumes. */
    private static AudioManager audio(Activity screen) {
        return (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void volumeKeysAndTheBarChangeTheMusicStream() {
        Activity screen = Host.launch(PlayListActivity.class, new Intent(Host.app(), PlayListActivity.class));
        AudioManager audio = audio(screen);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // True means the screen consumed the volume key; it raises 5 to 6 and shows a VolumeDialog
        // labelled 6.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        Host.idle(10);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VolumeDialog && dialog.isShowing());
        assertEquals("6", ((TextView) dialog.findViewById(R.id.tv_volume)).getText().toString());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Two presses of the down key take 6 to 4, and the same dialog updates its label.
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("4", ((TextView) dialog.findViewById(R.id.tv_volume)).getText().toString());

        // dragging the bar to its top sets the maximum
        VerticalSeekBar bar = (VerticalSeekBar) dialog.findViewById(R.id.vs_seek_bar);
        // The thumb's y position inside a bar whose top is its maximum. For example, a height of
        // 300, a max of 15 and a progress of 4 give 300 × 11 / 15 = 220.
        float thumb = bar.getHeight() * (bar.getMax() - bar.getProgress()) / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, thumb, 0));
        // Moving to y = 0 and releasing there puts the thumb at the top.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 0, 0));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // 1600 ms of idling is past the 1.5 s after which the dialog hides.
        Host.idle(1600);
        assertTrue("it hides after 1.5 s", !dialog.isShowing());
    }

    @Test
    public void theOlderDialogChangesTheMusicStreamToo() {
        Activity screen = Host.launch(PlayListActivity.class, new Intent(Host.app(), PlayListActivity.class));
        AudioManager audio = audio(screen);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        XVolumeDialog volume = new XVolumeDialog(screen);
        volume.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3", ((TextView) dialog.findViewById(R.id.playview_volume)).getText().toString());
        // The dialog handles the key itself: down takes 3 to 2.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // These three events of the up key together take the volume from 2 to 4.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("4", ((TextView) dialog.findViewById(R.id.playview_volume)).getText().toString());
    }
}
