/*
 * Forwards item clicks in the cover list to the fragment's cover adapter by position. Long clicks
 * are not handled: the listener returns false and does nothing else.
 */
package com.telrizo.lyricscovermodule.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.lyricscovermodule.adapters.OnItemClickListener;

class CoverFmItemClickListener implements OnItemClickListener {
    final CoverFm fm;

    CoverFmItemClickListener(CoverFm fm) {
        this.fm = fm;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        fm.mCoverAdapter.onItemClick(position);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
