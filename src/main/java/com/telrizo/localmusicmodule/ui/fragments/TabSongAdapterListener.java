/*
 * Handles taps on rows of the song list in TabSongFm. It drops taps while the adapter is in
 * show-type mode and rapid repeats, then reacts by position. Tapping the row already playing
 * notifies the tab observer; any other row goes to the BLinker requester or to the fragment's
 * presenter.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter.OnItemActionListener;
import com.telrizo.blinker.impl.BLinkerControlImpl;

import app.util.ClickUtil;

class TabSongAdapterListener implements OnItemActionListener {
    final TabSongFm fragment;

    TabSongAdapterListener(TabSongFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (fragment.checkAdapter() && fragment.mAdapter.isShowType()) {
            return;
        }
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The row that is already playing is not started again; only the tab observer hears of it,
        // and only if one is set.
        if(position == fragment.mAdapter.getCurPlayingPos()) {
            if (fragment.checkTabOberser()) {
                fragment.mTabObserver.onItemClick();
            }
            return;
        }else{
            // While a BLinker request is in progress, the tapped position is played through the
            // requester and the presenter is skipped.
            if (BLinkerControlImpl.getInstant().isRequesting()){
                Log.i("TabSongFm", "onItemClick: position : "+position);
                BLinkerControlImpl.getInstant().getbLinkerRequester().play(position,1,null);
                return;
            }else if (fragment.checkPresenter()){
                fragment.mPresenter.onItemClick(position, fragment.mHandler);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
