/*
 * Walks the app from the home screen to the Bluetooth device list and into a device screen. Three
 * known models and one bonded device of an unknown model are paired. The test opens the settings
 * Bluetooth row, checks the list shows exactly the three known names with the vendor prefix, taps
 * the Q5 row, and waits for the next activity to be Q5CommActivity. It then checks that only that
 * row reads as connected.
 */
package com.telrizo.controlmoduel.bluetooth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.model.q5Controller.Q5CommActivity;
import com.telrizo.music.BluetoothHost;
import com.telrizo.music.Host;
import com.telrizo.music.activity.NavigationActivity;
import devices.DacDevice;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothHost.RfcommDevice.class)
public class BluetoothAdapterActivityTest {
    @Test
    public void settingsListThePairedDevicesAndATapConnects() {
        String v = BluetoothHost.VENDOR;
        BluetoothHost.pair("Q5");
        BluetoothHost.pair("Q5s");
        BluetoothHost.pair("BTR3");
        // a paired device of a model the module does not know
        BluetoothHost.bond(new DacDevice(DacDevice.BTR3), "X1", "00:11:22:33:44:59");
        Activity home = Host.launch(NavigationActivity.class, new Intent());
        Host.click(home, com.telrizo.music.R.id.btn_nav_setting);
        // Lets queued main-thread work run so the settings view exists before its Bluetooth row is
        // clicked.
        Host.idle(100);
        assertTrue(Host.click(home, com.telrizo.music.R.id.rl_bt_control));
        Activity list = Host.next(home);
        assertTrue(list instanceof BluetoothAdapterActivity);
        Host.idle(100);

        // the paired devices the module knows, the one in the Q5s address range under that name
        RecyclerView rows = list.findViewById(R.id.rc_bt_adapter);
        Set<String> names = new HashSet<>();
        View q5 = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            String name = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_bt_title)).getText().toString();
            names.add(name);
            // Keeps the Q5 row to tap later. If no row matched, q5 stays null, but the set
            // assertion below fails first, so performClick never runs on null.
            if (name.equals(v + " Q5")) {
                q5 = rows.getChildAt(i);
            }
        }
        // The bonded X1 device is absent from the expected set, so a row for an unknown model
        // fails the test.
        assertEquals(Set.of(v + " Q5", v + " Q5s", v + " BTR3"), names);

        q5.performClick();
        // A one-element array lets the lambda store the activity it finds, so the test can check
        // it after the wait.
        Activity[] screen = new Activity[1];
        // Waits until list has started a next activity, failing if none appears within the 20000
        // limit.
        assertTrue(BluetoothHost.runUntil(() -> (screen[0] = Host.next(list)) != null, 20000));
        assertTrue(screen[0] instanceof Q5CommActivity);
        Host.idle(100);
        // After the connect, each row's status is checked, with its name as the assertion message.
        // Only the tapped Q5 row should read bt_connected and every other row bt_disconnected.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView status = rows.getChildAt(i).findViewById(R.id.tv_bt_status);
            String name = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_bt_title)).getText().toString();
            assertEquals(name, list.getString(name.equals(v + " Q5") ? R.string.bt_connected : R.string.bt_disconnected),
                    status.getText().toString());
        }
    }
}
