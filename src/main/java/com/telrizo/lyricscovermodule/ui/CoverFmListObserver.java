/*
 * Updates the cover screen each time a new cover list arrives. The tip is shown when there is
 * nothing to display; otherwise the tip is hidden and the covers go to the adapter.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.telrizo.lyricscovermodule.adapters.Cover;

import java.util.List;

class CoverFmListObserver implements Observer<List<Cover>> {
    final CoverFm fm;

    CoverFmListObserver(CoverFm fm) {
        this.fm = fm;
    }

    @Override
    public void onChanged(@Nullable List<Cover> covers) {
        Log.i("CoverFm", "onChanged: ");
        // A null or empty list only shows the tip. The adapter is not called, so whatever covers
        // it held before stay as they were.
        if (covers == null || covers.size() == 0) {
            fm.tv_tip.setVisibility(View.VISIBLE);
            return;
        }
        Log.i("CoverFm", "onChanged: covers = " + covers.size());
        fm.tv_tip.setVisibility(View.GONE);
        fm.mCoverAdapter.setCovers(covers);
    }
}
