/*
 * Sends clicks on cover items to the fragment's adapter by position, so the adapter decides what a
 * selection means. Long clicks return false and take no other action.
 */
package com.telrizo.lyricscovermodule.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.lyricscovermodule.adapters.OnItemClickListener;

class CoverFragmentItemClickListener implements OnItemClickListener {
    final CoverFragment fragment;

    CoverFragmentItemClickListener(CoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        fragment.mCoverAdapter.onItemClick(position);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
