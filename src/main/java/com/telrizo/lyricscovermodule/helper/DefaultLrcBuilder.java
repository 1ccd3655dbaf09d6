package com.telrizo.lyricscovermodule.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses LRC text into rows sorted by time. A line may carry several time tags
 * ("[00:12.30][01:40.00]text"), each giving a row with the same text; "[offset:ms]" moves every
 * row earlier by ms (later when negative); other tags ("[ti:...]", "[ar:...]") and lines without a
 * time tag are skipped.
 */
public class DefaultLrcBuilder {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");
    private static final Pattern OFFSET_TAG = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]", Pattern.CASE_INSENSITIVE);

    public List<LrcRow> getLrcRows(String rawLrc) {
        List<LrcRow> rows = new ArrayList<>();
        if (rawLrc == null || rawLrc.isEmpty()) {
            return rows;
        }
        long offset = 0;
        Matcher offsetMatcher = OFFSET_TAG.matcher(rawLrc);
        if (offsetMatcher.find()) {
            offset = Long.parseLong(offsetMatcher.group(1));
        }
        for (String line : rawLrc.split("\\r?\\n|\\r")) {
            Matcher matcher = TIME_TAG.matcher(line);
            List<Long> times = new ArrayList<>();
            int end = 0;
            // Time tags are only read at the head of the line, one after another.
            while (matcher.find() && matcher.start() == end) {
                long minutes = Long.parseLong(matcher.group(1));
                long seconds = Long.parseLong(matcher.group(2));
                String fraction = matcher.group(3);
                long millis = 0;
                if (fraction != null) {
                    // "5" is 500 ms, "50" is 500 ms, "500" is 500 ms.
                    millis = Long.parseLong(fraction);
                    for (int i = fraction.length(); i < 3; i++) {
                        millis *= 10;
                    }
                }
                times.add(Math.max(0, (minutes * 60 + seconds) * 1000 + millis - offset));
                end = matcher.end();
            }
            String content = line.substring(end).trim();
            for (Long time : times) {
                rows.add(new LrcRow(time, content));
            }
        }
        // Stable: rows with the same time keep the order of the text.
        Collections.sort(rows);
        return rows;
    }
}
