/*
 * Standalone cover page that builds the same three-column grid as CoverFm inline in onCreateView,
 * without BaseFm's hooks. It reads the playing song from its host, so it must be shown inside
 * LyricCoverActivity, and searches through a fragment-scoped CoverViewModel using the album name
 * only. As an Observer it forwards searches from the host to the view model.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.base.RecycleViewGridLayoutManager;
import com.telrizo.lyricscovermodule.adapters.Cover;
import com.telrizo.lyricscovermodule.adapters.CoverAdapter;
import com.telrizo.lyricscovermodule.adapters.OnItemClickListener;
import com.telrizo.lyricscovermodule.observer.Observer;
import com.telrizo.lyricscovermodule.viewmodel.CoverViewModel;
import com.telrizo.music.db.bean.Song;

import java.util.ArrayList;

public class CoverFragment extends Fragment implements Observer{

    private static final String TAG = "CoverFragment";
    private RecyclerView mRecyclerView;
    private CoverViewModel coverViewModel;
    CoverAdapter mCoverAdapter;
    TextView tv_tip;
    private OnItemClickListener onItemClickListener = new CoverFragmentItemClickListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cover, null);
        mRecyclerView = view.findViewById(R.id.mRecycleView);
        mCoverAdapter = new CoverAdapter(getActivity(), new ArrayList<Cover>(), R.layout.cover_item);
        mCoverAdapter.setmOnItemClickListener(onItemClickListener);
        mRecyclerView.setLayoutManager(new RecycleViewGridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mCoverAdapter);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        mRecyclerView.setItemAnimator(itemAnimator);
        tv_tip = view.findViewById(R.id.tv_tip);
        // observer must run before initData, which calls search on the coverViewModel that
        // observer assigns.
        observer();
        initData();
        return view;
    }

    private void observer(){
        coverViewModel = ViewModelProviders.of(this).get(CoverViewModel.class);
        // Results are observed with this fragment as lifecycle owner, so delivery stops once it is
        // destroyed.
        coverViewModel.getCovers().observe(this, new CoverFragmentListObserver(this));
    }

    private void initData(){
        // The cast throws ClassCastException if the host is any other activity.
        Song playingSong = ((LyricCoverActivity)getActivity()).getPlayingSong();
        if(playingSong == null){
            // With no song, the tip is shown and no search is made.
            tv_tip.setVisibility(View.VISIBLE);
            return;
        }
        coverViewModel.search(playingSong.getSong_album_name(),10);
    }

    @Override
    public void onDownload() {
        mCoverAdapter.getSelectCover();
    }

    @Override
    public void onSearch(int what, String text) {
        // Swaps the argument order: search takes (text, what).
        coverViewModel.search(text, what);
    }
}
