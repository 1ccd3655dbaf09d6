/*
 * Runnable that loads a new list into the adapter, shows its total count, scrolls back to the top
 * and closes the loading indicator.
 */
package com.telrizo.browsermodule.ui;

import android.support.v7.widget.LinearLayoutManager;

import com.telrizo.music.R;

import java.util.List;

class ListLoadTask implements Runnable{
    private final BaseBrowserActivity activity;
    private final List list;

    ListLoadTask(BaseBrowserActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            activity.checkAdapter();
            activity.mAdapter.setmDataList(list);
            if (activity.tv_info2 != null){
                // The count is formatted into tv_list_total with list.size(); a list of 12 songs
                // passes 12.
                activity.tv_info2.setText(String.format(activity.getString(R.string.tv_list_total), list.size()));
            }
            if (activity.mRecyclerView != null){
                // The layout manager is cast to LinearLayoutManager; offset 0 at position 0 puts
                // the first row flush with the top.
                LinearLayoutManager layoutManager = (LinearLayoutManager) activity.mRecyclerView.getLayoutManager();
                if (layoutManager != null) layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Called outside the try, so the loading indicator closes even when a step above threw.
        activity.closeLoading();
    }
}
