/*
 * Drives the About screen through the real path: home, settings menu, About, with an update server
 * offering version 3.0. Each test first reaches home and dismisses the startup offer with "later"
 * through homeAfterLater. One test checks the shown versions, the web link, and the install flow,
 * where a refused install permission routes through the system settings before the package
 * installer is started. The other checks that ignoring the version in About's offer keeps it from
 * being offered at the next start. The server started for each test is stopped after it.
 */
package com.telrizo.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.common.AppPaths;
import com.telrizo.networkmodule.onlineupdate.DownloadService;
import standin.update.UpdateServer;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** About, opened from the settings menu: version, links, and the install of the downloaded update. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * Set by homeAfterLater for each test, so tearDown stops the server that test started.
     */
    private UpdateServer server;

    @After
    public void tearDown() {
        UpdateCheckTest.stop(server);
    }

    /** The home screen once the update server offers 3.0 (with this APK) and "later" is tapped on its offer. */
    private Activity homeAfterLater(byte[] apk) throws Exception {
        server = new UpdateServer(3, "3.0", "Notes", apk);
        // Points the update check at this server's address before home starts, since home runs the
        // check when it launches.
        System.setProperty("com.telrizo.update.baseurl", server.start());
        // Wi-Fi, so the check goes on to download the offered APK.
        Host.network(ConnectivityManager.TYPE_WIFI);
        File download = new File(AppPaths.DOWNLOAD_DIR);
        // Storage is rooted at the download folder's parent so the update's download path lies
        // inside the emulated external storage; the folder is then created for the download to
        // land in.
        ShadowEnvironment.setExternalStorageDirectory(download.getParentFile().toPath());
        download.mkdirs();
        Activity home = UpdateCheckTest.startHome();
        // The offer dialog appears only after the check answers on a worker thread, so this polls
        // for it.
        UpdateCheckTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_next_promt).performClick());
        return home;
    }

    @Test
    public void showsVersionLinksAndInstallsTheDownloadedUpdate() throws Exception {
        Activity home = homeAfterLater(new byte[]{'P', 'K', 3, 4, 1, 2, 3});
        assertTrue(Host.click(home, R.id.btn_nav_setting));
        assertTrue(Host.click(home, R.id.rl_about_layout));
        Activity about = Host.next(home);
        assertTrue(about instanceof AboutActivity);
        assertEquals("Version 1.0", text(about, R.id.tv_about_version));
        assertEquals("3.0", text(about, R.id.tv_update_version));

        assertTrue(Host.click(about, R.id.tv_url));
        // The link opens a browser view of the site rather than a screen of the app.
        assertEquals(Uri.parse("https://www.example.com"), Shadows.shadowOf(about).getNextStartedActivity().getData());

        assertTrue(Host.click(about, R.id.rl_about_version_update));
        // Installs are refused here, after About opened but before Install is tapped, so the tap
        // has to ask for the permission first.
        Shadows.shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(false);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("3.0", ((TextView) offer.findViewById(R.id.tv_version_name)).getText().toString());
        assertTrue(offer.findViewById(R.id.tv_install).performClick());
        // The first activity started is the system's unknown-sources settings screen, which the
        // app waits on for a result.
        Intent permission = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, permission.getAction());
        // the system: the user allows installs, and a package installer is there
        Shadows.shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(true);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://com.telrizo.music/download/FiiOMusic.apk"),
                "application/vnd.android.package-archive");
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "android.installer";
        installer.activityInfo.name = "InstallActivity";
        // Gives the install view intent a resolving activity, so the app finds an installer to
        // start.
        Shadows.shadowOf(about.getPackageManager()).addResolveInfoForIntent(view, installer);
        // Returns OK for the settings request, which makes the app go on to the install.
        Shadows.shadowOf(about).receiveResult(permission, Activity.RESULT_OK, null);
        Intent install = Shadows.shadowOf(about).getNextStartedActivity();
        // filterEquals compares action, data and type, so this checks the content URI and APK MIME
        // type and ignores extras and flags.
        assertTrue(install.filterEquals(view));
    }

    /** Ignore in the offer that About shows holds: the next start offers that version no more. */
    @Test
    public void ignoreInAboutHoldsAtTheNextStart() throws Exception {
        Activity home = homeAfterLater(new byte[]{'P', 'K', 3, 4});
        assertTrue(Host.click(home, R.id.btn_nav_setting));
        assertTrue(Host.click(home, R.id.rl_about_layout));
        Activity about = Host.next(home);
        assertTrue(Host.click(about, R.id.rl_about_version_update));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ignore).performClick());
        // About is closed and the app is left through the settings menu's exit and its confirm, so
        // the next start runs the check afresh.
        about.finish();
        assertTrue(Host.click(home, R.id.rl_exit_layout));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick());
        Host.idle(100);

        UpdateCheckTest.startHome();
        Service check = Host.service(DownloadService.class);
        // The download service stops itself once the check is done, so the offer, if any, has had
        // its chance to appear.
        UpdateCheckTest.waitFor(() -> Shadows.shadowOf(check).isStoppedBySelf());
        Host.idle(100);
        // The latest dialog is the last one created, so a new offer would be showing here; only
        // the dismissed exit dialog is found.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
