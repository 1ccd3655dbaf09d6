/*
 * Sets a one-minute sleep timer on the time-off screen while a song plays and checks that playback
 * stops about a minute later and that the remaining-time label resets. drag feeds the minute wheel
 * a down, several moves and an up, one row's height apart, and then lets playback and the looper
 * run.
 */
package com.telrizo.timeoffmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.Playing;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.view.DatePickerView;

import app.message.MessageController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TimeOffActivityTest {

    /** Drags the minute wheel down by the given number of rows (toward smaller values). */
    static void drag(DatePickerView picker, int rows) throws InterruptedException {
        // One row's distance in pixels, derived from the view height; for a 700 px picker that is
        // 700 / 7 / 2.2 × 2.8 ≈ 127.3.
        float row = picker.getHeight() / 7f / 2.2f * 2.8f;
        long t = SystemClock.uptimeMillis();
        float y = 10;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < rows; i++) {
            y += row;
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        // Gives the wheel 500 ms to settle on its new value.
        Playing.run(500);
    }

    @Test
    public void oneMinuteTimerStopsPlayback() throws Exception {
        // The player service of an earlier test in this JVM may still hold the service's message key.
        MessageController.getInstance().unregisterHandler("MediaPlayerService");
        MusicServiceClient client = Playing.play(90, "to1.wav");
        ActivityController<TimeOffActivity> c = Robolectric.buildActivity(TimeOffActivity.class, new Intent()).setup();
        TimeOffActivity a = c.get();
        Host.idle(100);
        // The wheel starts at 30 minutes.
        drag((DatePickerView) a.findViewById(R.id.dpv_minute), 29);
        Host.click(a, R.id.btn_start);
        TextView remaining = a.findViewById(R.id.tv_remaining_time);
        // 30 − 29 rows leaves 1 minute, which the label shows as soon as start is tapped.
        assertEquals(a.getString(R.string.time_off_minutes, 1), remaining.getText().toString());

        long start = System.currentTimeMillis();
        // Polls in 500 ms steps while the play state is 0, giving up after 70 s.
        while (client.getPlayState() == 0 && System.currentTimeMillis() - start < 70000) {
            Playing.run(500);
        }
        long elapsed = System.currentTimeMillis() - start;
        assertEquals(1, client.getPlayState());
        // Together with the wait above, this makes the stop land between 58 s and about 70 s,
        // ruling out an early stop.
        assertTrue("stopped after " + elapsed + " ms", elapsed > 58000);
        assertEquals(a.getString(R.string.time_off_none), remaining.getText().toString());
        c.pause().stop().destroy();
    }
}
