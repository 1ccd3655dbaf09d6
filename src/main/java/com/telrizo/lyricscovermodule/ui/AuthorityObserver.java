/*
 * Logs each authority value delivered to this lifecycle observer, then passes it to the activity's
 * view model so that `check` runs on it.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telrizo.lyricscovermodule.bean.AuthorityType;

class AuthorityObserver implements Observer<AuthorityType> {
    final LyricCoverActivity activity;

    AuthorityObserver(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable AuthorityType authorityType) {
        Log.i("LyricCoverActivity", "getmAuthorityType onChanged: "+authorityType.toString());
        activity.mLyricCoverViewModel.check(authorityType);
    }
}
