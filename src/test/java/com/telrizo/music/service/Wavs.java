package com.telrizo.music.service;

import android.os.Environment;
import com.telrizo.music.Host;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.SongQuery;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

/** Test input: short PCM WAV files in the emulated storage's Music folder, put in the library by the program's scanner. */
public final class Wavs {
    private Wavs() {
    }

    /** A silent 44.1 kHz stereo WAV of the given length and sample size, in Music/folder. */
    public static File write(String folder, String name, int ms, int bits) throws IOException {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), "Music"), folder);
        dir.mkdirs();
        int rate = 44100;
        int frameBytes = 2 * bits / 8;
        int data = rate * ms / 1000 * frameBytes;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 2).putInt(rate).putInt(rate * frameBytes)
                .putShort((short) frameBytes).putShort((short) bits);
        b.put("data".getBytes()).putInt(data);
        File f = new File(dir, name + ".wav");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    /** Scans the files as a library scan does; returns their song ids, in the given order. */
    public static Long[] scan(File... files) {
        MusicScanner scanner = new MusicScanner(Host.app());
        scanner.startScan();
        for (File f : files) {
            scanner.scanFile(f);
        }
        scanner.flushSongs();
        Long[] ids = new Long[files.length];
        for (int i = 0; i < files.length; i++) {
            ids[i] = new SongQuery().getSongByPath(files[i].getAbsolutePath(), 0).getId();
        }
        return ids;
    }

    /** Runs the main looper until the condition holds: the decoder and player work on threads of their own. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 20000);
    }

    /** As waitFor, with the given limit of wall time. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Host.idle(20);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
