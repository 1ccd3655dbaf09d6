/*
 * Tracks tab selection on the activity. The selected index is stored in `tabPosition`, which other
 * classes here use to pick the current tab's observer and fragment. Title colour and tab styling
 * are updated on each selection and deselection.
 */
package com.telrizo.lyricscovermodule.ui;

import android.support.design.widget.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final LyricCoverActivity activity;

    TabSelectedListener(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.tabPosition = tab.getPosition(); // 获取页卡的下标值
        // The index must be stored before the title colour and tab status are updated, because the
        // adapter call reads `activity.tabPosition`.
        activity.mPagerAdapter.updateTitleColor(activity.tabPosition);
        activity.changeTabStatus(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        activity.changeTabStatus(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
