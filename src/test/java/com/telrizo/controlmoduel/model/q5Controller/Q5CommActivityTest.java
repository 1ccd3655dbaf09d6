/*
 * Opens the Q5 screen on a simulated device whose filter, channel balance and auto-off time are
 * set first, and checks how the screen shows them. It then changes each one through the filter
 * dialog and the two seek bars, waiting until the device's register and the screen match.
 */
package com.telrizo.controlmoduel.model.q5Controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;
import com.telrizo.controlmoduel.R;
import com.telrizo.music.BluetoothHost;
import com.telrizo.music.Host;
import devices.DacDevice;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothHost.RfcommDevice.class)
public class Q5CommActivityTest {
    @Test
    public void screenShowsTheDeviceAndSetsFilterBalanceAndAutoOff() {
        DacDevice q5 = BluetoothHost.pair("Q5");
        q5.put(0x03, 2);
        // Balance is two bytes, the side then the steps; side 1 with 3 steps puts the bar 3 below
        // its centre of 10, at 7.
        q5.put(0x04, 1, 3);
        q5.put(0x08, 15);
        Activity screen = BluetoothHost.connect(BluetoothHost.VENDOR + " Q5");
        assertTrue(screen instanceof Q5CommActivity);
        TextView filter = screen.findViewById(R.id.tv_q5_comm_wave_status);
        SeekBar balance = screen.findViewById(R.id.q5_channel_balance);
        SeekBar autoOff = screen.findViewById(R.id.sb_q5_auto_shut);
        // the first round of queries: filter 2, left 3 (bar 7 of 0..20), 15 min (level 3)
        assertTrue(BluetoothHost.runUntil(() -> autoOff.getProgress() == 3, 20000));
        assertEquals(screen.getString(R.string.fiio_q5_wave_filter_status_2), filter.getText().toString());
        assertEquals(7, balance.getProgress());

        Host.click(screen, R.id.btn_q5_comm_wave_selector);
        // The dialog that the selector button has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_sharp_4).performClick();
        assertTrue(BluetoothHost.runUntil(() -> q5.get(0x03)[0] == 4, 20000));
        assertTrue(BluetoothHost.runUntil(() -> filter.getText().toString()
                .equals(screen.getString(R.string.fiio_q5_wave_filter_status_4)), 5000));
        BluetoothHost.settle();

        BluetoothHost.drag(balance, balance.getWidth(), 1, balance.getWidth(), 1);
        // The right end, progress 20, is 10 steps past the centre of 10, written as side 0 with 10
        // steps.
        assertTrue(BluetoothHost.runUntil(() -> Arrays.equals(q5.get(0x04), new byte[]{0, 10}), 20000));
        assertEquals(20, balance.getProgress());
        // the acknowledgement's re-query goes out before the next change (the service keeps only
        // the latest unsent command)
        BluetoothHost.settle();

        BluetoothHost.drag(autoOff, 0, 1, 0, 1);
        assertTrue(BluetoothHost.runUntil(() -> q5.get(0x08)[0] == 0, 20000));
        // Off is stored as a single zero byte.
        assertArrayEquals(new byte[]{0}, q5.get(0x08));
        assertTrue(BluetoothHost.runUntil(() -> autoOff.getProgress() == 0, 20000));
    }
}
