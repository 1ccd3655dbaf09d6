/*
 * Receives lyric loading results for a LyricView: it pads the loaded sentences, hands them to the
 * view's adapter with the current line and refreshes the list. An error code goes to
 * highlightSentence.
 */
package com.telrizo.music.view;

import android.util.Log;

import com.telrizo.music.lyric.LyricLoadHelper;
import com.telrizo.music.model.LyricSentence;

import java.util.List;

class LyricLoadCallback implements LyricLoadHelper.LyricLoadListener {
    final LyricView lyricView;

    LyricLoadCallback(LyricView view) {
        lyricView = view;
    }

    @Override
    public void onLyricLoaded(List<LyricSentence> sentences, int currentIndex) {
        Log.i(LyricView.TAG, "onLyricLoaded");
        if (sentences != null) {
            // Blank padding of 4 sentences is requested at each end before the same list is passed
            // to setLyric. A null list leaves the adapter untouched.
            lyricView.prependBlankSentences(sentences, 4);
            lyricView.appendBlankSentences(sentences, 4);
            lyricView.lyricAdapter.setPaddingCount(10);
            lyricView.lyricAdapter.setLyric(sentences);
            lyricView.lyricAdapter.setCurrentSentenceIndex(currentIndex);
            lyricView.lyricAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLyricError(int errorCode) {
        // The error code itself is used as the sentence index to highlight.
        lyricView.highlightSentence(errorCode);
    }
}
