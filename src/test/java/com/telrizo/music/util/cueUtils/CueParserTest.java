/*
 * Tests CueParser against real cue sheets under Robolectric. Each case writes WAV files and sheet
 * text into a fresh temp folder, opens the sheet with a new CueParser, and reads its song list.
 * The private check helper compares eight fields of a Song at once: title, artist, album, genre,
 * year, path, start and duration. parsesTracks covers slicing, values handed down from sheet to
 * track, file resolution and rejected sheets. detectsCharset checks that CueEncodingTool's guess
 * lets the same sheet read the same in GBK and in UTF-8.
 */
package com.telrizo.music.util.cueUtils;

import static com.telrizo.music.TestAudio.wav;
import static com.telrizo.music.TestAudio.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrizo.music.Host;
import com.telrizo.music.db.bean.Song;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CueParserTest {

    /**
     * Track slices over one and several files, sheet-level values handed down, a FILE name that no longer
     * exists resolved to the audio named like the sheet (suffix in capitals, as the code asks for it), a missing title; sheets that fail to open.
     */
    @Test
    public void parsesTracks() throws Exception {
        File dir = Files.createTempDirectory("cue").toFile();
        // Named like the sheet but with a capital suffix; the sheet's FILE "Old Name.wav" does not
        // exist, so the parser must fall back to this file.
        wav(new File(dir, "live.WAV"), 30, null, null, null, null);
        // A second real file, named exactly as the sheet's second FILE line names it.
        wav(new File(dir, "b.wav"), 12, null, null, null, null);
        File cue = new File(dir, "live.cue");
        write(cue, ("REM GENRE Rock\nREM DATE 1999\nPERFORMER \"Band\"\nTITLE \"Live\"\n"
                + "FILE \"Old Name.wav\" WAVE\n  TRACK 01 AUDIO\n    TITLE \"Intro\"\n    INDEX 01 00:00:00\n"
                + "  TRACK 02 AUDIO\n    PERFORMER \"Guest\"\n    REM GENRE Folk\n    INDEX 01 00:10:50\n"
                + "FILE \"b.wav\" WAVE\n  TRACK 03 AUDIO\n    TITLE \"Encore\"\n    INDEX 01 00:00:00\n")
                .getBytes(StandardCharsets.US_ASCII));

        CueParser parser = new CueParser(Host.app());
        assertTrue(parser.open(cue));
        // Three TRACK entries across two FILE blocks give three songs.
        assertEquals(3, parser.getTotalSongCount());
        String live = new File(dir, "live.WAV").getAbsolutePath();
        String b = new File(dir, "b.wav").getAbsolutePath();
        // One path per FILE block. The first is the resolved live.WAV, not the name written in the
        // sheet.
        assertEquals(2, parser.getAudioFileList().size());
        assertEquals(live, parser.getAudioFileList().get(0));
        List<Song> songs = parser.getSongList();
        assertEquals(3, songs.size());
        // title, artist, album, genre, year, file, start, duration; 00:10:50 is 10 s and 50 frames of 1/75 s
        check(songs.get(0), "Intro", "Band", "Live", "Rock", "1999", live, 0, 10666);
        // Track 2 has no TITLE, so the expected name is its two-digit number followed by the audio
        // file's name. Its start, 10666 ms, is the previous track's end. Its duration runs to the
        // end of the 30000 ms file: 30000 - 10666 = 19334. Its PERFORMER and REM GENRE override
        // the sheet-level Band and Rock.
        check(songs.get(1), "02live.WAV", "Guest", "Live", "Folk", "1999", live, 10666, 19334);
        // The first track of a new FILE starts again at 0, and its length is the whole of b.wav.
        // Sheet-level values still apply to it.
        check(songs.get(2), "Encore", "Band", "Live", "Rock", "1999", b, 0, 12000);
        // The track number comes from TRACK 02, not from the song's position in the list.
        assertEquals(2, (int) songs.get(1).getSong_track());
        assertTrue(songs.get(2).getIs_cue());

        // Unquoted one-word values, which the format allows, are read whole.
        write(cue, "PERFORMER Band\nTITLE Live\nFILE \"b.wav\" WAVE\n  TRACK 01 AUDIO\n    TITLE Encore\n    INDEX 01 00:00:00\n"
                .getBytes(StandardCharsets.US_ASCII));
        parser = new CueParser(Host.app());
        assertTrue(parser.open(cue));
        Song encore = parser.getSongList().get(0);
        assertEquals("Encore", encore.getSong_name());
        assertEquals("Band", encore.getSong_artist_name());
        assertEquals("Live", encore.getSong_album_name());

        // Two tracks starting at the same time, and a TRACK before any FILE: the sheet is not used.
        write(cue, ("FILE \"live.WAV\" WAVE\n  TRACK 01 AUDIO\n    INDEX 01 00:05:00\n"
                + "  TRACK 02 AUDIO\n    INDEX 01 00:05:00\n  TRACK 03 AUDIO\n    INDEX 01 00:20:00\n")
                .getBytes(StandardCharsets.US_ASCII));
        // Tracks 01 and 02 share 00:05:00, which would leave a slice of zero length, so open must
        // return false.
        assertFalse(new CueParser(Host.app()).open(cue));
        write(cue, "TRACK 01 AUDIO\n  INDEX 01 00:00:00\nFILE \"live.WAV\" WAVE\n".getBytes(StandardCharsets.US_ASCII));
        // A TRACK with no FILE before it has no audio to point at.
        assertFalse(new CueParser(Host.app()).open(cue));
        // A sheet that does not exist fails to open rather than throwing.
        assertFalse(new CueParser(Host.app()).open(new File(dir, "none.cue")));
    }

    /** A GBK sheet (no byte-order mark) is detected as GBK and read right; a UTF-8 one as UTF-8. */
    @Test
    public void detectsCharset() throws Exception {
        File dir = Files.createTempDirectory("cue").toFile();
        wav(new File(dir, "disc.wav"), 20, null, null, null, null);
        // Uses CRLF line endings and no byte-order mark, so the charset can only be told from the
        // bytes themselves.
        String sheet = "REM GENRE 流行\r\nPERFORMER \"王菲\"\r\nTITLE \"唱游\"\r\nFILE \"disc.wav\" WAVE\r\n"
                + "  TRACK 01 AUDIO\r\n    TITLE \"红豆\"\r\n    INDEX 01 00:00:00\r\n"
                + "  TRACK 02 AUDIO\r\n    TITLE \"镕铸岁月\"\r\n    INDEX 01 00:08:00\r\n";
        // The same text is written once per charset over the same disc.cue, so each round reads
        // freshly written bytes.
        for (String charset : new String[]{"GBK", "UTF-8"}) {
            File cue = new File(dir, "disc.cue");
            write(cue, sheet.getBytes(Charset.forName(charset)));
            // The detector must return the exact name given to Charset.forName, not just a
            // compatible one.
            assertEquals(charset, CueEncodingTool.getEncoding(cue, null));
            CueParser parser = new CueParser(Host.app());
            assertTrue(charset, parser.open(cue));
            List<Song> songs = parser.getSongList();
            assertEquals(2, songs.size());
            assertEquals("红豆", songs.get(0).getSong_name());
            assertEquals("镕铸岁月", songs.get(1).getSong_name());
            // The second track sets none of these fields, so artist, album and genre must come
            // from the sheet level, decoded right.
            assertEquals("王菲", songs.get(1).getSong_artist_name());
            assertEquals("唱游", songs.get(1).getSong_album_name());
            assertEquals("流行", songs.get(1).getSong_style_name());
        }
    }

    /**
     * Start and duration are unboxed to int before comparing, because an int expected value
     * against a boxed getter value would compare as Object.
     */
    private static void check(Song song, String title, String artist, String album, String genre, String year,
                              String path, int start, int duration) {
        assertEquals(title, song.getSong_name());
        assertEquals(artist, song.getSong_artist_name());
        assertEquals(album, song.getSong_album_name());
        assertEquals(genre, song.getSong_style_name());
        assertEquals(year, song.getSong_production_year());
        assertEquals(path, song.getSong_file_path());
        assertEquals(start, (int) song.getCue_startTime());
        assertEquals(duration, (int) song.getSong_duration_time());
    }
}
