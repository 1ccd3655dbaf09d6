/*
 * Covers three launches. On the first, the splash screen leads through the three-page guide to the
 * home screen. A later launch goes straight home in a saved language. A launch with an audio file
 * queues the file's folder, plays the file and then moves on home. The static block points the
 * update check at a local address unless a value is already set. Host.idle gives the splash delay,
 * the service and the looper time to run.
 */
package com.telrizo.music.activity;

import static com.telrizo.music.TestAudio.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.product.DeviceManager;

import app.equalizer.dao.EqualizerDao;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static {
        if (System.getProperty("com.telrizo.update.baseurl") == null) {
            System.setProperty("com.telrizo.update.baseurl", "http://127.0.0.1:1");
        }
    }

    /**
     * The Application set up the notification channel, the databases and the device; the first launch goes
     * through the guide's pages to the home screen, the second one straight home, in the saved language.
     */
    @Test
    public void firstLaunchThroughGuideThenStraightHome() throws Exception {
        // The channel already exists before any activity is launched, with high importance and no
        // sound.
        NotificationChannel channel = ((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("com.telrizo.music.MUSIC_CHANNEL_ID");
        assertNotNull(channel);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertNull(channel.getSound());
        // A fresh install has no songs but already holds 8 equalizer rows.
        assertEquals(0, new SongQuery().countSongs());
        assertEquals(8, new EqualizerDao().count());
        assertTrue(DeviceManager.getInstance().isGenericDevice());

        SplashActivity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // 1.5 s covers the splash delay; the splash finishes itself once the next screen is
        // started.
        Host.idle(1500);
        assertTrue(splash.isFinishing());
        GuideActivity guide = (GuideActivity) Host.next(splash);
        ViewPager pager = guide.findViewById(R.id.vp_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation to the third page, index 2, before its start button is clicked.
        pager.setCurrentItem(2, false);
        Host.idle(100);
        assertTrue(Host.click(guide, R.id.iv_start_fiio_music));
        Activity home = Host.next(guide);
        assertTrue(home instanceof NavigationActivity);
        Host.idle(100);
        assertTrue(guide.isDestroyed());

        home.finish();
        Host.idle(100);
        // The language index is saved before the second launch, and the home screen is expected to
        // come up in Locale.GERMANY for index 4.
        Host.app().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("locate_languge_index", 4).commit();
        splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.idle(1500);
        home = Host.next(splash);
        assertTrue(home instanceof NavigationActivity);
        Host.idle(100);
        assertTrue(splash.isDestroyed());
        assertEquals(Locale.GERMANY, home.getResources().getConfiguration().getLocales().get(0));
    }

    /** Opened with an audio file: its folder is queued and the file plays, then the home screen follows. */
    @Test
    public void openedWithAudioFile() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        folder.mkdirs();
        wav(new File(folder, "one.wav"), 2, "One", "Ann", "Shared", "Rock");
        wav(new File(folder, "two.wav"), 2, "Two", "Ann", "Shared", "Rock");
        // An empty two.cue beside the two WAV files; the queued folder list is still expected to
        // hold exactly 2 entries.
        new File(folder, "two.cue").createNewFile();
        // Marking the app as not first-in skips the guide, so the splash goes to the home screen.
        Host.app().getSharedPreferences("FiiOMusic", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();

        MediaPlayerService service = Host.service(MediaPlayerService.class);
        SplashActivity splash = Host.launch(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(folder, "two.wav"))));
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s until the service reports play state 0.
        while (service.getPlayState() != 0 && System.currentTimeMillis() < end) {
            // The sleep lets the service's worker threads progress, while idle runs the main
            // looper.
            Thread.sleep(20);
            Host.idle(50);
        }
        assertEquals(0, service.getPlayState());
        assertEquals(new File(folder, "two.wav").getAbsolutePath(), service.getPlayingSong().getSong_file_path());
        // Player flag 4 together with a folder list of 2 shows that the whole folder was queued,
        // not only the opened file.
        assertEquals(4, service.getPlayerFlag());
        assertEquals(2, service.getFolderMusicList().size());
        // The home screen follows only after a further wait.
        Host.idle(2000);
        assertTrue(Host.next(splash) instanceof NavigationActivity);
    }
}
