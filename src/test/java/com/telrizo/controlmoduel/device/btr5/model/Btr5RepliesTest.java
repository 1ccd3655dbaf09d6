package com.telrizo.controlmoduel.device.btr5.model;

import static org.junit.Assert.assertEquals;

import com.telrizo.controlmoduel.device.Calls;
import com.telrizo.controlmoduel.device.btr5.listener.Btr5AudioListener;
import com.telrizo.controlmoduel.device.btr5.listener.Btr5Listener;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the BTR5 state and audio models read from the device's replies. */
@RunWith(RobolectricTestRunner.class)
public class Btr5RepliesTest {
    private final Calls calls = new Calls();

    @Test
    public void stateRepliesReachTheScreen() {
        Btr5Model state = new Btr5Model(calls.of(Btr5Listener.class), null);
        // power-off minutes, menu option, output priority: each to its own control
        state.handleMessage("FF010002000A841C000A");
        state.handleMessage("FF010002000A841D0001");
        state.handleMessage("FF010002000A84360001");
        // screen-off: sections of 10 s, 0 keeps the screen on
        state.handleMessage("FF010002000A84380005");
        state.handleMessage("FF010002000A84380000");
        assertEquals(Arrays.asList("setMenuOptionIndex [10]", "setVehicleIndex [1]", "setPowerOffIndex [1]",
                "setOutputPriorityIndex [5]", "setLcdDismissText [50s]",
                "setOutputPriorityIndex [0]", "setLcdDismissText [OFF]"), calls.take());
        state.handleMessage("FF010002000A04380005");
        assertEquals(Collections.emptyList(), calls.take());
    }

    @Test
    public void audioRepliesReachTheScreen() {
        Btr5AudioModel audio = new Btr5AudioModel(calls.of(Btr5AudioListener.class), null);
        audio.setHeadphoneLoad(0);
        calls.take();
        // volume 0..60 is the slider's 0..1
        audio.handleMessage("FF010002000A8412003C");
        // balance: side 1 is left (negative), 2 right
        audio.handleMessage("FF010003000A8413000105");
        audio.handleMessage("FF010003000A8413000203");
        // the two distortion values in one reply
        audio.handleMessage("FF010003000A8432000204");
        assertEquals(Arrays.asList("setBtr5VolProgress [1.0]", "setBtr5VolText [60]", "setHpPowerValueText []",
                "setDistortionSText []", "setHpPressureValueText []", "setBalanceValue [-5]", "setBalanceValue [3]",
                "setDistortion2Progress [2]", "setDistortion3Progress [4]"), calls.take());
    }
}
