/*
 * Pushes each emitted sentence list into the fragment's lyric adapter. It then binds the indicator
 * to the pager again, so the indicator follows the updated page set.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.List;

class LyricFragmentSentencesObserver implements Observer<List<String>> {
    final LyricFragment fragment;

    LyricFragmentSentencesObserver(LyricFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable List<String> sentences) {
        Log.i("LyricFragment", "onChanged: "+sentences.size());
        fragment.mAdapter.setLrcRowList(sentences);
        fragment.mIndicator.setViewPager(fragment.mViewPager);
    }
}
