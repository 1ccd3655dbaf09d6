package devices;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Stand-in for a Bluetooth DAC/amp, the far end of the RFCOMM socket that the control module's
 * FiiODeviceCommService opens. It is made as one of the seven device types, numbered as the module
 * numbers them, and answers the module's commands from a state that the set commands change:
 * <ul>
 * <li>Q5 speaks the classic protocol: queries {@code 81 09 <item> [00] FE} (battery {@code 81 0B 00 FE})
 * are answered {@code 81 <item> <value..>}, sets {@code 80 <item> <value..> FE} store the value and
 * are answered {@code 80 <item> 00}; an unknown item is answered with item 13 (error).</li>
 * <li>The others speak the packet protocol: a command {@code FF 01 00 <len> 00 0A <cmd_hi> <cmd_lo>
 * <payload>} is answered {@code FF 01 00 <len> 00 0A <0x80|cmd_hi> <cmd_lo> 00 <payload>}. A query
 * is answered with its state; a set stores its payload under the query that reports it and is
 * answered with the stored value (an empty set payload flips a one-byte state between 0 and 1 and
 * clears a longer one). 0x409 changes one EQ band of 0x41B's ten two-byte values.</li>
 * </ul>
 * A link is opened with {@link #open()}; the phone's side of it reads {@link #input()}, one reply per
 * read, and writes {@link #output()}.
 */
public final class DacDevice {
    public static final int Q5 = 0;
    public static final int BTR3 = 1;
    public static final int Q5S = 2;
    public static final int EH3 = 3;
    public static final int BTR5 = 4;
    public static final int BTR3K = 5;
    public static final int LC_BT2 = 6;

    /** The EQ codes all packet devices share: switch, all bands, preset (set, query). */
    private static final int[] EQ_SETS = {0x408, 0x419, 0x40A, 0x41B, 0x409, 0x41B, 0x423, 0x435};
    /** Set code, then the query code that reports it, per packet device type. */
    private static final int[][] SETS = {
            {},
            {0x401, 0x411, 0x403, 0x413, 0x405, 0x415, 0x406, 0x416, 0x407, 0x417, 0x207, 0x287, 0x40B, 0x41C},
            {0x401, 0x411, 0x403, 0x413, 0x405, 0x415, 0x407, 0x417, 0x207, 0x287, 0x40B, 0x41C, 0x40C, 0x41E, 0x40D, 0x41D},
            {0x401, 0x411, 0x402, 0x412, 0x403, 0x413, 0x405, 0x415, 0x407, 0x417, 0x40C, 0x41E, 0x40D, 0x41D},
            {0x401, 0x411, 0x402, 0x412, 0x403, 0x413, 0x405, 0x415, 0x406, 0x437, 0x407, 0x417, 0x40B, 0x41C,
                    0x40C, 0x41D, 0x40D, 0x41E, 0x40F, 0x41F, 0x422, 0x434, 0x424, 0x436, 0x426, 0x438, 0x427, 0x439,
                    0x428, 0x43A, 0x429, 0x43B, 0x42B, 0x432},
            {0x401, 0x411, 0x402, 0x412, 0x403, 0x413, 0x405, 0x415, 0x406, 0x41F, 0x442, 0x441, 0x407, 0x417,
                    0x40B, 0x41C, 0x40D, 0x41E, 0x424, 0x436, 0x426, 0x438, 0x429, 0x43B, 0x43C, 0x43D, 0x43E, 0x43F,
                    0x440, 0x43A},
            null, // as BTR3K
    };
    /** The state a device starts with: code, then its value in hex. */
    private static final String[][] START = {
            {"06", "01", "0B", "04", "03", "01", "04", "0000", "08", "0A", "07", "01"},
            {"411", "01", "413", "0000", "414", "07", "415", "01", "416", "01", "417", "3F", "418", "0102",
                    "287", "01", "41C", "00"},
            {"411", "01", "413", "0000", "412", "50", "414", "07", "415", "01", "417", "3F", "418", "0102",
                    "287", "01", "41C", "0A", "41D", "00", "41E", "00"},
            {"411", "0A", "412", "01", "413", "01", "414", "07", "415", "01", "416", "50", "417", "3F",
                    "41D", "00", "41E", "00"},
            {"411", "01", "412", "30", "413", "0100", "414", "07", "415", "01", "416", "50", "417", "3F",
                    "418", "0102", "41C", "0A", "41D", "00", "41E", "01", "41F", "00", "432", "0000", "434", "00",
                    "436", "00", "437", "02", "438", "00", "439", "12", "43A", "30", "43B", "00"},
            {"411", "01", "412", "10", "413", "0100", "414", "07", "415", "01", "416", "50", "417", "3F",
                    "418", "0102", "41C", "0A", "41E", "01", "41F", "08", "436", "00", "438", "00", "43A", "01",
                    "43B", "00", "43D", "01", "43F", "01", "441", "08", "444", "00"},
            null, // as BTR3K
    };

    private final int type;
    private final Map<Integer, byte[]> state = new HashMap<>();
    private final Map<Integer, Integer> setToQuery = new HashMap<>();
    private final LinkedList<byte[]> replies = new LinkedList<>();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    /** The link the streams made last belong to; streams of an older link are ended. */
    private int link;

    public DacDevice(int type) {
        this.type = type;
        int table = type == LC_BT2 ? BTR3K : type;
        String[] start = START[table];
        for (int i = 0; i < start.length; i += 2) {
            state.put(Integer.parseInt(start[i], 16), hex(start[i + 1]));
        }
        if (type != Q5) {
            pair(SETS[table]);
            pair(EQ_SETS);
            state.put(0x419, new byte[]{1});
            state.put(0x41B, new byte[20]);
            state.put(0x435, new byte[]{4});
        }
    }

    private void pair(int[] sets) {
        for (int i = 0; i < sets.length; i += 2) {
            setToQuery.put(sets[i], sets[i + 1]);
        }
    }

    /** The value the device reports for a query code (packet) or item (classic), a copy. */
    public synchronized byte[] get(int code) {
        byte[] value = state.get(code);
        return value == null ? null : value.clone();
    }

    /** Sets the value the device reports for a query code (packet) or item (classic), one int a byte. */
    public synchronized void put(int code, int... value) {
        byte[] bytes = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            bytes[i] = (byte) value[i];
        }
        state.put(code, bytes);
    }

    /** Starts a new link, ending the one before: its streams read end-of-stream and their writes are dropped. */
    public synchronized void open() {
        link++;
        replies.clear();
        pending.reset();
        notifyAll();
    }

    /** What the phone reads: blocks until a reply is due and gives one reply per read. */
    public synchronized InputStream input() {
        final int own = link;
        return new InputStream() {
            @Override
            public int read() {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                byte[] reply = nextReply(own);
                if (reply == null) {
                    return -1;
                }
                int n = Math.min(len, reply.length);
                System.arraycopy(reply, 0, b, off, n);
                return n;
            }

        };
    }

    /** What the phone writes: commands, in any pieces. */
    public synchronized OutputStream output() {
        final int own = link;
        return new OutputStream() {
            @Override
            public void write(int b) {
                receive(own, new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                receive(own, b, off, len);
            }
        };
    }

    private synchronized byte[] nextReply(int own) {
        while (replies.isEmpty() && own == link) {
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return own == link ? replies.removeFirst() : null;
    }

    private synchronized void receive(int own, byte[] b, int off, int len) {
        if (own != link) {
            return;
        }
        pending.write(b, off, len);
        byte[] data = pending.toByteArray();
        int used = 0;
        while (used < data.length) {
            int end = type == Q5 ? classicEnd(data, used) : packetEnd(data, used);
            if (end < 0) {
                break;
            }
            byte[] command = Arrays.copyOfRange(data, used, end);
            replies.add(type == Q5 ? answerClassic(command) : answerPacket(command));
            used = end;
        }
        pending.reset();
        pending.write(data, used, data.length - used);
        notifyAll();
    }

    /** One past the FE that ends the command starting at from, or -1 while it is incomplete. */
    private static int classicEnd(byte[] data, int from) {
        for (int i = from; i < data.length; i++) {
            if (data[i] == (byte) 0xFE) {
                return i + 1;
            }
        }
        return -1;
    }

    private static int packetEnd(byte[] data, int from) {
        if (data[from] != (byte) 0xFF) {
            return from + 1; // not a packet start: skipped
        }
        if (data.length - from < 8) {
            return -1;
        }
        int end = from + 8 + (data[from + 3] & 0xFF);
        return end <= data.length ? end : -1;
    }

    private byte[] answerClassic(byte[] command) {
        if (command.length < 3) {
            return new byte[]{(byte) 0x81, 0x13, 0};
        }
        if (command[0] == (byte) 0x81) {
            int item = command[1] == 0x09 ? command[2] : command[1];
            byte[] value = state.get(item);
            if (value == null) {
                return new byte[]{(byte) 0x81, 0x13, 0};
            }
            return concat(new byte[]{(byte) 0x81, (byte) item}, value);
        }
        int item = command[1];
        if (command[0] != (byte) 0x80 || !state.containsKey(item)) {
            return new byte[]{(byte) 0x80, 0x13, 0};
        }
        state.put(item, Arrays.copyOfRange(command, 2, command.length - 1));
        return new byte[]{(byte) 0x80, (byte) item, 0};
    }

    private byte[] answerPacket(byte[] command) {
        if (command.length < 8) {
            return packet(0, new byte[0]);
        }
        int code = ((command[6] & 0xFF) << 8) | (command[7] & 0xFF);
        byte[] payload = Arrays.copyOfRange(command, 8, command.length);
        Integer query = setToQuery.get(code);
        if (query == null) {
            byte[] value = state.get(code);
            return packet(code, value == null ? new byte[0] : value);
        }
        byte[] value = state.get(query);
        if (code == 0x409 && payload.length == 3 && payload[0] >= 1 && payload[0] <= 10) {
            value[(payload[0] - 1) * 2] = payload[1];
            value[(payload[0] - 1) * 2 + 1] = payload[2];
        } else if (payload.length > 0) {
            value = payload;
        } else if (value != null && value.length == 1) {
            value = new byte[]{(byte) (value[0] == 0 ? 1 : 0)};
        } else if (value != null) {
            value = new byte[value.length];
        }
        if (value != null) {
            state.put(query, value);
        }
        return packet(code, value == null ? new byte[0] : value);
    }

    private static byte[] packet(int code, byte[] payload) {
        byte[] head = {(byte) 0xFF, 0x01, 0x00, (byte) (payload.length + 1), 0x00, 0x0A,
                (byte) (0x80 | (code >> 8)), (byte) code, 0x00};
        return concat(head, payload);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }
}
