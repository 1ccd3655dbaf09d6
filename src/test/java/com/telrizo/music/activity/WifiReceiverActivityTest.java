/*
 * Exercises the Wi-Fi transfer screen, reached from the home screen's settings. The screen shows
 * the upload server's address and lets a save folder be chosen in a dialog. A file uploaded
 * through the served page's form is stored in that folder and listed by the page, and the stored
 * song can then be scanned into the library. A second test follows the address line as Wi-Fi state
 * broadcasts arrive. Requests go through Uploads, row and name read list rows through the adapter,
 * and stopServer stops the services after each test.
 */
package com.telrizo.music.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.TestAudio;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.wifitransfer.service.Uploads;
import com.telrizo.product.DeviceManager;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiReceiverActivityTest {
    static {
        // the home screen's update check goes to this machine
        System.setProperty("com.telrizo.update.baseurl", "http://127.0.0.1:9");
    }

    @After
    public void stopServer() {
        Host.stopServices();
    }

    /**
     * Home → settings → Wi-Fi transfer: the screen shows the address, a save folder is chosen, and a
     * song uploaded by the page's form lands there, is listed by the page and can be scanned.
     */
    @Test
    public void receiveFromHome() throws Exception {
        Uploads.wifiOnThisMachine();
        File incoming = new File(Environment.getExternalStorageDirectory(), "Incoming");
        incoming.mkdirs();

        Activity home = Host.launch(NavigationActivity.class, new Intent());
        Host.click(home, R.id.btn_nav_setting);
        Host.idle(100);
        assertTrue(Host.click(home, R.id.rl_wifi_transfer));
        Activity receiver = Host.next(home);
        assertTrue(receiver instanceof WifiReceiverActivity);
        Host.idle(100);
        assertEquals("http://127.0.0.1:12345", ((TextView) receiver.findViewById(R.id.tv_phone_thith_wifitransfer)).getText().toString());

        // the save folder: the storage volume, then its folder Incoming, ticked and confirmed
        ShadowBuild.setProduct("X7"); // a device whose save-folder dialog lists every volume
        // Detection runs again so the product value set just above takes effect.
        DeviceManager.getInstance().detectDevice();
        Host.click(receiver, R.id.ib_setting);
        Dialog keep = ShadowDialog.getLatestDialog();
        Host.idle(100);
        ListView folders = keep.findViewById(R.id.lv_paths);
        // Clicking the first row, the storage volume, opens it, and the list reloads while the
        // loop below polls.
        folders.performItemClick(row(folders, 0), 0, 0);
        // Polls up to 100 times, about 4 s, until the first row is Incoming; name returns empty
        // text while the list is still too short.
        for (int i = 0; i < 100 && !name(folders, 0).equals("Incoming"); i++) {
            Thread.sleep(20);
            Host.idle(20);
        }
        View row = row(folders, 0);
        // Ticking the checkbox of the first row selects Incoming, which the path line then shows.
        row.findViewById(R.id.cb_select).performClick();
        assertEquals(incoming.getAbsolutePath(), ((TextView) keep.findViewById(R.id.tv_path)).getText().toString());
        keep.findViewById(R.id.button_true).performClick();

        // the page, an upload from it, the page's list
        assertTrue(Uploads.get("/").contains("<form"));
        File song = new File(receiver.getCacheDir(), "song.wav");
        TestAudio.wav(song, 1, "Sent", "Artist", "Album", "Genre");
        byte[] bytes = Files.readAllBytes(song.toPath());
        // The name sent with the upload, not the local file name, names the stored file.
        assertEquals(200, Uploads.upload("My song.wav", bytes));
        File received = new File(incoming, "My song.wav");
        assertArrayEquals(bytes, Files.readAllBytes(received.toPath()));
        // The list shows the size in KB with two decimals, computed as bytes / 1024 in float and
        // formatted with the default locale, as the expected text is.
        assertEquals("[{\"name\":\"My song.wav\",\"size\":\"" + String.format("%.2f", bytes.length / 1024f) + "KB\"}]", Uploads.get("/files"));

        MusicScanner scanner = new MusicScanner(Host.app());
        // startScan comes before scanFile, and the lookup below runs only after flushSongs.
        scanner.startScan();
        scanner.scanFile(received);
        scanner.flushSongs();
        assertNotNull(new SongQuery().getSongByPath(received.getAbsolutePath(), 0));

        receiver.finish();
        Host.idle(100);
    }

    /** The screen follows the Wi-Fi state: no network gives the hint, a connect event the address, a disconnect the hint again. */
    @Test
    public void addressFollowsWifi() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi starts disconnected, so the screen opens with the hint rather than an address.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity receiver = Host.launch(WifiReceiverActivity.class, new Intent());
        TextView address = receiver.findViewById(R.id.tv_phone_thith_wifitransfer);
        String hint = receiver.getString(R.string.wifi_checked_is_connected);
        assertEquals(hint, address.getText().toString());

        Uploads.wifiOnThisMachine();
        NetworkInfo.State[] states = {NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED};
        String[] shown = {"http://127.0.0.1:12345", hint};
        for (int i = 0; i < states.length; i++) {
            Intent changed = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // Each broadcast carries only the new state: CONNECTED should show the address, then
            // DISCONNECTED the hint again, checked in that order.
            changed.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, states[i]));
            receiver.sendBroadcast(changed);
            Host.idle(100);
            assertEquals(shown[i], address.getText().toString());
        }
        receiver.finish();
        Host.idle(100);
    }

    private static View row(ListView list, int position) {
        // With a null convertView, getView builds a new row on each call, so the returned row is
        // not the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(ListView list, int position) {
        // Positions past the end give empty text, so the polling loop can call this before the
        // list fills.
        return list.getAdapter().getCount() <= position ? "" : ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }
}
