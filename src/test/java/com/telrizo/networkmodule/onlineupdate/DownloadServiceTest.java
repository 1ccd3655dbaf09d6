/*
 * Runs DownloadService against a local UpdateServer whose address is put in the update base-URL
 * property. offer builds a CheckForUpdate from JSON, clears earlier broadcasts and starts the
 * service with it. awaitDownloaded then polls for the success broadcast, and each step checks the
 * record that UpdateInfoDbManager keys by the APK URL, along with the file's bytes. The steps
 * share one server, database record and APK file, so their order matters: mobile first, then
 * Wi-Fi, resume, ignore, and newer version.
 */
package com.telrizo.networkmodule.onlineupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.google.gson.Gson;
import com.telrizo.music.Host;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.activity.UpdateCheckTest;
import com.telrizo.music.common.AppPaths;
import com.telrizo.music.dao.UpdateInfoDbManager;
import com.telrizo.music.db.bean.UpdateInfo;
import com.telrizo.music.entity.CheckForUpdate;
import standin.update.UpdateServer;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** When the download service fetches an offered update: Wi-Fi only, new versions, resumes, ignored versions. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Held in a field so tearDown can stop it even when an assertion fails partway through.
     */
    private UpdateServer server;

    @After
    public void tearDown() {
        UpdateCheckTest.stop(server);
    }

    @Test
    public void offeredVersionsAreFetchedOnWifiResumedAndIgnoredAsAsked() throws Exception {
        byte[] apk = new byte[50000];
        // A repeating i % 251 pattern makes bytes at different offsets differ, so a resume that
        // writes at the wrong position cannot produce a matching file.
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i % 251);
        }
        server = new UpdateServer(3, "3.0", "Notes", apk);
        System.setProperty("com.telrizo.update.baseurl", server.start());
        File file = new File(AppPaths.DOWNLOAD_DIR, "FiiOMusic.apk");
        new File(AppPaths.DOWNLOAD_DIR).mkdirs();
        // an apk left in the Download folder from before, with no record of it
        Files.write(file.toPath(), new byte[70000]);
        UpdateInfoDbManager db = new UpdateInfoDbManager();
        String key = NavigationActivity.updateBaseUrl() + "/MusicAndroid.apk";

        // on a mobile network nothing is fetched
        Host.network(ConnectivityManager.TYPE_MOBILE);
        offer(2);
        Host.idle(500);
        // After 500 ms of looper time on mobile, no record exists for the APK URL.
        assertNull(db.findByUrl(key));

        // on Wi-Fi the offer is fetched (in place of the old file) and announced
        Host.network(ConnectivityManager.TYPE_WIFI);
        offer(2);
        awaitDownloaded();
        UpdateInfo info = db.findByUrl(key);
        // The state value the record holds once a download has finished.
        assertEquals(3, (int) info.getDownloadState());
        // The record takes the offered version code 2, not the server's own version 3.
        assertEquals(2, (int) info.getVersionCode());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // a broken-off download goes on from where it stopped
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(20000);
        }
        info.setDownloadState(2);
        info.setFinishedSize(20000L);
        // Cuts the file to its first 20000 bytes and records the same state and size as an
        // interrupted download. The full match afterwards shows the last 30000 bytes were appended
        // at offset 20000.
        db.update3(info);
        offer(2);
        awaitDownloaded();
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // "ignore" on the offer: the same version is not offered again while this version is installed
        Host.app().getSharedPreferences("FiiOMusic", Context.MODE_PRIVATE).edit().putBoolean("updateignore", true)
                .putString("versionname", "1.0").commit();
        offer(2);
        Host.idle(500);
        // offer cleared the earlier broadcasts, so any success broadcast here would have come from
        // this offer alone.
        assertFalse(announced());

        // a newer version replaces the file
        file.delete();
        // A 3-byte file under the APK's name; the download of version 3 must overwrite it with the
        // full APK.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        offer(3);
        awaitDownloaded();
        assertEquals(3, (int) db.findByUrl(key).getVersionCode());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    private static void offer(int versionCode) {
        // A minimal answer with code 0, the given version code, and a version name of "v" plus
        // that code.
        CheckForUpdate check = new Gson().fromJson("{\"code\":0,\"versionCode\":" + versionCode
                + ",\"versionName\":\"v" + versionCode + "\",\"updateLog\":\"a@b\"}", CheckForUpdate.class);
        Shadows.shadowOf(Host.app()).clearBroadcastIntents();
        // Passes the offer to the service as an extra in its start intent.
        Host.app().startService(new Intent(Host.app(), DownloadService.class).putExtra("com.telrizo.checkforupdate", check));
    }

    private static void awaitDownloaded() throws InterruptedException {
        // Up to 1500 rounds of 10 ms idle plus 10 ms sleep, so about 15 to 30 s.
        for (int i = 0; i < 1500 && !announced(); i++) {
            Host.idle(10);
            Thread.sleep(10);
        }
        assertTrue(announced());
    }

    private static boolean announced() {
        // Only the broadcasts sent since the last offer count, because offer clears the list
        // first.
        for (Intent sent : Shadows.shadowOf(Host.app()).getBroadcastIntents()) {
            if ("com.telrizo.music.downloadapk.success".equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
