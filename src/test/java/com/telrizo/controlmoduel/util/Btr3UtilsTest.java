/*
 * Checks the byte layout that Btr3Utils.buildPacket produces, and its hex helpers.
 */
package com.telrizo.controlmoduel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Btr3UtilsTest {
    @Test
    public void packetHasHeaderLengthAndCommand() throws Exception {
        // The layout is ff01, a two-byte payload length, 000a, the two-byte command, then the
        // payload; 0x403 with 1, 5 gives length 0002 and ends in 04030105.
        assertEquals("ff010000000a0414", Btr3Utils.bytesToHex(Btr3Utils.buildPacket(0x414, new byte[0])));
        assertEquals("ff010002000a04030105", Btr3Utils.bytesToHex(Btr3Utils.buildPacket(0x403, new byte[]{1, 5})));
    }

    @Test(expected = Exception.class)
    public void payloadOverLengthByteIsRefused() throws Exception {
        Btr3Utils.buildPacket(0x401, new byte[0xff]);
    }

    @Test
    public void hexRoundTrip() {
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, Btr3Utils.hexStringToBytes("0AFF"));
        // An empty array yields null, not an empty string.
        assertNull(Btr3Utils.bytesToHex(new byte[0]));
    }
}
