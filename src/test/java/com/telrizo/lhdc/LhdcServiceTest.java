/*
 * Drives the app from its splash screen to the settings' LHDC switch, then uses LHDCLib's
 * streamed-byte counter to measure how much PCM reaches the LHDC stream. Both tests start through
 * lhdcOn, and song writes and scans silent WAVs so the second test can play them by song id
 * through MusicServiceClient. The byte counter keeps counting across plays, so each test reads it
 * before playing and compares differences. After each test, endProcess stops the services and
 * stores the LHDC preference as off, so every test begins with the switch off.
 */
package com.telrizo.lhdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import com.syrafen.lhdclib.LHDCLib;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.activity.Playing;
import com.telrizo.music.activity.SplashActivity;
import com.telrizo.music.service.Wavs;
import com.telrizo.product.DeviceManager;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.service.MusicServiceClient;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The settings' LHDC switch starts LhdcService, which routes the player's PCM to the LHDC device's stream. */
@RunWith(RobolectricTestRunner.class)
public class LhdcServiceTest {
    static {
        // the home screen's update check goes to this machine
        System.setProperty("com.telrizo.update.baseurl", "http://127.0.0.1:9");
    }

    @After
    public void endProcess() {
        Host.stopServices();
        // The switch's state is persisted in the "setting" store, so it is reset here rather than
        // left for the next test's lhdcOn to find.
        PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.lhdc", false);
    }

    /** A touch on a settings switch (the settings take only pressed switches). */
    private static void touch(Activity home, int id) {
        CompoundButton sw = home.findViewById(id);
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
        Host.idle(10);
    }

    /** From the start: the home screen, its settings menu, the LHDC switch turned on. */
    private static void lhdcOn() throws Exception {
        // Stored before the splash is launched, so the value is already in place when the splash
        // is created.
        PreferenceStore.getInstance("FiiOMusic").putBoolean("isFirstIn", false);
        Activity splash = Host.launch(SplashActivity.class, new Intent(Host.app(), SplashActivity.class));
        // Idling 1500 ms before Host.next gives the splash time to start its next screen, which is
        // then checked to be NavigationActivity.
        Host.idle(1500);
        Activity home = Host.next(splash);
        assertTrue(home instanceof NavigationActivity);
        assertTrue(Host.click(home, R.id.btn_nav_setting));
        Host.idle(10);
        touch(home, R.id.st_lhdc);
        // on its way to the LHDC output the player is told to pause for the route change (flag 25); it is let
        // through before any song plays
        waitFor(() -> FiiOApplication.lhdcMode && DeviceManager.getInstance().getDevice().isHwa()
                && Shadows.shadowOf(Host.app()).getBroadcastIntents().stream()
                        .anyMatch(i -> "com.telrizo.music.service.meidaplayer".equals(i.getAction()) && i.getIntExtra("flag", 0) == 25));
        Host.idle(20);
    }

    @Test
    public void theLhdcSwitchRoutesPlaybackToTheLhdcStream() throws Exception {
        lhdcOn();
        assertEquals(LhdcManager.StatusLhdcService.STATUS_RUNNING, LhdcManager.getInstance().getServiceStatus());

        // Reading the counter first makes the check independent of any bytes it had already
        // counted.
        long before = LHDCLib.sharedLib().getStreamedBytes();
        Playing.play(1, "lhdc.wav");
        // one second of 22.05 kHz mono, handed on as 16-bit stereo
        waitFor(() -> LHDCLib.sharedLib().getStreamedBytes() - before >= 22050 * 4);
        // Idling a further 500 ms after the threshold and then asserting equality checks that
        // exactly 22050 × 4 = 88200 bytes arrive, not merely at least that many.
        Host.idle(500);
        assertEquals(22050 * 4, LHDCLib.sharedLib().getStreamedBytes() - before);
    }

    /** A silent 16-bit stereo PCM WAV in the Music folder, scanned into the library; returns its song id. */
    private static Long song(String name, int rate, int seconds) throws Exception {
        // Each second takes rate × 4 bytes, for two channels of two bytes each; for example, 48000
        // Hz for 3 s gives 576000 data bytes.
        int data = rate * 4 * seconds;
        // A 44-byte RIFF header is followed by data left as zeros, so every sample is silence.
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8: the 36 header bytes after it plus the data.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        // The fmt chunk is 16 bytes long: format 1 (PCM), 2 channels, the sample rate, a byte rate
        // of rate × 4, a block align of 4 and 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 2).putInt(rate).putInt(rate * 4)
                .putShort((short) 4).putShort((short) 16);
        b.put("data".getBytes()).putInt(data);
        File f = new File(Playing.music(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        MusicScanner scanner = new MusicScanner(Host.app());
        scanner.startScan();
        // startScan, scanFile and flushSongs are called in this order before getSongByPath looks
        // the song up by its absolute path.
        scanner.scanFile(f);
        scanner.flushSongs();
        return new SongQuery().getSongByPath(f.getAbsolutePath(), 0).getId();
    }

    private static boolean streamStartedAt(int rate) {
        // Matches the service's log line in full, so any change to its wording makes this check
        // fail.
        return ShadowLog.getLogsForTag("LhdcService").stream().anyMatch(l -> l.msg.equals("start: start stream ---  , sampleRate: " + rate));
    }

    @Test
    public void theStreamRunsAt44Or48KhzAndHoldsWhilePaused() throws Exception {
        Long fortyEight = song("48k.wav", 48000, 3);
        Long ninetySix = song("96k.wav", 96000, 1);
        lhdcOn();
        MusicServiceClient client = new MusicServiceClient(Host.app());
        client.bind();
        Host.idle(10);
        // Clearing the log leaves streamStartedAt to see only the stream starts caused by the
        // plays below.
        ShadowLog.clear();
        long before = LHDCLib.sharedLib().getStreamedBytes();
        client.playLocal(Host.app(), new Long[]{fortyEight}, fortyEight, 0);
        // Half a second of 48 kHz 16-bit stereo (96000 bytes) shows the stream is running before
        // its rate is checked.
        waitFor(() -> LHDCLib.sharedLib().getStreamedBytes() - before > 48000 * 4 / 2);
        assertTrue(streamStartedAt(48000));

        client.playOrPause();
        Host.idle(10);
        // The first sleep lets data already on its way land before the paused count is taken; the
        // second gives time in which any further streaming would show.
        Thread.sleep(300);
        long paused = LHDCLib.sharedLib().getStreamedBytes();
        Thread.sleep(500);
        Host.idle(500);
        assertEquals("paused: the receiver gets nothing", paused, LHDCLib.sharedLib().getStreamedBytes());
        client.playOrPause();
        // 48000 × 4 × 3 = 576000 bytes is the whole three-second file, so equality after a further
        // idle shows that resuming neither skipped nor repeated data.
        waitFor(() -> LHDCLib.sharedLib().getStreamedBytes() - before >= 48000 * 4 * 3);
        Host.idle(500);
        assertEquals("the whole song, nothing twice", 48000 * 4 * 3, LHDCLib.sharedLib().getStreamedBytes() - before);

        client.playLocal(Host.app(), new Long[]{ninetySix}, ninetySix, 0);
        // A 96 kHz source is expected to start the stream at 44100 rather than at its own rate.
        waitFor(() -> streamStartedAt(44100));
    }

    static void waitFor(BooleanSupplier done) {
        // Every wait in this class gets a limit of 30000.
        Wavs.waitFor(done, 30000);
    }
}
