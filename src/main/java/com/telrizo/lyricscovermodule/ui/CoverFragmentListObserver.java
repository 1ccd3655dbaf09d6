/*
 * Applies each emitted cover list to the fragment's screen. The tip is shown for an empty result;
 * otherwise the tip is hidden and the list is handed to the adapter.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

import com.telrizo.lyricscovermodule.adapters.Cover;

import java.util.List;

class CoverFragmentListObserver implements Observer<List<Cover>> {
    final CoverFragment fragment;

    CoverFragmentListObserver(CoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable List<Cover> covers) {
        // A null or empty list leaves the adapter untouched, so any previously shown covers
        // remain.
        if (covers == null || covers.size() == 0) {
            fragment.tv_tip.setVisibility(View.VISIBLE);
            return;
        }
        fragment.tv_tip.setVisibility(View.GONE);
        fragment.mCoverAdapter.setCovers(covers);
    }
}
