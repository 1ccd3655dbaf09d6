/*
 * Cover page built on BaseFm's hooks: a three-column grid of search results from which the user
 * picks one cover to download. initAdapter wires the click listener, observer gets the
 * fragment-scoped CoverVM and watches its result list, and initData searches by song name and
 * album. For downloads it tags the DownloadType with type 0 and supplies the selected cover's URL,
 * or null when nothing is selected so BaseFm.onDownload stops.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.base.RecycleViewGridLayoutManager;
import com.telrizo.lyricscovermodule.adapters.Cover;
import com.telrizo.lyricscovermodule.adapters.CoverAdapter;
import com.telrizo.lyricscovermodule.adapters.OnItemClickListener;
import com.telrizo.lyricscovermodule.bean.DownloadType;
import com.telrizo.lyricscovermodule.viewmodel.CoverVM;
import com.telrizo.music.db.bean.Song;

import java.util.ArrayList;

public class CoverFm extends BaseFm<Cover, CoverVM> {

    private static final String TAG = "CoverFm";
    private RecyclerView mRecyclerView;
    CoverAdapter mCoverAdapter;
    TextView tv_tip;
    private OnItemClickListener onItemClickListener = new CoverFmItemClickListener(this);

    @Override
    int layoutId() {
        return R.layout.fragment_cover;
    }

    @Override
    void initAdapter(){
        mCoverAdapter = new CoverAdapter(getActivity(), new ArrayList<Cover>(), R.layout.cover_item);
        mCoverAdapter.setmOnItemClickListener(onItemClickListener);
    }

    @Override
    void initViews(View view){
        mRecyclerView = view.findViewById(R.id.mRecycleView);
        mRecyclerView.setLayoutManager(new RecycleViewGridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mCoverAdapter);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Grid items animate in and out over 1000 ms each.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        mRecyclerView.setItemAnimator(itemAnimator);
        tv_tip = view.findViewById(R.id.tv_tip);
    }

    @Override
    void observer() {
        // Assigns mViewModel, which doComObserver dereferences next; ViewModelProviders.of(this)
        // scopes it to this fragment.
        mViewModel = ViewModelProviders.of(this).get(CoverVM.class);
        ((CoverVM) mViewModel).getObjectToObservers().observe(this, new CoverFmListObserver(this));
    }

    @Override
    void initData() {
        Song playingSong = this.playingSong;
        if(playingSong == null){
            tv_tip.setVisibility(View.VISIBLE);
            return;
        }
        // The query joins name and album with a space, e.g. "Song Album"; 10 goes in the what
        // slot, as in onSearch.
        mViewModel.search(playingSong.getSong_name() + " " + playingSong.getSong_album_name(), 10);
    }


    @Override
    void setType(DownloadType downloadType) {
        downloadType.setType(0);
    }

    @Override
    String getOnLinePath() {
        return mCoverAdapter.getSelectCover() == null ? null : mCoverAdapter.getSelectCover().getCoverUrl();
    }


}
