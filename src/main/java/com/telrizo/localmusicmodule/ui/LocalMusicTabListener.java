/*
 * Keeps the activity's selected tab index in step with the TabLayout, cancels any action pending
 * on the tab being left, and hides the multi-select button on tab index 4 only.
 */
package com.telrizo.localmusicmodule.ui;

import android.support.design.widget.TabLayout;
import android.view.View;

class LocalMusicTabListener implements TabLayout.OnTabSelectedListener {
    final LocalMusicActivity activity;

    LocalMusicTabListener(LocalMusicActivity owner){
        activity = owner;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {//点击切换
        // The old index must be saved before it is overwritten, because notifyActionCancel has to
        // target the tab being left.
        int src = activity.selectPos;
        activity.selectPos = tab.getPosition();
        activity.notifyActionCancel(src);
        activity.btn_showmult.setVisibility(activity.selectPos == 4 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
