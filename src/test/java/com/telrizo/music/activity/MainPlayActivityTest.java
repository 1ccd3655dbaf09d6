/*
 * Robolectric tests of the main player screen against the real playback service. Playing writes
 * silent WAV files and an LRC text into the Music folder, scans them into the library and starts
 * the queue. Playing.run then alternates looper idling with real sleeps so the player's threads
 * move on. The main test's steps must stay in order: each one starts from the song, position and
 * lyric offset the previous step left. The second test opens the screen on a queue already moved
 * to its second song.
 */
package com.telrizo.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrizo.equalizermodule.ui.EqualizerActivity;
import com.telrizo.localmusicmodule.ui.SearchActivity;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.PlayListManager;
import com.telrizo.music.view.LyricDialog;
import com.telrizo.vehicleMode.ui.VehicleModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainPlayActivityTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fires start-tracking before the progress change and stop-tracking after it. A listener that
     * acts on the touch callbacks then sees a whole drag, which setProgress alone would not
     * trigger.
     */
    static void seek(SeekBar bar, int ms) {
        SeekBar.OnSeekBarChangeListener l = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(ms);
        l.onStopTrackingTouch(bar);
    }

    @Test
    public void playingSongShowsWithProgressLyricsSeekNextFavouriteAndMenu() throws Exception {
        // np1.lrc sits beside np1.wav with lines at 0 s, 4 s and 40 s. np2.wav gets no lyric file,
        // which the getHasLrc check later relies on.
        Playing.text("np1.lrc", "[00:00.00]first line\n[00:04.00]second line\n[00:40.00]third line\n");
        MusicServiceClient client = Playing.play(60, "np1.wav", "np2.wav");
        ActivityController<MainPlayActivity> c = Robolectric.buildActivity(MainPlayActivity.class, new Intent()).setup();
        MainPlayActivity a = c.get();
        // Lets the service and the main looper settle so the screen shows the playing song before
        // any assertion.
        Playing.run(300);
        assertEquals("np1", text(a, R.id.tv_songName));
        assertEquals("1/2", text(a, R.id.tv_num));
        assertEquals(2, a.mViewPageHelper.getAdapter().getCount());
        assertEquals(0, a.mViewPageHelper.getCurrentItem());
        SeekBar bar = a.findViewById(R.id.sb_seekbar);
        // The songs are 60 s long and the maximum is 60000, so the bar counts milliseconds.
        assertEquals(60000, bar.getMax());
        // A rise in progress over 1.2 s of real time shows the bar follows playback with no input.
        int before = bar.getProgress();
        Playing.run(1200);
        assertTrue(bar.getProgress() > before);

        // Dragging the bar seeks the service; the lyric line follows the time.
        seek(bar, 41000);
        Playing.run(700);
        // 41000 ms is past the 40 s timestamp, so the third line is current.
        assertTrue(bar.getProgress() >= 41000);
        assertEquals("third line", a.lrv.getCurrentSentence());
        assertEquals("third line", ((TextView) a.tv_nextLyric.getCurrentView()).getText().toString());
        seek(bar, 1000);
        Playing.run(700);
        assertTrue(bar.getProgress() < 41000);
        // 1000 ms falls between the 0 s and 4 s lines, so the first line is current again.
        assertEquals("first line", a.lrv.getCurrentSentence());
        assertEquals("first line", ((TextView) a.tv_nextLyric.getCurrentView()).getText().toString());

        // A tap on the cover shows the lyric panel; its dialog moves the lines 3 s earlier.
        a.mViewPageHelper.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, a.lrv.getVisibility());
        assertEquals(View.GONE, a.mViewPageHelper.getVisibility());
        a.lrv.findViewById(R.id.btn_lyrics).performClick();
        LyricDialog dialog = (LyricDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 6; i++) {
            dialog.findViewById(R.id.ib_lyric_advance).performClick();
        }
        Playing.run(700);
        // Play is now near 2.4 s: 1 s from the seek plus two 0.7 s runs. Moved 3 s earlier, the
        // second line falls at 1 s and is current, while the third, now at 37 s, is not yet.
        assertEquals("second line", a.lrv.getCurrentSentence());

        // Next plays the second song; it has no lyric file.
        Host.click(a, R.id.btn_next);
        Playing.run(700);
        assertEquals("np2", client.getPlayingSong().getSong_name());
        assertEquals("np2", text(a, R.id.tv_songName));
        assertEquals("2/2", text(a, R.id.tv_num));
        // The cover pager's page follows the song's place in the queue, so the second song is item
        // 1.
        assertEquals(1, a.mViewPageHelper.getCurrentItem());
        assertFalse(a.lrv.getHasLrc());

        // Favourite marks the playing song.
        assertFalse(PlayListManager.getInstant().isLove(client.getPlayingSong()));
        Host.click(a, R.id.ib_my_love);
        assertTrue(PlayListManager.getInstant().isLove(client.getPlayingSong()));

        // The more-menu opens the screens it names.
        Host.click(a, R.id.ib_more);
        assertTrue(a.mainPlayPopWindow.isShowing());
        View menu = a.mainPlayPopWindow.getContentView();
        int[] items = {R.id.ll_search, R.id.ll_eq, R.id.ll_vehicle, R.id.ll_songInfo};
        Class<?>[] screens = {SearchActivity.class, EqualizerActivity.class, VehicleModeActivity.class, SongInfoActivity.class};
        // items and screens are parallel arrays and must stay in the same order.
        // getNextStartedActivity removes the intent it returns, so each check sees only the launch
        // from its own click.
        for (int i = 0; i < items.length; i++) {
            menu.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        c.pause().stop().destroy();
    }

    /** Opened on the second song of the queue, the counter shows its place at once. */
    @Test
    public void counterShowsThePlayingSongsPlace() throws Exception {
        MusicServiceClient client = Playing.play(60, "cn1.wav", "cn2.wav");
        // The skip happens before the screen exists. The counter must therefore come from the
        // place the service holds when the screen starts.
        client.next(Host.app());
        Playing.run(700);
        ActivityController<MainPlayActivity> c = Robolectric.buildActivity(MainPlayActivity.class, new Intent()).setup();
        Playing.run(300);
        assertEquals("2/2", text(c.get(), R.id.tv_num));
        c.pause().stop().destroy();
    }
}
