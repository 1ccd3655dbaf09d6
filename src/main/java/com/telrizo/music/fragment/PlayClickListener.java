/*
 * Forwards a click on the play screen to the activity's onViewClick. The click is dropped while
 * the BLinker control reports a request in progress or while the activity reference is null.
 */
package com.telrizo.music.fragment;

import android.view.View;

import com.telrizo.blinker.impl.BLinkerControlImpl;

class PlayClickListener implements View.OnClickListener {
    final PlayMainPagerFragment fragment;

    PlayClickListener(PlayMainPagerFragment playMainPagerFragment) {
        this.fragment = playMainPagerFragment;
    }

    @Override
    public void onClick(View view) {
        if (!BLinkerControlImpl.getInstant().isRequesting() && this.fragment.mActivity != null) {
            this.fragment.mActivity.onViewClick();
        }
    }
}
