/*
 * Hands each emitted download type to the hosting activity. The fragment's activity is cast to
 * `LyricCoverActivity`, so the fragment must be attached to that activity.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.telrizo.lyricscovermodule.bean.DownloadType;

class DownloadTypeObserver implements Observer<DownloadType> {
    final BaseFm fm;

    DownloadTypeObserver(BaseFm fm) {
        this.fm = fm;
    }

    @Override
    public void onChanged(@Nullable DownloadType types) {
        ((LyricCoverActivity)fm.getActivity()).setDownloadType(types);
    }
}
