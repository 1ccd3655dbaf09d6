/*
 * Drives the BTR3K screens against a simulated device. The first test reads the paired device's
 * volume of 20 on the state tab, switches vehicle mode on, and checks the device's 0x43B value
 * becomes 1. It then opens the audio tab, waits for the same volume, and drags the slider to its
 * end until both the device's 0x412 value and the label read 32. The second test checks the decode
 * dialog mirrors the device's codec bits and that Confirm writes the edited set back.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.telrizo.controlmoduel.R;
import com.telrizo.music.BluetoothHost;
import com.telrizo.music.Host;
import devices.DacDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothHost.RfcommDevice.class, qualifiers = "w360dp-h640dp")
public class Btr3kActivityTest {
    @Test
    public void screensShowTheDeviceAndSetVehicleModeAndVolume() {
        DacDevice btr3k = BluetoothHost.pair("BTR3K");
        Activity screen = BluetoothHost.showState(btr3k, "BTR3K");
        assertTrue(screen instanceof Btr3kActivity);

        // state tab, as showState waits for it: vehicle mode switched on
        assertEquals("20", ((TextView) screen.findViewById(R.id.tv_statevol)).getText().toString());
        // Pressing and releasing at the same point acts as a tap on the vehicle checkbox.
        BluetoothHost.drag(screen.findViewById(R.id.cb_vehicle_control), 1, 1, 1, 1);
        assertTrue(BluetoothHost.runUntil(() -> btr3k.get(0x43B)[0] == 1, 10000));

        // audio tab: the device's volume, then the volume slider to its end (32)
        Host.click(screen, R.id.ll_filter);
        // The result is not asserted. This only waits for the audio tab's views to exist.
        BluetoothHost.runUntil(() -> screen.findViewById(R.id.sl_btr3k_vol) != null, 2000);
        TextView volume = screen.findViewById(R.id.tv_btr3k_volume_value);
        assertTrue(BluetoothHost.runUntil(() -> "20".equals(volume.getText().toString()), 20000));
        BluetoothHost.settle();
        View slider = screen.findViewById(R.id.sl_btr3k_vol);
        // Dragging from the left edge to the full width moves the slider to its top, 32.
        BluetoothHost.drag(slider, 0, 1, slider.getWidth(), 1);
        assertTrue(BluetoothHost.runUntil(() -> btr3k.get(0x412)[0] == 32, 10000));
        assertTrue(BluetoothHost.runUntil(() -> "32".equals(volume.getText().toString()), 10000));
    }

    /**
     * The state tab's decode row opens the device's codec list (its first row, HWA, hidden), each
     * row checked as the device has it, and Confirm sends the picked set.
     */
    @Test
    public void decodeRowShowsTheCodecList() {
        DacDevice btr3k = BluetoothHost.pair("BTR3K");
        // HWA, aptX-HD and aptX on
        btr3k.put(0x417, 0x2A);
        Activity screen = BluetoothHost.connect(BluetoothHost.VENDOR + " BTR3K");
        BluetoothHost.settle();
        Host.click(screen, R.id.rl_decode_select);
        assertTrue(BluetoothHost.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_eq) != null, 10000));
        ListView codecs = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_eq);
        // Six rows, including the hidden HWA row 0.
        assertTrue(BluetoothHost.runUntil(() -> codecs.getChildCount() == 6, 2000));
        assertEquals("LDAC", ((TextView) codecs.getChildAt(1).findViewById(R.id.tv_decod_name)).getText().toString());
        String checks = "";
        // Row 0, HWA, is skipped, so rows 1 to 5 should read the last five bits of 0x2A, "01010".
        for (int row = 1; row < 6; row++) {
            checks += ((CheckBox) codecs.getChildAt(row).findViewById(R.id.cb_decode_select)).isChecked() ? 1 : 0;
        }
        assertEquals("01010", checks);
        // Checks LDAC, the second of the six bits (0x10), so the set sent should be 0x2A | 0x10 =
        // 0x3A.
        codecs.getChildAt(1).findViewById(R.id.cb_decode_select).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        assertTrue(BluetoothHost.runUntil(() -> btr3k.get(0x417)[0] == 0x3A, 10000));
    }
}
