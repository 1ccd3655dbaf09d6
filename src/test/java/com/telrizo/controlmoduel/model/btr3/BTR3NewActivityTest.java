/*
 * Drives the BTR3 screen against a simulated device whose stored filter value is set to 2 before
 * connecting. The test drags the balance bar to its right end and waits for the device's 0x413
 * value to become {0, 12}. On the filter tab it waits for the slow box to be checked from that
 * stored 2, clicks sd-slow, and expects the device to store 4 with the two boxes switched.
 */
package com.telrizo.controlmoduel.model.btr3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.SeekBar;
import com.telrizo.controlmoduel.R;
import com.telrizo.music.BluetoothHost;
import com.telrizo.music.Host;
import devices.DacDevice;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothHost.RfcommDevice.class)
public class BTR3NewActivityTest {
    @Test
    public void screenSetsBalanceAndShowsAndSetsTheFilter() {
        DacDevice btr3 = BluetoothHost.pair("BTR3");
        // Stored before connecting so the screen's first query reads it.
        btr3.put(0x411, 2);
        Activity screen = BluetoothHost.connect(BluetoothHost.VENDOR + " BTR3");
        assertTrue(screen instanceof BTR3NewActivity);
        BluetoothHost.settle();

        // state tab: the balance bar's right end is R12
        SeekBar balance = screen.findViewById(R.id.btr3_channel_balance);
        // Pressing and releasing at the right edge puts the bar at its maximum, the R12 end.
        BluetoothHost.drag(balance, balance.getWidth(), 1, balance.getWidth(), 1);
        assertTrue(BluetoothHost.runUntil(() -> Arrays.equals(btr3.get(0x413), new byte[]{0, 12}), 20000));
        BluetoothHost.settle();

        // filter tab: shows the device's filter (slow) and sets another
        Host.click(screen, R.id.ll_filter);
        // The result is not asserted, because the tab's views may be built after the click. This
        // only waits before the lookups.
        BluetoothHost.runUntil(() -> screen.findViewById(R.id.cb_slow) != null, 20000);
        CheckBox slow = screen.findViewById(R.id.cb_slow);
        CheckBox sdSlow = screen.findViewById(R.id.cb_sdslow);
        assertTrue(BluetoothHost.runUntil(slow::isChecked, 20000));
        sdSlow.performClick();
        assertTrue(BluetoothHost.runUntil(() -> btr3.get(0x411)[0] == 4, 20000));
        // The filter boxes behave as one choice, so checking sd-slow clears slow.
        assertTrue(sdSlow.isChecked());
        assertFalse(slow.isChecked());
    }
}
