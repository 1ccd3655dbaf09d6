package com.telrizo.music.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.common.AppPaths;
import com.telrizo.music.service.Wavs;
import standin.update.UpdateServer;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The home screen's update check against the update server's stand-in, the download and the install offer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private UpdateServer server;

    @After
    public void tearDown() {
        stop(server);
    }

    /** Stops the stand-in, if one was started, and points the check back at a closed port of this machine, as the build sets it. */
    public static void stop(UpdateServer server) {
        if (server != null) {
            server.stop();
        }
        System.setProperty("com.telrizo.update.baseurl", "http://127.0.0.1:9");
    }

    @Test
    public void homeFindsNewerVersionDownloadsItAndOffersTheInstall() throws Exception {
        byte[] apk = new byte[30000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        server = new UpdateServer(2, "2.0", "Faster start@Smaller download", apk);
        System.setProperty("com.telrizo.update.baseurl", server.start());
        Host.network(ConnectivityManager.TYPE_WIFI);
        // the device's Download folder, where the program keeps the update
        File download = new File(AppPaths.DOWNLOAD_DIR);
        ShadowEnvironment.setExternalStorageDirectory(download.getParentFile().toPath());
        download.mkdirs();

        Activity home = startHome();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.0", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        ListView notes = dialog.findViewById(R.id.lv_update_content);
        assertEquals(2, notes.getAdapter().getCount());
        assertEquals("Smaller download", notes.getAdapter().getItem(1));
        assertArrayEquals(apk, Files.readAllBytes(new File(download, "FiiOMusic.apk").toPath()));

        // install: the unknown-sources page first, then the package installer with the provider's address
        Shadows.shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(false);
        assertTrue(dialog.findViewById(R.id.tv_install).performClick());
        Intent permission = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, permission.getAction());
        Shadows.shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        Shadows.shadowOf(home).receiveResult(permission, Activity.RESULT_OK, null);
        Intent install = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.telrizo.music/download/FiiOMusic.apk", install.getData().toString());
    }

    /** From the launcher to the home screen (past the first-run guide). */
    static Activity startHome() {
        PreferenceStore.getInstance("FiiOMusic").putBoolean("isFirstIn", false);
        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.idle(1500);
        Activity home = Host.next(splash);
        assertTrue(home instanceof NavigationActivity);
        return home;
    }

    /** Runs the main looper while the program's network and worker threads do their part. */
    static void waitFor(BooleanSupplier done) {
        Wavs.waitFor(done, 15000);
    }
}
