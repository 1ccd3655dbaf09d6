package com.telrizo.music.activity;

import android.os.Environment;

import com.telrizo.music.Host;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MusicServiceClient;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Songs for the tests: WAV files in the Music folder, scanned into the library, played by the service. */
public final class Playing {
    private Playing() {
    }

    public static File music() {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        return music;
    }

    /** A 22.05 kHz 16-bit mono PCM WAV of silence. */
    static File wav(String name, int seconds) throws Exception {
        int frames = 22050 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(22050).putInt(22050 * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(frames * 2);
        File f = new File(music(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(b.array());
        }
        return f;
    }

    public static void text(String name, String text) throws Exception {
        try (FileOutputStream o = new FileOutputStream(new File(music(), name))) {
            o.write(text.getBytes("UTF-8"));
        }
    }

    /** Writes the songs, scans them into the library, and has the service play the queue from the first. */
    public static MusicServiceClient play(int seconds, String... names) throws Exception {
        MusicScanner scanner = new MusicScanner(Host.app());
        scanner.startScan();
        for (String n : names) {
            scanner.scanFile(wav(n, seconds));
        }
        scanner.flushSongs();
        Long[] ids = new Long[names.length];
        for (Song s : new SongQuery().queryAll()) {
            for (int i = 0; i < names.length; i++) {
                if (s.getSong_file_path().equals(new File(music(), names[i]).getPath())) {
                    ids[i] = s.getId();
                }
            }
        }
        MusicServiceClient client = new MusicServiceClient(Host.app());
        client.bind();
        Host.idle(10);
        client.playLocal(Host.app(), ids, ids[0], 0);
        run(300);
        return client;
    }

    /** Lets the player's threads run in real time while the main looper moves on. */
    public static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Host.idle(100);
            Thread.sleep(100);
        }
    }
}
