package com.telrizo.lyricscovermodule.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * The LRC rules the lyric lists and the lyrics view rest on.
 */
public class DefaultLrcBuilderTest {

    @Test
    public void timesTagsPerLineAndOffset() {
        // Time forms: hundredths, milliseconds, tenths, none, and ':' before the fraction; other tags
        // and untimed lines are skipped; rows come out in time order.
        List<LrcRow> rows = new DefaultLrcBuilder().getLrcRows(
                "[ti:Title]\r\n[ar:Artist]\n[01:02.50]c\n[00:01.23]a\nplain text\n[00:03.456]b\n[2:00.5]d\n[00:07]e\n[00:09:10]f");
        assertRows(rows, 1230, "a", 3456, "b", 7000, "e", 9100, "f", 62500, "c", 120500, "d");

        // Several time tags on one line give one row each with the same text; a tag after the text
        // is part of the text.
        rows = new DefaultLrcBuilder().getLrcRows("[00:10.00][00:02.00]chorus [00:30.00]\n[00:05.00]verse");
        assertRows(rows, 2000, "chorus [00:30.00]", 5000, "verse", 10000, "chorus [00:30.00]");

        // A positive offset shows every line sooner, a negative one later; no time goes below zero.
        rows = new DefaultLrcBuilder().getLrcRows("[offset:500]\n[00:00.20]x\n[00:02.00]y");
        assertRows(rows, 0, "x", 1500, "y");
        rows = new DefaultLrcBuilder().getLrcRows("[00:02.00]y\n[offset:-250]");
        assertRows(rows, 2250, "y");

        assertTrue(new DefaultLrcBuilder().getLrcRows(null).isEmpty());
        assertTrue(new DefaultLrcBuilder().getLrcRows("no tags at all").isEmpty());
    }

    private static void assertRows(List<LrcRow> rows, Object... expected) {
        assertEquals(rows.toString(), expected.length / 2, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.toString(), ((Number) expected[2 * i]).longValue(), rows.get(i).getTime());
            assertEquals(rows.toString(), expected[2 * i + 1], rows.get(i).getContent());
        }
    }
}
