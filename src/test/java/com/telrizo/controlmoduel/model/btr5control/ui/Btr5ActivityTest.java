/*
 * Drives a simulated BTR5 through its state, audio, filter and EQ screens. Each step taps or drags
 * a control, then waits until the device object's registers and the screen's labels agree. The
 * paired DacDevice is the state every step shares, read as btr5.get(code)[0]. The steps must run
 * in order, as each tab is reached from the screen left by the step before.
 */
package com.telrizo.controlmoduel.model.btr5control.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.model.btr3.b.preset.EqPresetManager;
import com.telrizo.music.BluetoothHost;
import com.telrizo.music.Host;
import devices.DacDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothHost.RfcommDevice.class, qualifiers = "w360dp-h640dp")
public class Btr5ActivityTest {
    @Test
    public void screensShowTheDeviceAndSetVehicleModeVolumeAndFilter() {
        DacDevice btr5 = BluetoothHost.pair("BTR5");
        Activity screen = BluetoothHost.showState(btr5, "BTR5");
        assertTrue(screen instanceof Btr5Activity);

        // state tab, as showState waits for it: vehicle mode switched on
        BluetoothHost.drag(screen.findViewById(R.id.cb_vehicle_control), 1, 1, 1, 1);
        // A drag that starts and ends on the same point acts as a tap; register 0x43B must turn to
        // 1 once the box is checked.
        assertTrue(BluetoothHost.runUntil(() -> btr5.get(0x43B)[0] == 1, 10000));

        // audio tab: the device's volume, then the volume slider to its end (60)
        Host.click(screen, R.id.ll_filter);
        // Only waits for the audio tab's views to exist; the result is not asserted, so an absent
        // slider fails on the lines below.
        BluetoothHost.runUntil(() -> screen.findViewById(R.id.sl_btr5_vol) != null, 2000);
        TextView volume = screen.findViewById(R.id.tv_btr5_volume_value);
        assertTrue(BluetoothHost.runUntil(() -> "20".equals(volume.getText().toString()), 20000));
        BluetoothHost.settle();
        View slider = screen.findViewById(R.id.sl_btr5_vol);
        // Dragging from the left edge to the full width carries the thumb to its maximum, which
        // register 0x412 must receive as 60.
        BluetoothHost.drag(slider, 0, 1, slider.getWidth(), 1);
        assertTrue(BluetoothHost.runUntil(() -> btr5.get(0x412)[0] == 60, 10000));
        assertTrue(BluetoothHost.runUntil(() -> "60".equals(volume.getText().toString()), 10000));
        BluetoothHost.settle();

        // filter screen: shows the device's filter (the second) and sets the fourth
        Host.click(screen, R.id.rl_filter);
        Activity filters = Host.next(screen);
        CheckBox second = filters.findViewById(R.id.cb_filter_2);
        CheckBox fourth = filters.findViewById(R.id.cb_filter_4);
        assertTrue(BluetoothHost.runUntil(second::isChecked, 10000));
        BluetoothHost.drag(fourth, 1, 1, 1, 1);
        // Filter codes count from zero, so the fourth box writes 3 to register 0x411; the boxes
        // act as one choice, so the second unchecks.
        assertTrue(BluetoothHost.runUntil(() -> btr5.get(0x411)[0] == 3, 10000));
        assertTrue(fourth.isChecked());
        assertFalse(second.isChecked());

        // EQ tab: the slide shown is the device's preset, also the last one (code 7)
        filters.finish();
        Host.idle(100);
        // Set before the EQ tab opens, so the tab's first read of register 0x435 finds code 7.
        btr5.put(0x435, 7);
        Host.click(screen, R.id.ll_eq);
        // Relies on preset code 7 being index 7 of the manager's list.
        String last = EqPresetManager.create(screen).getPresets().get(7).getName();
        assertTrue(BluetoothHost.runUntil(() -> last.equals(selected(screen.findViewById(R.id.dsv_slide))), 10000));
    }

    /** The name of the preset slide shown as selected. */
    private static String selected(ViewGroup slides) {
        // The null check lets runUntil call this before the carousel exists; no carousel or no
        // selected slide gives null, which never equals the expected name.
        for (int i = 0; slides != null && i < slides.getChildCount(); i++) {
            TextView name = slides.getChildAt(i).findViewById(R.id.tv_item);
            if (name.isSelected()) {
                return name.getText().toString();
            }
        }
        return null;
    }
}
