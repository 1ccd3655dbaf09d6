/*
 * Tests M3uHelper's parsing of a UTF-8 playlist written with CRLF endings. openFile fills the
 * public count, getInfo(i) returns the entry's file name and absolute path, and closeFile resets
 * the count to 0.
 */
package com.telrizo.music.utils;

import static com.telrizo.music.TestAudio.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class M3uHelperTest {

    /**
     * Comments and blank lines are skipped; relative entries (with '\') resolve against
     * the list's folder, entries on a storage root stay; an empty or missing list does not open.
     */
    @Test
    public void parsesList() throws Exception {
        File dir = Files.createTempDirectory("m3u").toFile();
        File list = new File(dir, "list.m3u8");
        // Holds three entries: one relative with a backslash, one absolute on storage, and one
        // bare name on the last line with no line ending.
        write(list, ("#EXTM3U\r\n#EXTINF:123,Band - One\r\nsub\\one.flac\r\n\r\n"
                + "/storage/emulated/0/Music/two.wav\r\nthree.mp3").getBytes(StandardCharsets.UTF_8));

        M3uHelper helper = new M3uHelper();
        assertTrue(helper.openFile(list.getAbsolutePath()));
        assertEquals(3, helper.count);
        // The backslash becomes '/', and the path is joined to the list's own folder.
        assertArrayEquals(new String[]{"one.flac", dir.getAbsolutePath() + "/sub/one.flac"}, helper.getInfo(0));
        assertArrayEquals(new String[]{"two.wav", "/storage/emulated/0/Music/two.wav"}, helper.getInfo(1));
        assertArrayEquals(new String[]{"three.mp3", dir.getAbsolutePath() + "/three.mp3"}, helper.getInfo(2));
        // An index past the last entry gives null rather than throwing.
        assertNull(helper.getInfo(3));
        helper.closeFile();
        assertEquals(0, helper.count);

        write(list, "#EXTM3U\n\n".getBytes(StandardCharsets.US_ASCII));
        // A list holding only its header and blank lines has no entries, so it does not open.
        assertFalse(helper.openFile(list.getAbsolutePath()));
        assertFalse(helper.openFile(new File(dir, "none.m3u").getAbsolutePath()));
        assertFalse(helper.openFile(null));
    }
}
