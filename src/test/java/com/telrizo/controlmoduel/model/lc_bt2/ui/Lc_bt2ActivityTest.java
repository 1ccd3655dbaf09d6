/*
 * Opens the LC-BT2 state screen on a simulated device and checks its volume and LED, then turns
 * the LED off. On the audio tab it drags the volume slider to its maximum of 32, waiting each time
 * until the device's register holds the new value.
 */
package com.telrizo.controlmoduel.model.lc_bt2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.telrizo.controlmoduel.R;
import com.telrizo.music.BluetoothHost;
import com.telrizo.music.Host;
import devices.DacDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothHost.RfcommDevice.class, qualifiers = "w360dp-h640dp")
public class Lc_bt2ActivityTest {
    @Test
    public void screensShowTheDeviceAndSetLedAndVolume() {
        DacDevice lc_bt2 = BluetoothHost.pair("LC-BT2");
        Activity screen = BluetoothHost.showState(lc_bt2, "LC-BT2");
        assertTrue(screen instanceof Lc_bt2Activity);

        // state tab, as showState waits for it: LED switched off
        assertEquals("20", ((TextView) screen.findViewById(R.id.tv_statevol)).getText().toString());
        CheckBox led = screen.findViewById(R.id.cb_led_control);
        assertTrue(BluetoothHost.runUntil(led::isChecked, 10000));
        // Same start and end point, so this acts as a tap; register 0x43D must drop to 0.
        BluetoothHost.drag(led, 1, 1, 1, 1);
        assertTrue(BluetoothHost.runUntil(() -> lc_bt2.get(0x43D)[0] == 0, 10000));
        assertFalse(led.isChecked());

        // audio tab: the device's volume, then the volume slider to its end (32)
        Host.click(screen, R.id.ll_filter);
        // Waits for the audio tab's slider to exist, without asserting that it did.
        BluetoothHost.runUntil(() -> screen.findViewById(R.id.sl_lc_bt2_vol) != null, 2000);
        TextView volume = screen.findViewById(R.id.tv_lc_bt2_volume_value);
        assertTrue(BluetoothHost.runUntil(() -> "20".equals(volume.getText().toString()), 20000));
        BluetoothHost.settle();
        View slider = screen.findViewById(R.id.sl_lc_bt2_vol);
        BluetoothHost.drag(slider, 0, 1, slider.getWidth(), 1);
        assertTrue(BluetoothHost.runUntil(() -> lc_bt2.get(0x412)[0] == 32, 10000));
        assertTrue(BluetoothHost.runUntil(() -> "32".equals(volume.getText().toString()), 10000));
    }
}
