package com.telrizo.music.activity;

import static com.telrizo.music.TestAudio.flac;
import static com.telrizo.music.TestAudio.wav;
import static com.telrizo.music.TestAudio.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.ScanFile;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /**
     * Scan all storage with skip-short on: tags, cue tracks and durations land in the database, the short
     * file, the text file, the m3u list and the SACD image (no tracks) add nothing. A second scan with the
     * setting off adds only the short file.
     */
    @Test
    public void scanAllStorage() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        File album = new File(music, "Album");
        album.mkdirs();
        wav(new File(album, "a.wav"), 61, "Alpha", "Ann", "First Album", "Rock");
        wav(new File(album, "b.wav"), 64, "Beta", "Bob", "First Album", "Jazz");
        wav(new File(music, "short.wav"), 5, "Short", "Sam", "First Album", "Rock");
        wav(new File(music, "disc.wav"), 90, null, null, null, null);
        write(new File(music, "disc.cue"), ("REM GENRE Blues\r\nPERFORMER \"Cue Band\"\r\nTITLE \"Cue Album\"\r\n"
                + "FILE \"disc.wav\" WAVE\r\n  TRACK 01 AUDIO\r\n    TITLE \"One\"\r\n    INDEX 01 00:00:00\r\n"
                + "  TRACK 02 AUDIO\r\n    TITLE \"Two\"\r\n    PERFORMER \"Guest\"\r\n    INDEX 00 00:39:00\r\n"
                + "    INDEX 01 00:40:00\r\n").getBytes(StandardCharsets.US_ASCII));
        flac(new File(music, "c.flac"), 70, "Gamma", "Cat", "Second Album", "Pop");
        write(new File(music, "notes.txt"), "not music".getBytes(StandardCharsets.US_ASCII));
        write(new File(music, "list.m3u"), "Album/a.wav\n".getBytes(StandardCharsets.US_ASCII));
        write(new File(music, "disc.iso"), new byte[4096]);

        ScanningActivity scanning = scanAll(true);
        TextView status = (TextView) scanning.findViewById(R.id.scan_text_status);
        assertEquals(scanning.getString(R.string.scan_ok_count_text, "5"), status.getText().toString());
        Map<String, Song> songs = byName(new SongQuery().queryAll());
        assertEquals(songs.keySet().toString(), 5, songs.size());
        check(songs.get("Alpha"), "Ann", "First Album", "Rock", 61000);
        check(songs.get("Beta"), "Bob", "First Album", "Jazz", 64000);
        check(songs.get("Gamma"), "Cat", "Second Album", "Pop", 70000);
        check(songs.get("One"), "Cue Band", "Cue Album", "Blues", 40000);
        check(songs.get("Two"), "Guest", "Cue Album", "Blues", 50000);
        assertTrue(songs.get("Two").getIs_cue());
        assertEquals(40000, (int) songs.get("Two").getCue_startTime());
        assertEquals(new File(music, "disc.wav").getAbsolutePath(), songs.get("Two").getSong_file_path());

        // Once the scan is over the button closes the screen, and the finish broadcast goes out.
        assertTrue(Host.click(scanning, R.id.scan_ok));
        Host.idle(100);
        assertTrue(scanning.isDestroyed());
        assertTrue(Shadows.shadowOf(Host.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.telrizo.music.firstscanconfirm".equals(i.getAction())));

        scanning = scanAll(false);
        status = (TextView) scanning.findViewById(R.id.scan_text_status);
        assertEquals(scanning.getString(R.string.scan_ok_count_text, "1"), status.getText().toString());
        songs = byName(new SongQuery().queryAll());
        assertEquals(songs.keySet().toString(), 6, songs.size());
        check(songs.get("Short"), "Sam", "First Album", "Rock", 5000);
    }

    /** RIFF INFO strings end in a NUL, which the stored tags leave out. */
    @Test
    public void terminatedTags() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        wav(new File(music, "n.wav"), 2, "Night Train\0", "Nina\0", "Rails\0", "Blues\0");
        scanAll(false);
        check(byName(new SongQuery().queryAll()).get("Night Train"), "Nina", "Rails", "Blues", 2000);
    }

    /** A custom scan of one sub-folder adds only its songs (its tick holds when the rows are bound again); the button stops a running scan. */
    @Test
    public void customScanAndStop() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        File chosen = new File(music, "Chosen");
        File other = new File(music, "Other");
        chosen.mkdirs();
        other.mkdirs();
        wav(new File(chosen, "in.wav"), 2, "Inside", "Ivy", "Picked", "Folk");
        wav(new File(other, "out.wav"), 2, "Outside", "Otto", "Left", "Folk");

        ScanActivity scan = Host.launch(ScanActivity.class, new Intent());
        assertTrue(Host.click(scan, R.id.ib_scan_custom));
        CustomScanActivity custom = (CustomScanActivity) Host.next(scan);
        ListView list = (ListView) custom.findViewById(R.id.smlv_custom);
        TextView path = (TextView) custom.findViewById(R.id.tv_fiio_bar_first);
        open(list, path, ((ScanFile) list.getAdapter().getItem(0)).getFileName());
        open(list, path, "Music");
        assertEquals(music.getAbsolutePath() + File.separator, path.getText().toString());
        row(list, "Chosen").findViewById(R.id.cb_scan_item).performClick();
        list.invalidateViews();
        Host.idle(100);
        assertTrue(((CheckBox) row(list, "Chosen").findViewById(R.id.cb_scan_item)).isChecked());
        assertTrue(Host.click(custom, R.id.btn_custom_scan));
        ScanningActivity scanning = (ScanningActivity) Host.next(custom);
        waitForEnd(scanning);

        Map<String, Song> songs = byName(new SongQuery().queryAll());
        assertEquals(songs.keySet().toString(), 1, songs.size());
        check(songs.get("Inside"), "Ivy", "Picked", "Folk", 2000);

        // Stop: the button raises the flag that the service polls; the scan ends early with what it has.
        File many = new File(music, "Many");
        many.mkdirs();
        for (int i = 0; i < 100; i++) {
            wav(new File(many, "m" + i + ".wav"), 1, null, null, null, null);
        }
        ScanActivity again = Host.launch(ScanActivity.class, new Intent());
        assertTrue(Host.click(again, R.id.ib_scan_all));
        // brought up without the host's idle, which would hand the service its start (and its thread may
        // then finish all files first): the button is pressed before the scan begins
        ScanningActivity stopped = Robolectric.buildActivity(ScanningActivity.class,
                Shadows.shadowOf(again).getNextStartedActivity()).setup().get();
        assertTrue(Host.click(stopped, R.id.scan_ok));
        assertFalse(stopped.isFinishing());
        waitForEnd(stopped);
        int added = new SongQuery().queryAll().size();
        assertTrue(String.valueOf(added), added < 100);
    }

    /** ScanActivity: the skip-short box of the settings set as asked, then "scan all". */
    private static ScanningActivity scanAll(boolean skipShort) throws InterruptedException {
        ScanActivity scan = Host.launch(ScanActivity.class, new Intent());
        assertTrue(Host.click(scan, R.id.ib_scan_setting));
        Host.idle(100);
        CheckBox box = (CheckBox) scan.findViewById(R.id.cb_filter_60s);
        if (box.isChecked() != skipShort) {
            box.performClick();
        }
        assertTrue(Host.click(scan, R.id.ib_scan_all));
        ScanningActivity scanning = (ScanningActivity) Host.next(scan);
        waitForEnd(scanning);
        return scanning;
    }

    /**
     * An APE file behind an ID3 tag is found, with the title, artist, album, genre and length of its own tag; the length
     * of one of a format before 3980 comes from its frames too.
     */
    @Test
    public void apeBehindId3Tag() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        write(new File(music, "d.ape"), ape(300, false, "Title", "Delta", "Artist", "Dora", "Album", "Third Album", "Genre", "Soul"));
        write(new File(music, "e.ape"), ape(300, true, "Title", "Echo", "Artist", "Dora", "Album", "Third Album", "Genre", "Soul"));
        scanAll(false);
        Map<String, Song> songs = byName(new SongQuery().queryAll());
        check(songs.get("Delta"), "Dora", "Third Album", "Soul", 65000);
        check(songs.get("Echo"), "Dora", "Third Album", "Soul", 65000);
    }

    /**
     * An ID3 tag of id3Size bytes, then an APE header of 65 s at 44.1 kHz with no audio (format 3970, ten frames of
     * 294912 blocks the last of 212292, or format 3990), then an APE tag of the key-value pairs.
     */
    private static byte[] ape(int id3Size, boolean before3980, String... items) {
        ByteBuffer b = ByteBuffer.allocate(id3Size + 1000).order(ByteOrder.LITTLE_ENDIAN);
        b.put("ID3".getBytes(StandardCharsets.US_ASCII)).put(new byte[]{3, 0, 0, 0, 0, (byte) (id3Size >> 7), (byte) (id3Size & 0x7F)});
        b.put(new byte[id3Size]).put("MAC ".getBytes(StandardCharsets.US_ASCII));
        if (before3980) {
            b.putShort((short) 3970).putShort((short) 2000).putShort((short) 0).putShort((short) 2).putInt(44100).putInt(0).putInt(0).putInt(10).putInt(212292);
        } else {
            b.putShort((short) 3990).putShort((short) 0).putInt(52).putInt(24).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).put(new byte[16]);
            b.putShort((short) 2000).putShort((short) 0).putInt(44100).putInt(0).putInt(66).putShort((short) 16).putShort((short) 2).putInt(44100);
        }
        b.put("APETAGEX".getBytes(StandardCharsets.US_ASCII)).putInt(2000).putInt(0).putInt(items.length / 2).put(new byte[12]);
        for (int i = 0; i < items.length; i += 2) {
            b.putInt(items[i + 1].length()).putInt(0).put((items[i] + "\0" + items[i + 1]).getBytes(StandardCharsets.ISO_8859_1));
        }
        b.put("APETAGEX".getBytes(StandardCharsets.US_ASCII)).put(new byte[24]);
        return Arrays.copyOf(b.array(), b.position());
    }

    /** Clicks the named row of the folder list and waits until the list shows that folder. */
    private static void open(ListView list, TextView path, String name) throws InterruptedException {
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ScanFile) list.getAdapter().getItem(i)).getFileName())) {
                position = i;
            }
        }
        assertTrue(name, position >= 0);
        String before = path.getText().toString();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        long end = System.currentTimeMillis() + 10000;
        while (before.equals(path.getText().toString()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            Host.idle(10);
        }
        Host.idle(100);
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_scan_item_title);
            if (name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The service scans on its own thread: the main looper runs until the screen shows the end. */
    private static void waitForEnd(ScanningActivity scanning) throws InterruptedException {
        TextView status = (TextView) scanning.findViewById(R.id.scan_text_status);
        long end = System.currentTimeMillis() + 60000;
        while (!"scanning completed".equals(String.valueOf(status.getContentDescription()))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Host.idle(50);
        }
        assertEquals("scanning completed", String.valueOf(status.getContentDescription()));
    }

    private static Map<String, Song> byName(List<Song> list) {
        Map<String, Song> map = new HashMap<>();
        for (Song s : list) {
            map.put(s.getSong_name(), s);
        }
        return map;
    }

    private static void check(Song song, String artist, String album, String genre, int durationMs) {
        assertNotNull(song);
        assertEquals(artist, song.getSong_artist_name());
        assertEquals(album, song.getSong_album_name());
        assertEquals(genre, song.getSong_style_name());
        assertEquals(durationMs, (int) song.getSong_duration_time());
    }
}
