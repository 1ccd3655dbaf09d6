/*
 * Checks that turning the screen off during playback starts the lock-screen player when its
 * setting is on. It also checks that this player shows the playing song and its lyric lines, and
 * that its buttons drive the music service. With the setting off, nothing starts. screenOff
 * empties the queue of started activities before it broadcasts, so the intent it returns can only
 * come from that broadcast; line reads the text a lyric switcher currently shows.
 */
package com.telrizo.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.service.MusicServiceClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffActivityTest {

    /**
     * Reads the child a TextSwitcher currently shows, which holds the lyric line on screen; the
     * cast assumes that child is a TextView.
     */
    static String line(Activity a, int id) {
        return ((TextView) ((TextSwitcher) a.findViewById(id)).getCurrentView()).getText().toString();
    }

    static Intent screenOff() {
        // Every earlier started intent is drained first, so a null result below can only mean the
        // screen-off broadcast started nothing.
        while (Shadows.shadowOf(Host.app()).getNextStartedActivity() != null) {
            // drops what was started before
        }
        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Gives the receiver time to handle the broadcast before the started queue is read.
        Host.idle(100);
        return Shadows.shadowOf(Host.app()).getNextStartedActivity();
    }

    @Test
    public void screenOffWhilePlayingOpensTheLockScreenPlayerWhenTheSettingIsOn() throws Exception {
        Playing.text("so1.lrc", "[00:00.00]line one\n[00:02.00]line two\n[00:50.00]line three\n");
        MusicServiceClient client = Playing.play(60, "so1.wav", "so2.wav");
        // Both settings are on before the screen-off; at the end the test turns lockcover off
        // alone and then expects nothing to start.
        PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.lockcover", true);
        PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.locklyric", true);
        Intent started = screenOff();
        assertEquals(ScreenOffActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ScreenOffActivity> c = Robolectric.buildActivity(ScreenOffActivity.class, started).setup();
        ScreenOffActivity a = c.get();
        // After 2.5 s of playback the lyric stamped 00:02 is current and the one at 00:50 is next,
        // so line one has already passed.
        Playing.run(2500);
        assertEquals("so1", ((TextView) a.findViewById(R.id.tv_songName)).getText().toString());
        assertEquals("line two", line(a, R.id.ts_current_line));
        assertEquals("line three", line(a, R.id.ts_next_line));

        // Its controls act on the service; the next song has no lyric file.
        Host.click(a, R.id.btn_next);
        Playing.run(700);
        assertEquals("so2", client.getPlayingSong().getSong_name());
        assertEquals("so2", ((TextView) a.findViewById(R.id.tv_songName)).getText().toString());
        // so2.wav has no .lrc beside it, so the current lyric line shows empty text.
        assertEquals("", line(a, R.id.ts_current_line));
        c.pause().stop().destroy();

        // With the setting off, screen-off opens nothing.
        PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.lockcover", false);
        assertNull(screenOff());
    }
}
