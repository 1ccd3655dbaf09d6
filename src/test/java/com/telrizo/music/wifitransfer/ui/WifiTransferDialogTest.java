/*
 * Drives the whole Wi-Fi send flow through the app's own screens under Robolectric. Two WAV songs
 * are scanned into the library, and the receiver's save folder is set. The receiver is opened from
 * settings, and both songs are picked in multi-select on the songs tab and sent through the
 * transfer dialog. settle repeatedly runs the main looper while background threads work, and find
 * locates visible rows by their text. The test ends by comparing the received files with the
 * originals.
 */
package com.telrizo.music.wifitransfer.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.localmusicmodule.ui.LocalMusicActivity;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.TestAudio;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.activity.WifiReceiverActivity;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.wifitransfer.service.Uploads;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WifiTransferDialogTest {
    static {
        // the home screen's update check goes to this machine
        System.setProperty("com.telrizo.update.baseurl", "http://127.0.0.1:9");
    }

    @After
    public void stopServer() {
        Host.stopServices();
    }

    /**
     * Home → settings → Wi-Fi transfer opens the receiver; from the songs tab two songs picked in
     * multi-select are sent: the receiver is found on this machine, the upload's progress is shown
     * and both songs land in the receiver's save folder.
     */
    @Test
    public void sendTwoSongsFromTheSongsTab() throws Exception {
        // Must come before any screen opens, so the receiver and the dialog's search both see a
        // Wi-Fi connection with this machine's address.
        Uploads.wifiOnThisMachine();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        File[] songs = {new File(music, "one.wav"), new File(music, "two.wav")};
        MusicScanner scanner = new MusicScanner(Host.app());
        scanner.startScan();
        for (File song : songs) {
            TestAudio.wav(song, 2, song.getName().replace(".wav", ""), "Artist", "Album", "Genre");
            scanner.scanFile(song);
        }
        // Writes the scanned songs to the library so the songs tab can list them; the titles "one"
        // and "two" are what find looks for.
        scanner.flushSongs();
        File saved = new File(Environment.getExternalStorageDirectory(), "Received");
        PreferenceStore.getInstance("wifi_keep_path").putString("keep_path", saved.getAbsolutePath());

        Activity home = Host.launch(NavigationActivity.class, new Intent());
        Host.click(home, R.id.btn_nav_setting);
        Host.idle(100);
        Host.click(home, R.id.rl_wifi_transfer);
        // The receiver screen opened from home; its server is what the dialog will find and upload
        // to.
        Activity receiver = Host.next(home);
        assertTrue(receiver instanceof WifiReceiverActivity);
        Host.idle(100);

        Host.click(home, R.id.rl_local_music);
        Activity local = Host.next(home);
        assertTrue(local instanceof LocalMusicActivity);
        // The list fills on another thread, so wait until the row "two" is actually shown.
        settle(() -> find(local.getWindow().getDecorView(), "two") != null);
        Host.click(local, R.id.btn_showmult);
        Host.idle(100);
        for (String name : new String[]{"one", "two"}) {
            View row = find(local.getWindow().getDecorView(), name);
            while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
            // Climbs from the title text up to the row directly inside the RecyclerView, then
            // ticks that row's checkbox.
            row.findViewById(R.id.cb_checked).performClick();
        }
        Host.click(local, R.id.btn_wifi_transfer);
        Host.idle(100);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView hosts = dialog.findViewById(R.id.lv_listview);
        // Waits until the search has found at least one receiver.
        settle(() -> hosts.getAdapter().getCount() > 0);
        // another receiver that the search thread finds joins the list on the main thread, where the list reads it
        Thread search = new Thread(() -> WifiTransferDialog.getInstance(local).new SearchCallback().onDeviceFound("other:127.0.0.1"));
        search.start();
        search.join();
        // Right after the thread ends, the count is unchanged: the new receiver is only posted to
        // the main thread.
        assertEquals(1, hosts.getAdapter().getCount());
        Host.idle(20);
        // Running the looper delivers the post, so the list now holds both receivers.
        assertEquals(2, hosts.getAdapter().getCount());
        View host = hosts.getAdapter().getView(0, null, hosts);
        // The first entry is the receiver found on this machine, shown as name and address joined
        // by a colon.
        assertEquals("robolectric:127.0.0.1", ((TextView) host.findViewById(R.id.tv_item_ip)).getText().toString());
        hosts.performItemClick(host, 0, 0);
        // Picking the receiver starts the upload, and the dialog is expected to close once it has
        // finished.
        settle(() -> !dialog.isShowing());
        // After closing, the dialog's bar and title still show the final 100 percent.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb_upload_progress)).getProgress());
        assertEquals("100 %", ((TextView) dialog.findViewById(R.id.tv_show_title)).getText().toString());
        for (File song : songs) {
            assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(new File(saved, song.getName()).toPath()));
        }

        local.finish();
        receiver.finish();
        // Lets the looper run the finishing activities' callbacks before Host.stopServices runs in
        // the after-step.
        Host.idle(100);
    }

    /** Runs the main looper while the program's threads work, until the condition holds. */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms sleep plus 20 ms idle, so roughly 10 to 20 s before giving
        // up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Host.idle(20);
        }
        // Checks the condition once more so a timeout fails here, not later on a null.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first search that returns the first match in child order, or null if there is none.
     */
    private static View find(View v, String text) {
        // contentEquals compares with any CharSequence, including styled text. isShown skips rows
        // that are hidden or inside hidden parents.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
