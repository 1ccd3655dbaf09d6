/*
 * Opens the EH3 screen on a simulated device whose battery, power-off time and format LED are set
 * before connecting, and checks that the screen shows them. It then turns the LED off and drags
 * the power-off slider to its end, waiting each time for the device's register to change.
 */
package com.telrizo.controlmoduel.model.eh3control.ui;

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
public class Eh3ActivityTest {
    @Test
    public void screenShowsTheDeviceAndSetsFormatLedAndPowerOff() {
        DacDevice eh3 = BluetoothHost.pair("EH3");
        // Written before connect, so the screen's first queries read 40 %, 12 minutes and the LED
        // on.
        eh3.put(0x416, 40);
        eh3.put(0x411, 12);
        eh3.put(0x412, 1);
        Activity screen = BluetoothHost.connect(BluetoothHost.VENDOR + " EH3");
        assertTrue(screen instanceof Eh3Activity);

        // the device's power-off time, battery, format LED and codec
        TextView powerOff = screen.findViewById(R.id.tv_power_off_value);
        CheckBox formatLed = screen.findViewById(R.id.cb_format_led);
        assertTrue(BluetoothHost.runUntil(() -> "12min".equals(powerOff.getText().toString()), 20000));
        TextView battery = screen.findViewById(R.id.tv_battery);
        assertTrue(BluetoothHost.runUntil(() -> "40%".equals(battery.getText().toString()), 10000));
        assertTrue(BluetoothHost.runUntil(formatLed::isChecked, 10000));
        TextView codec = screen.findViewById(R.id.tv_decode);
        // No codec register is set here, so APTX-HD is what the simulated device reports by
        // itself.
        assertTrue(BluetoothHost.runUntil(() -> "APTX-HD".equals(codec.getText().toString()), 20000));
        BluetoothHost.settle();

        // format LED off, then the power-off slider to its end (30 min)
        BluetoothHost.drag(formatLed, 1, 1, 1, 1);
        assertTrue(BluetoothHost.runUntil(() -> eh3.get(0x412)[0] == 0, 10000));
        assertFalse(formatLed.isChecked());
        BluetoothHost.settle();
        View slider = screen.findViewById(R.id.sl_q5s_power_off);
        // Full travel from x 0 to the slider's width gives the 30-minute maximum, stored in
        // register 0x411 and shown as 30min.
        BluetoothHost.drag(slider, 0, 1, slider.getWidth(), 1);
        assertTrue(BluetoothHost.runUntil(() -> eh3.get(0x411)[0] == 30, 10000));
        assertEquals("30min", powerOff.getText().toString());
    }
}
