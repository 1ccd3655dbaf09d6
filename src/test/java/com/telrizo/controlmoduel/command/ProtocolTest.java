/*
 * Checks the bytes the classic and packet command builders make, what the message bus reports
 * after it is fed raw reads, and which builder the bus uses for each device type. Each test gets a
 * new CommMsgController singleton whose main-looper handler copies every message into seen.
 * awaitSeen takes the first message of a given what off that list, so repeated awaits consume
 * messages of one kind in order. analyse posts a raw read with its valid length.
 */
package com.telrizo.controlmoduel.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.device.protocol.command.Btr3kCommand;
import com.telrizo.controlmoduel.device.q5s.callback.WaveFilterCallback;
import com.telrizo.controlmoduel.device.q5s.controller.WaveFilterController;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.util.Btr3Utils;
import com.telrizo.music.BluetoothHost;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The two wire protocols: the bytes the builders make and what the analysers and models read from replies. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    private CommMsgController bus;
    private final List<Message> seen = new ArrayList<>();

    @Before
    public void freshBus() {
        // Clearing the static instance makes getInstance build a new bus, so handlers and state
        // from an earlier test do not leak in.
        ReflectionHelpers.setStaticField(CommMsgController.class, "instance", null);
        bus = CommMsgController.getInstance();
        bus.addHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Android recycles a Message once handleMessage returns, so a copy is kept rather
                // than the original.
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                seen.add(copy);
            }
        });
    }

    @Test
    public void classicCommandsAndReplies() {
        SendCommandBuilder builder = new SendCommandBuilder(null);
        assertArrayEquals(bytes(0x81, 0x09, 0x06, 0x00, 0xFE), builder.buildCommand(0));
        assertArrayEquals(bytes(0x81, 0x0B, 0x00, 0xFE), builder.buildCommand(1));
        assertArrayEquals(bytes(0x81, 0x09, 0x04, 0xFE), builder.buildCommand(3));
        // filter values 1..5 go out as 02 01 04 03 05
        assertArrayEquals(bytes(0x80, 0x03, 0x02, 0xFE), builder.buildCommand(7, "1"));
        // Value "4" is fourth in the 02 01 04 03 05 order, so it goes out as 0x03.
        assertArrayEquals(bytes(0x80, 0x03, 0x03, 0xFE), builder.buildCommand(7, "4"));
        // A value outside 1..5 gives null, not an empty array.
        assertNull(builder.buildCommand(7, "6"));
        // balance 0..20: left 10 .. centre .. right 10
        assertArrayEquals(bytes(0x80, 0x04, 0x01, 0x0A, 0xFE), builder.buildCommand(8, 0));
        assertArrayEquals(bytes(0x80, 0x04, 0x01, 0x01, 0xFE), builder.buildCommand(8, 9));
        assertArrayEquals(bytes(0x80, 0x04, 0x00, 0x00, 0xFE), builder.buildCommand(8, 10));
        assertArrayEquals(bytes(0x80, 0x04, 0x00, 0x0A, 0xFE), builder.buildCommand(8, 20));
        // auto-off levels 1..6 are 5..30 minutes, anything else off
        assertArrayEquals(bytes(0x80, 0x08, 30, 0xFE), builder.buildCommand(9, 6));
        assertArrayEquals(bytes(0x80, 0x08, 0, 0xFE), builder.buildCommand(9, 0));
        assertArrayEquals(bytes(0x80, 0x06, 0x02, 0xFE), builder.buildCommand(6, "01"));
        assertNull(builder.buildCommand(6, "03"));
        // Code 6 with no argument gives an empty array, while a bad argument gives null.
        assertArrayEquals(new byte[0], builder.buildCommand(6));

        // With type 0, the bus builds with the classic builder, as the first bus case shows, so
        // the re-query at the end of this test is a classic frame. Arg1 0 on the next message
        // precedes classic reads, while the packet test posts it with 1.
        bus.postMessage(327682, 0, -1, null);
        bus.postMessage(131076, 0, -1, null);
        // a query reply reaches the screens as (item, value); only the given length counts
        analyse(4, bytes(0x81, 0x04, 0x01, 0x05, 0x77));
        // Code 0x04 arrives as item 3, the item whose query carries 04 in buildCommand(3), and
        // payload 01 05 arrives as the string "0105". The trailing 0x77 lies beyond length 4 and
        // is dropped.
        Message balance = awaitSeen(262144);
        assertEquals(3, balance.arg1);
        assertEquals("0105", balance.obj);
        analyse(3, bytes(0x81, 0x13, 0x00));
        // Reply code 0x13 arrives as item 6 with no value object.
        Message error = awaitSeen(262144);
        assertEquals(6, error.arg1);
        assertNull(error.obj);
        // a set acknowledgement makes the bus query that item again
        analyse(3, bytes(0x80, 0x03, 0x00));
        // The acknowledged 0x03 is the code the filter set uses. The bus answers with a query
        // frame, which screens see as message 393217 carrying the bytes.
        assertArrayEquals(bytes(0x81, 0x09, 0x03, 0x00, 0xFE), (byte[]) awaitSeen(393217).obj);
    }

    @Test
    public void packetCommandsAndReplies() {
        BtrCommandBuilder btr = new BtrCommandBuilder(null);
        // Frame layout is ff 01 00 len 00 0a 04 code payload. Code 1 with payload 02 gives len 01,
        // code byte 01 and then 02.
        assertEquals("ff010001000a040102", Btr3Utils.bytesToHex(btr.buildCommand(1, new Object[]{bytes(2)})));
        assertEquals("ff010002000a04030005", Btr3Utils.bytesToHex(btr.buildCommand(6, new Object[]{bytes(0, 5)})));
        assertEquals("ff010003000a0409030502", Btr3Utils.bytesToHex(btr.buildCommand(264451, new Object[]{bytes(5, 2)})));
        assertEquals("ff010001000a040800", Btr3Utils.bytesToHex(btr.buildCommand(28674)));
        // Codes in the 0x4xx range go out by their low byte: 1051 is 0x41B, sent as 04 1b.
        assertEquals("ff010000000a041b", Btr3Utils.bytesToHex(btr.buildCommand(1051)));
        // an index code without its payload, and an unknown code, give nothing to send
        assertEquals(0, btr.buildCommand(0).length);
        assertEquals(0, btr.buildCommand(999, new Object[]{bytes(1)}).length);
        // the per-device builders send their own codes as they are and hand the rest to the parent
        assertEquals("ff010001000a040bff", Btr3Utils.bytesToHex(new ShutdownCommandBuilder(null).buildCommand(1035, new Object[]{bytes(0xFF)})));
        assertEquals(0, new ShutdownCommandBuilder(null).buildCommand(1036, new Object[0]).length);
        // Code 0 falls through to the parent. Given an empty payload array, the parent builds the
        // 0x411 frame, whereas with no payload at all it gives nothing.
        assertEquals("ff010000000a0411", Btr3Utils.bytesToHex(new ShutdownCommandBuilder(null).buildCommand(0, new Object[]{bytes()})));
        assertEquals("ff010000000a0441", Btr3Utils.bytesToHex(new ExtendedCommandBuilder(null).buildCommand(0x441, new Object[]{bytes()})));
        assertEquals("ff010001000a040d01", Btr3Utils.bytesToHex(new ExtendedCommandBuilder2(null).buildCommand(1037, new Object[]{bytes(1)})));
        assertEquals("ff010001000a042302", Btr3Utils.bytesToHex(new SettingCommandBuilder(null).buildCommand(1059, new Object[]{bytes(2)})));

        // replies: FF 01 00 len 00 0A 8c cc, one skipped byte, then the payload
        Btr3kCommand reply = Btr3Utils.parsePacket("FF010003000A8413000105");
        assertEquals("413", reply.commandType);
        assertEquals("0105", reply.payLoadMsg);
        // A packet whose length is 0 has no payload and parses to null.
        assertNull(Btr3Utils.parsePacket("FF010000000A0413"));
        // One-element arrays let the anonymous callback write results. A gain of 99 shows whether
        // setGain ran.
        int[] gain = {99};
        String[] status = {null};
        WaveFilterController filter = new WaveFilterController(new WaveFilterCallback() {
            @Override
            public void setGain(int progress) {
                gain[0] = progress;
            }

            @Override
            public void showStatus(String statusName) {
                status[0] = statusName;
            }

            @Override
            public void onQueryFinished() {
            }
        }, null);
        filter.handleMessage("FF010003000A8413000105");
        // Side 01 means left, so value 05 becomes -5. Side 02 with 0C gives +12.
        assertEquals(-5, gain[0]);
        filter.handleMessage("FF010003000A841300020C");
        assertEquals(12, gain[0]);
        filter.handleMessage("FF010002000A84110007");
        // Status 07 produces no showStatus call, while 04 maps to the status_4 string.
        assertNull(status[0]);
        filter.handleMessage("FF010002000A84110004");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fiio_q5_wave_filter_status_4), status[0]);

        // the packet analyser hands each read on as upper-case hex, the given length only
        bus.postMessage(131076, 1, -1, null);
        analyse(10, bytes(0xFF, 0x01, 0x00, 0x02, 0x00, 0x0A, 0x84, 0x11, 0x00, 0x0a, 0x33));
        // The trailing 0x33 beyond length 10 is dropped, and byte 0x0a is reported as upper-case
        // "0A".
        assertEquals("FF010002000A8411000A", awaitSeen(262144).obj);
    }

    @Test
    public void busSendsWithTheBuilderOfEachDeviceType() {
        // Each row holds a device type, a command code, a payload and the expected hex sent. Type
        // 0 matches classic buildCommand(1). Types 2 to 6 match the per-device builder frames
        // checked above, each with the code's low byte, for example 0x41C sent as 04 1c.
        Object[][] cases = {
                {0, 1, null, "810b00fe"},
                {1, 6, bytes(1, 3), "ff010002000a04030103"},
                {2, 1035, bytes(30), "ff010001000a040b1e"},
                {3, 1037, bytes(1), "ff010001000a040d01"},
                {4, 0x41C, bytes(), "ff010000000a041c"},
                {5, 0x441, bytes(), "ff010000000a0441"},
                {6, 1092, bytes(), "ff010000000a0444"},
        };
        for (Object[] c : cases) {
            // The type must be posted first so the following command is built by that type's
            // builder. The payload rides as obj.
            bus.postMessage(327682, (Integer) c[0], -1, null);
            bus.postMessage(327681, (Integer) c[1], -1, c[2]);
            assertEquals("type " + c[0], c[3], Btr3Utils.bytesToHex((byte[]) awaitSeen(393217).obj));
        }
    }

    private void analyse(int length, byte[] read) {
        // The length goes in arg1 and the raw bytes go in obj, so the analyser reads only that
        // many bytes.
        bus.postMessage(131073, length, -1, read);
    }

    /** The first message of that kind the screens got (taken off the list), waiting for it. */
    private Message awaitSeen(int what) {
        Message[] found = new Message[1];
        // Fails with the message kind in its text if nothing arrives within the 20000 limit.
        assertTrue("message " + what, BluetoothHost.runUntil(() -> {
            for (Message m : seen) {
                if (m.what == what) {
                    found[0] = m;
                    // Removing the message and returning at once ends the iteration, so the list
                    // change does not break the for-each. Later awaits then see the next message
                    // of that kind.
                    seen.remove(m);
                    return true;
                }
            }
            return false;
        }, 20000));
        return found[0];
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low eight bits, so values like 0xFF become negative bytes with
            // the intended bit pattern.
            b[i] = (byte) values[i];
        }
        return b;
    }
}
