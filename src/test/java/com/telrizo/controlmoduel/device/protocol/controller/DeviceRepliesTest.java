package com.telrizo.controlmoduel.device.protocol.controller;

import static org.junit.Assert.assertEquals;

import android.util.ArrayMap;
import com.telrizo.controlmoduel.device.Calls;
import com.telrizo.controlmoduel.device.protocol.view.Btr3kView;
import com.telrizo.controlmoduel.device.protocol.view.StatusView;
import com.telrizo.controlmoduel.model.btr3.dialog.DecodeSelectDialog;
import com.telrizo.controlmoduel.util.Btr3Utils;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the BTR3K and LC-BT2 state and audio controllers read from the device's replies. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRepliesTest {
    private final Calls calls = new Calls();

    @Test
    public void stateRepliesReachTheScreen() {
        ProbeController probe = new ProbeController(calls.of(StatusView.class), null);
        // codec 7 is aptX-HD; a type the table lacks shows as SBC
        probe.handleCommand("FF010002000A84140007");
        assertEquals(Arrays.asList("onDecodeChanged [APTX-HD]", "onBitmapChanged [" + Btr3Utils.codecIcons[4] + "]"), calls.take());
        probe.handleCommand("FF010002000A84140002");
        assertEquals("onDecodeChanged [SBC]", calls.take().get(0));
        // battery: the icon steps by 20 %, full is the sixth
        probe.handleCommand("FF010002000A84160064");
        probe.handleCommand("FF010002000A84160013");
        assertEquals(Arrays.asList("onBatteryChanged [100, 5]", "onBatteryChanged [19, 0]"), calls.take());
        // version major.minor; charge select 1 is the first button, 0 the second
        probe.handleCommand("FF010003000A841800010A");
        probe.handleCommand("FF010002000A841E0001");
        probe.handleCommand("FF010002000A841E0000");
        assertEquals(Arrays.asList("onVersionReceived [1.10]", "onChargeSelectChanged [0]", "onChargeSelectChanged [1]"), calls.take());
        // decode list: six bits after two unused ones, HWA first
        probe.handleCommand("FF010002000A84170021");
        assertEquals("onDecodeListReceived [" + Btr3Utils.parseDecodeList("21") + "]", calls.take().get(0));
        assertEquals("[1, 0, 0, 0, 0, 1]", Arrays.toString(decodeBits(Btr3Utils.parseDecodeList("21"))));
        // not replies: another header, no A8 mark, too short, a payload that is not hex
        probe.handleCommand("FE010002000A84160064");
        probe.handleCommand("FF010002000A04160064");
        probe.handleCommand("FF010002000A84");
        probe.handleCommand("FF010002000A841600ZZ");
        assertEquals(Collections.emptyList(), calls.take());
    }

    private static int[] decodeBits(ArrayMap<String, String> states) {
        int[] bits = new int[DecodeSelectDialog.codecNames.length];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = Integer.parseInt(states.get(DecodeSelectDialog.codecNames[i]));
        }
        return bits;
    }

    @Test
    public void audioRepliesReachTheScreen() {
        Btr3kController audio = new Btr3kController(calls.of(Btr3kView.class), null, "test.btr3k");
        // volume 0..32 is the slider's 0..1
        audio.handleCommand("FF010002000A84120020");
        assertEquals(Arrays.asList("setVolume [1.0]", "setVolumeText [32]"), calls.take().subList(0, 2));
        // balance: side 1 is left (negative), 2 right
        audio.handleCommand("FF010003000A841300010C");
        audio.handleCommand("FF010003000A8413000203");
        // bass and treble are sixteenths
        audio.handleCommand("FF010002000A84410008");
        audio.handleCommand("FF010002000A841F0004");
        assertEquals(Arrays.asList("setBalance [-12]", "setBalance [3]", "setBass [0.5]", "setBassText [8]",
                "setTreble [0.25]", "setTrebleText [4]"), calls.take());
        audio.handleCommand("FF010002000A04120020");
        assertEquals(Collections.emptyList(), calls.take());
    }
}
