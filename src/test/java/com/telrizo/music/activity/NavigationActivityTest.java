package com.telrizo.music.activity;

import static com.telrizo.music.TestAudio.wav;
import static com.telrizo.music.service.Wavs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrizo.localmusicmodule.ui.LocalMusicActivity;
import com.telrizo.localmusicmodule.ui.SearchActivity;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.dlna.activity.DLNAActivity;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.playlistmodule.ui.PlayListActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class NavigationActivityTest {
    static {
        if (System.getProperty("com.telrizo.update.baseurl") == null) {
            System.setProperty("com.telrizo.update.baseurl", "http://127.0.0.1:1");
        }
    }

    /**
     * Scan from the home header, play from the local music list, back home: the library count, the header,
     * the recent and often-played lists follow what played; the mini player pauses and skips; a recent row
     * plays its song again; the entries open their screens.
     */
    @Test
    public void recentListsMiniPlayerAndEntries() throws Exception {
        MediaPlayerService service = start(3);
        NavigationActivity home = home();
        assertEquals("0", text(home, R.id.tv_count_l));
        scan(home);
        assertEquals("3", text(home, R.id.tv_count_l));

        // The first local song, then the mini player's next.
        playFromLocal(home, 0, service);
        String first = service.getPlayingSong().getSong_name();
        assertEquals(first, text(home, R.id.tv_listmain_header_song_name));
        assertEquals(first, rows(home)[0]);
        Thread.sleep(1100);
        assertTrue(Host.click(home, R.id.ib_nav_next));
        waitFor(() -> service.getPlayState() == 0 && !first.equals(service.getPlayingSong().getSong_name()));
        String second = service.getPlayingSong().getSong_name();
        Host.idle(1000);
        assertEquals(second, text(home, R.id.tv_listmain_header_song_name));
        assertEquals(second + "," + first, String.join(",", rows(home)));

        // The first song once more, then the third (play times count in seconds of the wall clock): the
        // recent list leads with the third, the often-played list with the first.
        Thread.sleep(1100);
        playFromLocal(home, 0, service);
        Thread.sleep(1100);
        playFromLocal(home, 2, service);
        String third = service.getPlayingSong().getSong_name();
        assertEquals(third + "," + first + "," + second, String.join(",", rows(home)));
        assertTrue(Host.click(home, R.id.tv_often));
        Host.idle(100);
        assertEquals(first, rows(home)[0]);

        // A row plays its song from the list; playing from the lists leaves their order as it is. The mini
        // player pauses it.
        recent(home).getChildAt(0).performClick();
        waitFor(() -> service.getPlayState() == 0 && first.equals(service.getPlayingSong().getSong_name()));
        assertEquals(11, service.getPlayerFlag());
        Host.idle(1000);
        assertEquals(first, text(home, R.id.tv_listmain_header_song_name));
        assertEquals(first, rows(home)[0]);

        // The header pages through the queue: the page it settles on plays.
        ViewPager header = (ViewPager) home.findViewById(R.id.vp_listmain);
        assertEquals(0, header.getCurrentItem());
        header.setCurrentItem(1, true);
        for (int frame = 0; frame < 120; frame++) {
            // the pager settles frame by frame, as each frame draws it
            header.computeScroll();
            Host.idle(16);
        }
        waitFor(() -> service.getPlayState() == 0 && !first.equals(service.getPlayingSong().getSong_name()));
        assertEquals(rows(home)[1], service.getPlayingSong().getSong_name());
        assertTrue(Host.click(home, R.id.ib_nav_play));
        waitFor(() -> service.getPlayState() == 1);

        // The entries.
        assertSame(PlayListActivity.class, open(home, R.id.rl_playlist));
        assertSame(MyMusicActivity.class, open(home, R.id.rl_my_music));
        assertSame(DLNAActivity.class, open(home, R.id.rl_dlna));
        assertSame(SearchActivity.class, open(home, R.id.btn_nav_search));
        assertTrue(Host.click(home, R.id.btn_nav_setting));
        Host.idle(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_setting_menu).getVisibility());
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.fl_setting_menu).getVisibility());
    }

    /**
     * Memory play on: after the exit from the settings menu, a new start resumes the last queue at the song
     * that played.
     */
    @Test
    public void memoryPlayResumesLastQueue() throws Exception {
        MediaPlayerService service = start(2);
        NavigationActivity home = home();
        scan(home);
        assertTrue(Host.click(home, R.id.btn_nav_setting));
        Host.idle(100);
        assertTrue(Host.click(home, R.id.rl_local_music));
        LocalMusicActivity local = (LocalMusicActivity) Host.next(home);
        Host.idle(1000);
        RecyclerView songs = ((ViewPager) local.findViewById(R.id.vp_local)).getChildAt(0).findViewById(R.id.rc_view);
        songs.getChildAt(1).performClick();
        waitFor(() -> service.getPlayState() == 0);
        String playing = service.getPlayingSong().getSong_name();
        Long[] queue = service.getQueue();
        local.finish();
        Host.idle(100);

        Host.click(home, R.id.st_memroy_play);
        assertTrue(Host.click(home, R.id.rl_exit_layout));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick());
        Host.idle(100);
        assertTrue(home.isDestroyed());

        MediaPlayerService again = Host.service(MediaPlayerService.class);
        assertTrue(again != service);
        home = home();
        waitFor(() -> again.getPlayState() == 0);
        assertEquals(playing, again.getPlayingSong().getSong_name());
        assertEquals(java.util.Arrays.asList(queue), java.util.Arrays.asList(again.getQueue()));
        Host.idle(500);
        assertEquals(playing, text(home, R.id.tv_listmain_header_song_name));
    }

    /** Songs in the Music folder, the guide seen before, the service ready to bind. */
    private static MediaPlayerService start(int count) throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        String[] names = {"Alpha", "Beta", "Gamma"};
        for (int i = 0; i < count; i++) {
            wav(new File(music, names[i] + ".wav"), 60, names[i], "Ann", "First", "Rock");
        }
        Host.app().getSharedPreferences("FiiOMusic", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        return Host.service(MediaPlayerService.class);
    }

    /** Scan all storage from the home header's button, and back home. */
    private static void scan(Activity home) throws InterruptedException {
        assertTrue(Host.click(home, R.id.btn_listmain_scanmusic));
        ScanActivity scan = (ScanActivity) Host.next(home);
        assertTrue(Host.click(scan, R.id.ib_scan_all));
        ScanningActivity scanning = (ScanningActivity) Host.next(scan);
        TextView status = (TextView) scanning.findViewById(R.id.scan_text_status);
        waitFor(() -> "scanning completed".equals(String.valueOf(status.getContentDescription())));
        assertTrue(Host.click(scanning, R.id.scan_ok));
        Host.idle(600);
    }

    /** Local music from the home screen: the row's song plays, and back home. */
    private static void playFromLocal(Activity home, int row, MediaPlayerService service) throws InterruptedException {
        assertTrue(Host.click(home, R.id.rl_local_music));
        LocalMusicActivity local = (LocalMusicActivity) Host.next(home);
        Host.idle(1000);
        RecyclerView songs = ((ViewPager) local.findViewById(R.id.vp_local)).getChildAt(0).findViewById(R.id.rc_view);
        String name = ((TextView) songs.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
        songs.getChildAt(row).performClick();
        waitFor(() -> service.getPlayState() == 0 && name.equals(service.getPlayingSong().getSong_name()));
        local.finish();
        Host.idle(1000);
    }

    /** The launcher, straight to the home screen. */
    private static NavigationActivity home() {
        SplashActivity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.idle(1500);
        NavigationActivity home = (NavigationActivity) Host.next(splash);
        Host.idle(500);
        return home;
    }

    private static Class<?> open(Activity home, int id) {
        assertTrue(Host.click(home, id));
        Activity opened = Host.next(home);
        Host.idle(100);
        opened.finish();
        Host.idle(100);
        return opened.getClass();
    }

    private static RecyclerView recent(Activity home) {
        return (RecyclerView) home.findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    /** The song names the recent list shows, top down. */
    private static String[] rows(Activity home) {
        RecyclerView list = recent(home);
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.tv_songName)).getText().toString();
        }
        return names;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
