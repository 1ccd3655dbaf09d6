/*
 * Starts the app under Robolectric through the splash and home screens and plays a 12 s WAV. It
 * seeks to 5 s, closes the player from the notification and stops the services, then starts the
 * app again. With the memory-play type set to 0, the song that comes back must be the same one,
 * waiting in state 2 at position 0.
 */
package com.telrizo.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.Host;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.activity.SplashActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The memory-play mode of the settings: "the song only" brings the song back from its start, not its position. */
@RunWith(RobolectricTestRunner.class)
public class MemoryPlayModeTest {
    static {
        // the home screen's update check goes to this machine
        System.setProperty("com.telrizo.update.baseurl", "http://127.0.0.1:9");
    }

    /**
     * Resets the service after the test so the next test starts with no song or queue loaded.
     */
    @After
    public void tearDown() {
        Host.service(MediaPlayerService.class).stopAndReset();
    }

    @Test
    public void songOnlyModeStartsTheRememberedSongAgain() throws Exception {
        Long[] ids = Wavs.scan(Wavs.write("", "kept", 12000, 16));
        // With isFirstIn false, the splash is expected to lead to NavigationActivity, which start
        // asserts.
        PreferenceStore.getInstance("FiiOMusic").putBoolean("isFirstIn", false);
        PreferenceStore.getInstance("setting").putInt("com.telrizo.music.memoryplay.type", 0);
        start();
        MusicServiceClient client = client();
        client.playLocal(Host.app(), ids, ids[0], 1);
        // Waits for state 0 and the full 12000 ms duration so that the seek lands on a loaded
        // track.
        Wavs.waitFor(() -> client.getPlayState() == 0 && MediaPlayerService.mFiioMediaPlayer.getDuration() == 12000);
        // Flag 8 with seekToMsec moves the position, and the wait below confirms it reached 5000.
        Host.app().sendBroadcast(new Intent("com.telrizo.music.service.meidaplayer").putExtra("flag", 8).putExtra("seekToMsec", 5000));
        Wavs.waitFor(() -> MediaPlayerService.mFiioMediaPlayer.getCurrentPosition() >= 5000);
        // the notification's close button ends the player; then the process goes
        Host.app().sendBroadcast(new Intent("com.telrizo.music.notiStop"));
        Host.idle(100);
        Host.stopServices();

        start();
        MusicServiceClient again = client();
        // State 2 is a loaded song that is not playing. The idle lets any late restore of the
        // position happen before the check.
        Wavs.waitFor(() -> again.getPlayingSong() != null && again.getPlayState() == 2);
        Host.idle(500);
        assertEquals("kept", again.getPlayingSong().getSong_name());
        assertEquals(0, MediaPlayerService.mFiioMediaPlayer.getCurrentPosition());
    }

    private static void start() {
        Activity splash = Host.launch(SplashActivity.class, new Intent(Host.app(), SplashActivity.class));
        Host.idle(1500);
        // start is called before each client is bound, and the services come up with the home
        // screen.
        assertTrue(Host.next(splash) instanceof NavigationActivity);
        Host.idle(100);
    }

    private static MusicServiceClient client() {
        MusicServiceClient client = new MusicServiceClient(Host.app());
        client.bind();
        Host.idle(10);
        return client;
    }
}
