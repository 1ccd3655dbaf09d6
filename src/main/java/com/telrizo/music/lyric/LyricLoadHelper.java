package com.telrizo.music.lyric;

import android.content.Context;
import android.util.Log;

import com.telrizo.lyricscovermodule.helper.DefaultLrcBuilder;
import com.telrizo.lyricscovermodule.helper.LrcRow;
import com.telrizo.music.R;
import com.telrizo.music.model.LyricSentence;
import com.telrizo.music.util.CharacterEnding;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads an .lrc file into LyricSentence items (start times in ms) and follows the play time: the
 * current sentence is the last one that has started. The listener receives the sentence list
 * itself, so blank rows it adds stay in step with the indexes reported later.
 */
public class LyricLoadHelper {
    private static final String TAG = "LyricLoadHelper";
    /**
     * Step of one advance or delay, in ms.
     */
    private static final long ADJUST_STEP = 500;

    private List<LyricSentence> lyricSentences = new ArrayList<>();
    private LyricLoadListener lyricLoadListener;
    private boolean hasLyric = false;
    private String lyricPath;
    private String lyricData;
    private long timeOffset = 0;
    private int currentIndex = -1;

    public interface LyricLoadListener {
        void onLyricLoaded(List<LyricSentence> sentences, int currentIndex);

        /**
         * Called with the index of the sentence that became current.
         */
        void onLyricError(int currentIndex);
    }

    public void setLyricLoadListener(LyricLoadListener listener) {
        this.lyricLoadListener = listener;
    }

    /**
     * Returns false, with no sentences kept, when the file is missing, unreadable or holds no
     * timed line.
     */
    public boolean loadLyric(String path) {
        lyricPath = path;
        lyricData = null;
        lyricSentences = new ArrayList<>();
        currentIndex = -1;
        timeOffset = 0;
        hasLyric = false;
        if (path == null || !new File(path).exists()) {
            return false;
        }
        try {
            lyricData = readFile(path);
        } catch (IOException e) {
            Log.e(TAG, "loadLyric: " + path, e);
            return false;
        }
        for (LrcRow row : new DefaultLrcBuilder().getLrcRows(lyricData)) {
            lyricSentences.add(new LyricSentence(row.getTime(), row.getContent()));
        }
        hasLyric = !lyricSentences.isEmpty();
        if (!hasLyric) {
            lyricData = null;
            return false;
        }
        if (lyricLoadListener != null) {
            lyricLoadListener.onLyricLoaded(lyricSentences, 0);
        }
        return true;
    }

    private String readFile(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        String charset = CharacterEnding.getFileCharacterEnding(file);
        // The detector names "void" when it is not sure; such text is read as UTF-8.
        if (!Charset.isSupported(charset)) {
            charset = "UTF-8";
        }
        return new String(bytes, charset);
    }

    /**
     * Reads the last loaded file again, which also drops any advance or delay.
     */
    public void reload() {
        loadLyric(lyricPath);
    }

    public boolean hasLyric() {
        return hasLyric;
    }

    public void setHasLyric(boolean hasLyric) {
        this.hasLyric = hasLyric;
    }

    public List<LyricSentence> getLyricSentences() {
        return lyricSentences;
    }

    /**
     * The text of the loaded file; null when no lyric is loaded.
     */
    public String getLyricData() {
        return lyricData;
    }

    /**
     * Moves to the play time (ms) and tells the listener when another sentence becomes current.
     */
    public void seekTo(long time) {
        if (!hasLyric) {
            return;
        }
        int index = 0;
        for (int i = 0; i < lyricSentences.size(); i++) {
            if (lyricSentences.get(i).getStartTime() <= time) {
                index = i;
            } else {
                break;
            }
        }
        if (index != currentIndex) {
            currentIndex = index;
            if (lyricLoadListener != null) {
                lyricLoadListener.onLyricError(index);
            }
        }
    }

    public String getCurrentSentence(Context context) {
        if (!hasLyric) {
            return context.getString(R.string.playmain_lyric_not_found);
        }
        return sentenceAt(currentIndex);
    }

    public String getNextSentence(Context context) {
        if (!hasLyric) {
            return "";
        }
        return sentenceAt(currentIndex + 1);
    }

    private String sentenceAt(int index) {
        if (index < 0 || index >= lyricSentences.size()) {
            return "";
        }
        return lyricSentences.get(index).getContentText();
    }

    public int getCurrentStartTime() {
        if (currentIndex < 0 || currentIndex >= lyricSentences.size()) {
            return 0;
        }
        return (int) lyricSentences.get(currentIndex).getStartTime();
    }

    /**
     * Shows every sentence one step earlier.
     */
    public void advanceLyric() {
        setTimeOffset(timeOffset + ADJUST_STEP);
    }

    /**
     * Shows every sentence one step later.
     */
    public void delayLyric() {
        setTimeOffset(timeOffset - ADJUST_STEP);
    }

    /**
     * A positive offset shows the sentences earlier by that many ms, as the lrc offset tag does;
     * it counts from the times in the file.
     */
    public void setTimeOffset(long offset) {
        long shift = timeOffset - offset;
        timeOffset = offset;
        for (LyricSentence sentence : lyricSentences) {
            // Blank rows added at the end mark "never" with Long.MAX_VALUE and stay there.
            if (sentence.getStartTime() != Long.MAX_VALUE) {
                sentence.setStartTime(sentence.getStartTime() + shift);
            }
        }
        currentIndex = -1;
    }
}
