/*
 * Runs two app restarts to check what memory play brings back. First, song b from a three-song
 * queue is paused at 5 s, the player is closed from the notification and the services are stopped.
 * After the restart, b must be back at 5000 ms in state 2 with the same queue, and it resumes from
 * there. Then memory play is turned on, a folder is played with flag 4 and seeked to 6 s, and
 * after the next restart it must play on by itself with the folder restored.
 */
package com.telrizo.music.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.activity.SplashActivity;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.FoldersongUtils;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Memory play: the queue, song and position are kept when the player is closed and come back at the next start. */
@RunWith(RobolectricTestRunner.class)
public class MemoryPlayTest {
    static {
        // the home screen's update check goes to this machine
        System.setProperty("com.telrizo.update.baseurl", "http://127.0.0.1:9");
    }

    @After
    public void stopPlayback() {
        Host.service(MediaPlayerService.class).stopAndReset();
    }

    private static Activity start() {
        Activity splash = Host.launch(SplashActivity.class, new Intent(Host.app(), SplashActivity.class));
        Host.idle(1500);
        Activity home = Host.next(splash);
        assertTrue(home instanceof NavigationActivity);
        Host.idle(100);
        return home;
    }

    private static MusicServiceClient client() {
        MusicServiceClient client = new MusicServiceClient(Host.app());
        client.bind();
        Host.idle(10);
        return client;
    }

    /**
     * The short idle lets the broadcast reach the player before the caller reads the position.
     */
    private static void seek(int msec) {
        Host.app().sendBroadcast(new Intent("com.telrizo.music.service.meidaplayer").putExtra("flag", 8).putExtra("seekToMsec", msec));
        Host.idle(10);
    }

    @Test
    public void queueSongAndPositionComeBackAfterARestart() throws Exception {
        Long[] ids = Wavs.scan(Wavs.write("", "a", 3000, 16), Wavs.write("", "b", 12000, 16), Wavs.write("", "c", 3000, 16));
        PreferenceStore.getInstance("FiiOMusic").putBoolean("isFirstIn", false);
        Activity home = start();
        MusicServiceClient client = client();
        client.playLocal(Host.app(), ids, ids[1], 1);
        Wavs.waitFor(() -> client.getPlayState() == 0 && MediaPlayerService.mFiioMediaPlayer.getDuration() == 12000);
        // The home play button toggles. Right after loading the state is 0, so this click pauses,
        // as the next assert checks.
        Host.click(home, R.id.ib_nav_play);
        assertEquals(1, client.getPlayState());
        seek(5000);

        // the notification's close button ends the player; then the process goes
        Host.app().sendBroadcast(new Intent("com.telrizo.music.notiStop"));
        Host.idle(100);
        // Closing from the notification clears the playing song at once, before the services are
        // stopped.
        assertEquals(null, client.getPlayingSong());
        Host.stopServices();

        home = start();
        MusicServiceClient again = client();
        // Waits for exactly 5000: the song was paused, so the restored position must equal the
        // seek.
        Wavs.waitFor(() -> again.getPlayingSong() != null && MediaPlayerService.mFiioMediaPlayer.getCurrentPosition() == 5000);
        assertEquals("b", again.getPlayingSong().getSong_name());
        assertEquals("memory play off: the song waits", 2, again.getPlayState());
        assertArrayEquals(ids, again.getQueue());
        Host.click(home, R.id.ib_nav_play);
        // A position above 5000 shows that playback resumed from the remembered spot, not from the
        // start.
        Wavs.waitFor(() -> again.getPlayState() == 0 && MediaPlayerService.mFiioMediaPlayer.getCurrentPosition() > 5000);
        assertEquals("b", again.getPlayingSong().getSong_name());

        // a folder played from the folder tab, with memory play on: it plays on by itself after the restart
        PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.memoryplay", true);
        File x1 = Wavs.write("X", "x1", 3000, 16);
        Wavs.write("X", "x2", 12000, 16);
        List<TabFileItem> folder = FoldersongUtils.getTabFileItemsSongByTabFile(Host.app(), x1.getParentFile());
        // Index 1 with flag 4. The 12000 ms duration wait below shows that x2 is the song started.
        again.playFolder(Host.app(), folder, 1, 4);
        Wavs.waitFor(() -> again.getPlayState() == 0 && MediaPlayerService.mFiioMediaPlayer.getDuration() == 12000);
        Host.click(home, R.id.ib_nav_play);
        seek(6000);
        Host.app().sendBroadcast(new Intent("com.telrizo.music.notiStop"));
        Host.idle(100);
        Host.stopServices();

        start();
        MusicServiceClient third = client();
        // Unlike the first restart, state 0 is expected with no click, because memory play is now
        // on.
        Wavs.waitFor(() -> third.getPlayState() == 0 && third.getPlayingSong() != null);
        assertEquals("x2", third.getPlayingSong().getSong_name());
        assertEquals(4, third.getPlayerFlag());
        assertEquals(2, third.getFolderMusicList().size());
        // At least 6000, because the song has been playing again since the restart.
        assertTrue(MediaPlayerService.mFiioMediaPlayer.getCurrentPosition() >= 6000);
    }
}
