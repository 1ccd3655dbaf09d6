/*
 * Shows the lyric search results for the playing song as pages in a `ViewPager` with an indicator.
 * The lyric view model searches the song name, and `LyricFmSentencesObserver` fills the adapter.
 * The visible page supplies the online path used when downloading.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telrizo.music.R;
import com.telrizo.lyricscovermodule.adapters.LyricAdapter;
import com.telrizo.lyricscovermodule.bean.DownloadType;
import com.telrizo.lyricscovermodule.viewmodel.LyricVM;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;

public class LyricFm extends BaseFm<String, LyricVM> {
    private static final String TAG = "LyricFm";

    LyricAdapter mAdapter;
    ViewPager mViewPager;
    ViewPagerIndicator mIndicator;

    @Override
    String getOnLinePath() {
        // An adapter with no pages yields null, which the confirm click reads as nothing to
        // download. Otherwise the lyric for the page currently shown is returned.
        if (mAdapter.getCount() == 0) {
            return null;
        }
        return mAdapter.getCurLyric(mViewPager.getCurrentItem());
    }

    @Override
    void initAdapter() {
        mAdapter = new LyricAdapter(getChildFragmentManager());
    }

    @Override
    void initData() {
        // With no playing song, no initial search is made. Otherwise the song name is searched,
        // with 1 passed as the second argument.
        if (playingSong == null) {
            return;
        }
        String songName = playingSong.getSong_name();
        mViewModel.search(songName, 1);
    }

    @Override
    void initViews(View view) {
        mViewPager = view.findViewById(R.id.mViewpager);
        mIndicator = view.findViewById(R.id.mIndicator);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    void observer() {
        // `ViewModelProviders.of(this)` scopes the view model to this fragment. The sentence
        // observer is bound to the fragment's lifecycle.
        mViewModel = ViewModelProviders.of(this).get(LyricVM.class);
        mViewModel.getObjectToObservers().observe(this, new LyricFmSentencesObserver(this));
    }

    @Override
    void setType(DownloadType type) {
        // Marks the shared download type with the value 1 for this tab.
        type.setType(1);
    }

    @Override
    int layoutId() {
        return R.layout.fragment_lyric;
    }
}
