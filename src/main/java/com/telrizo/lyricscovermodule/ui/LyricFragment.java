/*
 * Shows lyric search results as pager pages in a fragment. It also acts as the tab observer that
 * receives searches from the activity. When the view is created, it builds the pager and adapter,
 * subscribes to the view model's sentences, and then searches for the playing song's name.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrizo.music.R;
import com.telrizo.lyricscovermodule.adapters.LyricAdapter;
import com.telrizo.lyricscovermodule.observer.Observer;
import com.telrizo.lyricscovermodule.viewmodel.LyricViewModel;
import com.telrizo.music.db.bean.Song;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;

public class LyricFragment extends Fragment implements Observer {
    private static final String TAG = "LyricFragment";

    ViewPagerIndicator mIndicator;
    private LyricViewModel viewModel;
    private Song playingSong;
    LyricAdapter mAdapter;

    ViewPager mViewPager;

    public LyricFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_lyric, null);
        mViewPager = root.findViewById(R.id.mViewpager);
        // Gives the adapter the child fragment manager, so any fragments it manages are nested in
        // this fragment.
        mAdapter = new LyricAdapter(getChildFragmentManager());
        mIndicator = root.findViewById(R.id.mIndicator);
        mViewPager.setAdapter(mAdapter);
        // `observer()` must run before `initData()`. `initData()` calls `searchSong` on the view
        // model that `observer()` creates.
        observer();
        initData();
        return root;
    }

    private void initData() {
        // This cast requires the host to be `LyricCoverActivity`. A null song skips the initial
        // search.
        playingSong = ((LyricCoverActivity) getActivity()).getPlayingSong();
        if (playingSong == null) {
            return;
        }
        String songName = playingSong.getSong_name();
        viewModel.searchSong(songName);
    }

    private void observer() {
        viewModel = ViewModelProviders.of(this).get(LyricViewModel.class);
        viewModel.getSentences().observe(this, new LyricFragmentSentencesObserver(this));
    }

    /**
     * The type from the search dialog is not used here. The entered text alone is searched.
     */
    @Override
    public void onSearch(int type, String content) {
        viewModel.searchSong(content);
    }

    @Override
    public void onDownload() {

    }
}
