/*
 * Runs vehicle mode over a two-song queue and checks that the song pager follows the player
 * through next and previous. It also checks that the progress ring advances, that pause-play
 * toggles the state and that the mode and favourite buttons work. shownSong reads the title of the
 * page the pager actually has on screen.
 */
package com.telrizo.vehicleMode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.Playing;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.PlayListManager;
import com.telrizo.vehicleMode.view.CircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VehicleModeActivityTest {

    /** The song name on the pager's shown page. */
    static String shownSong(VehicleModeActivity a) {
        // A page counts as shown only when its left edge sits at the scroll offset and the pager
        // has settled on its current item. With a 480 px width and item 1, the scroll must be 480
        // and so must that page's left; otherwise the result is null.
        int item = a.vp_song_info.getCurrentItem();
        for (int i = 0; i < a.vp_song_info.getChildCount(); i++) {
            View page = a.vp_song_info.getChildAt(i);
            if (page.getLeft() - a.vp_song_info.getScrollX() == 0 && a.vp_song_info.getScrollX() == item * a.vp_song_info.getWidth()) {
                return ((TextView) page.findViewById(R.id.tv_song_name)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void vehicleModePlaysAndSwitchesSongs() throws Exception {
        MusicServiceClient client = Playing.play(60, "vm1.wav", "vm2.wav");
        ActivityController<VehicleModeActivity> c = Robolectric.buildActivity(VehicleModeActivity.class, new Intent()).setup();
        VehicleModeActivity a = c.get();
        Playing.run(500);
        // The pager holds one page per queued song.
        assertEquals(2, a.pagerAdapter.getCount());
        assertEquals(0, a.vp_song_info.getCurrentItem());
        assertEquals("vm1", shownSong(a));
        CircleProgressBar ring = a.findViewById(R.id.pb_progress);
        int before = ring.getProgress();
        Playing.run(1200);
        // The ring's progress must grow across 1.2 s of playback.
        assertTrue(ring.getProgress() > before);

        Host.click(a, R.id.btn_next);
        Playing.run(700);
        assertEquals("vm2", client.getPlayingSong().getSong_name());
        // The pager follows the player to the next song's page, and back again after previous.
        assertEquals(1, a.vp_song_info.getCurrentItem());
        Host.click(a, R.id.btn_prev);
        Playing.run(700);
        assertEquals("vm1", client.getPlayingSong().getSong_name());
        assertEquals(0, a.vp_song_info.getCurrentItem());

        Host.click(a, R.id.btn_pause_play);
        Playing.run(300);
        // One tap of pause-play moves the state from 0 to 1, and a second tap returns it to 0.
        assertEquals(1, client.getPlayState());
        Host.click(a, R.id.btn_pause_play);
        Playing.run(300);
        assertEquals(0, client.getPlayState());

        int mode = client.getPlayerMode();
        Host.click(a, R.id.ib_play_mode);
        // The play mode steps by one and wraps after 4: mode 2 becomes 3, and mode 4 becomes 0.
        assertEquals(mode == 4 ? 0 : mode + 1, client.getPlayerMode());
        Host.click(a, R.id.ib_my_love);
        // The favourite button marks the song that is currently playing.
        assertTrue(PlayListManager.getInstant().isLove(client.getPlayingSong()));
        c.pause().stop().destroy();
    }
}
