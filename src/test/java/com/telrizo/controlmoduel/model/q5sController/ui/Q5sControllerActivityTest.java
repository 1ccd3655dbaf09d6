package com.telrizo.controlmoduel.model.q5sController.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothHost.RfcommDevice.class, qualifiers = "w360dp-h640dp")
public class Q5sControllerActivityTest {
    @Test
    public void screensShowTheDeviceAndSetPowerOffBalanceFilterAndEqBand() {
        DacDevice q5s = BluetoothHost.pair("Q5s");
        q5s.put(0x411, 3);
        q5s.put(0x413, 1, 5);
        Activity screen = BluetoothHost.connect(BluetoothHost.VENDOR + " Q5s");
        assertTrue(screen instanceof Q5sControllerActivity);
        BluetoothHost.settle();

        // state tab: the power-off slider's end is 30 min
        View powerOff = screen.findViewById(R.id.sl_q5s_power_off);
        BluetoothHost.drag(powerOff, 0, 1, powerOff.getWidth(), 1);
        assertTrue(BluetoothHost.runUntil(() -> q5s.get(0x41C)[0] == 30, 20000));
        assertEquals("30min", ((TextView) screen.findViewById(R.id.tv_power_off_value)).getText().toString());

        // audio tab: the device's filter and balance (left 5), then balance to the right end
        Host.click(screen, R.id.ll_filter);
        BluetoothHost.runUntil(() -> screen.findViewById(R.id.btr3_channel_balance) != null, 20000);
        TextView filter = screen.findViewById(R.id.tv_filter_value);
        SeekBar balance = screen.findViewById(R.id.btr3_channel_balance);
        assertTrue(BluetoothHost.runUntil(() -> balance.getProgress() == 7, 20000));
        assertEquals(screen.getString(R.string.fiio_q5_wave_filter_status_3), filter.getText().toString());
        BluetoothHost.settle();
        BluetoothHost.drag(balance, balance.getWidth(), 1, balance.getWidth(), 1);
        assertTrue(BluetoothHost.runUntil(() -> Arrays.equals(q5s.get(0x413), new byte[]{2, 12}), 20000));
        BluetoothHost.settle();

        // filter screen: shows the device's filter and sets another
        Host.click(screen, R.id.rl_filter);
        Activity filters = Host.next(screen);
        CheckBox sdSharp = filters.findViewById(R.id.cb_sdsharp);
        CheckBox lowDispersion = filters.findViewById(R.id.cb_low_dispersion);
        assertTrue(BluetoothHost.runUntil(sdSharp::isChecked, 20000));
        BluetoothHost.drag(lowDispersion, 1, 1, 1, 1);
        assertTrue(BluetoothHost.runUntil(() -> q5s.get(0x411)[0] == 6, 20000));
        assertTrue(lowDispersion.isChecked());
        BluetoothHost.settle();

        // EQ tab: the custom curve's third band dragged three steps up
        Host.click(screen, R.id.ll_eq);
        BluetoothHost.runUntil(() -> screen.findViewById(R.id.mEqVerticalSeekBar_3) != null, 20000);
        // the device's EQ switch is in (on), then its bands
        CompoundButton eqSwitch = screen.findViewById(R.id.st_startClose);
        assertTrue(BluetoothHost.runUntil(eqSwitch::isChecked, 20000));
        BluetoothHost.settle();
        BluetoothHost.draw(screen);
        View band3 = screen.findViewById(R.id.mEqVerticalSeekBar_3);
        int thumb = ContextCompat.getDrawable(screen, R.drawable.eq_pragressbar).getIntrinsicHeight();
        int centre = band3.getHeight() / 2;
        int step = (centre - thumb / 2) / 12;
        BluetoothHost.drag(band3, band3.getWidth() / 2f, centre, band3.getWidth() / 2f, centre - 3 * step);
        // 3 dB in steps of 1/60, two bytes a band
        assertTrue(BluetoothHost.runUntil(() -> q5s.get(0x41B)[5] == (byte) 180, 20000));
        assertArrayEquals(new byte[]{0, (byte) 180}, Arrays.copyOfRange(q5s.get(0x41B), 4, 6));
    }
}
