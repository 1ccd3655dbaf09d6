/*
 * Loads LRC text from temporary files and checks which line LyricLoadHelper reports as current and
 * next at given play times, including the offset tag and the advance and delay controls. at seeks
 * first and then reads both lines, so each check sees the helper's state right after seekTo.
 */
package com.telrizo.music.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.model.LyricSentence;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LyricLoadHelperTest {

    /**
     * Writes the text as UTF-8, so the non-ASCII text in the test lines survives the round trip.
     */
    static String lrc(String text) throws Exception {
        File f = File.createTempFile("lyric", ".lrc");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(text.getBytes("UTF-8"));
        }
        return f.getPath();
    }

    static String at(LyricLoadHelper h, long time) {
        h.seekTo(time);
        return h.getCurrentSentence(Host.app()) + " / " + h.getNextSentence(Host.app());
    }

    @Test
    public void lineAtATimeWithOffsetAdvanceAndDelay() throws Exception {
        LyricLoadHelper h = new LyricLoadHelper();
        final List<Integer> changes = new ArrayList<>();
        // Only onLyricError is recorded; the test uses it to count current-line changes during
        // seeks.
        h.setLyricLoadListener(new LyricLoadHelper.LyricLoadListener() {
            @Override
            public void onLyricLoaded(List<LyricSentence> sentences, int currentIndex) {
            }

            @Override
            public void onLyricError(int currentIndex) {
                changes.add(currentIndex);
            }
        });

        // No file, or a file without timed lines: no lyric.
        assertFalse(h.loadLyric(new File("/nonexistent/song.lrc").getPath()));
        assertFalse(h.hasLyric());
        assertEquals(Host.app().getString(R.string.playmain_lyric_not_found), h.getCurrentSentence(Host.app()));
        assertEquals("", h.getNextSentence(Host.app()));
        assertFalse(h.loadLyric(lrc("[ti:title]\n[ar:artist]\nplain text\n")));

        // Tags are skipped, a line with two times appears twice, the offset moves every line 500 ms earlier.
        assertTrue(h.loadLyric(lrc("[ti:title]\n[offset:500]\n[00:01.00][00:05.00]repeat 你好\n[00:03.50]middle\n")));
        assertTrue(h.hasLyric());
        // The offset of 500 moves the times 1.00, 3.50 and 5.00 to 500, 3000 and 4500 ms. At 3000
        // and 4499 the middle line is current, with the repeat at 4500 next. At 4500 the last line
        // has no next line, and at 500 the first repeat is current.
        assertEquals("middle / repeat 你好", at(h, 3000));
        assertEquals("middle / repeat 你好", at(h, 4499));
        assertEquals("repeat 你好 / ", at(h, 4500));
        assertEquals("repeat 你好 / middle", at(h, 500));
        // The listener hears of each new current line once.
        changes.clear();
        // 600 stays on the first line, 3100 moves to the middle line and 3200 stays there: exactly
        // one change.
        at(h, 600);
        at(h, 3100);
        at(h, 3200);
        assertEquals(1, changes.size());

        // Advance shows every line 500 ms earlier, delay 500 ms later; reload drops both.
        h.advanceLyric();
        // After one advance, the middle line starts at 2500 instead of 3000.
        assertEquals("middle / repeat 你好", at(h, 2500));
        h.delayLyric();
        h.delayLyric();
        // After two delays, the net shift is 500 ms later, so the middle line starts at 3500 and
        // 3400 is still on the first repeat.
        assertEquals("repeat 你好 / middle", at(h, 3400));
        assertEquals("middle / repeat 你好", at(h, 3500));
        h.reload();
        // Reload clears the shift, so the middle line is back at 3000.
        assertEquals("middle / repeat 你好", at(h, 3000));
    }
}
