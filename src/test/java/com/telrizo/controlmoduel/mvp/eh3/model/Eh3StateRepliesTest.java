/*
 * Feeds raw hex replies to the EH3 state model and checks, through a recording listener, which
 * setters they call and with what values.
 */
package com.telrizo.controlmoduel.mvp.eh3.model;

import static org.junit.Assert.assertEquals;

import com.telrizo.controlmoduel.device.Calls;
import com.telrizo.controlmoduel.mvp.eh3.listener.Eh3StateListener;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the EH3 state model reads from the device's replies. */
@RunWith(RobolectricTestRunner.class)
public class Eh3StateRepliesTest {
    private final Calls calls = new Calls();

    @Test
    public void stateRepliesReachTheScreen() {
        Eh3StateModel state = new Eh3StateModel(calls.of(Eh3StateListener.class), null);
        // power-off, format and power LED switches and their modes, charge control
        state.handleMessage("FF010002000A8411000C");
        state.handleMessage("FF010002000A84120001");
        state.handleMessage("FF010002000A84130000");
        state.handleMessage("FF010002000A841D0002");
        state.handleMessage("FF010002000A841E0001");
        state.handleMessage("FF010002000A84150000");
        // codec 9 is LDAC; battery 0 % is the empty icon
        state.handleMessage("FF010002000A84140009");
        // A battery value of 0 gives both of setBattery's arguments as 0.
        state.handleMessage("FF010002000A84160000");
        assertEquals(Arrays.asList("setPowerOff [12]", "setFormatLed [true]", "setPowerLed [false]",
                "setFormatLedSelect [2]", "setPowerLedSelect [1]", "setChargeControl [false]",
                "setDecodeText [LDAC]", "setBattery [0, 0]"), calls.take());
        // A wrong first byte and a reply one value byte short must both be ignored, so the second
        // take returns nothing.
        state.handleMessage("FE010002000A8411000C");
        state.handleMessage("FF010002000A841100");
        assertEquals(Collections.emptyList(), calls.take());
    }
}
