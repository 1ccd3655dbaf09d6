/*
 * Loads each new list of lyric sentences into the fragment's pager adapter. It then binds the
 * indicator to the pager again, so the indicator reflects the new set of pages.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.List;

class LyricFmSentencesObserver implements Observer<List<String>> {
    final LyricFm fm;

    LyricFmSentencesObserver(LyricFm fm) {
        this.fm = fm;
    }

    @Override
    public void onChanged(@Nullable List<String> sentences) {
        Log.i("LyricFm", "onChanged: " + sentences.size());
        fm.mAdapter.setLrcRowList(sentences);
        fm.mIndicator.setViewPager(fm.mViewPager);
    }
}
