/*
 * Handles row clicks in the file-tab browser. Clicks are ignored in edit mode. A file row either
 * toggles or opens playback for the row already playing, or asks the presenter to load the new
 * position. A folder row saves the scroll position on localStack and then asks the presenter to
 * load it. While a BLinker request is active, file clicks are forwarded with the code 4 and the
 * file's parent folder instead of playing locally.
 */
package com.telrizo.browsermodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.list.presenter.TabFileBrowserPresenter;
import app.util.ClickUtil;
import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import java.io.File;

class TabFileItemClickListener implements MultiItemTypeAdapter.OnItemActionListener {
    final TabFileItemBrowserActivity activity;

    TabFileItemClickListener(TabFileItemBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // In edit mode (isShowType true) a click does nothing, so checkbox selection is handled
        // elsewhere.
        if (activity.mAdapter.isShowType()) {
            return;
        }
        // getItem may return null for the position, and then the click is dropped.
        TabFileItem item = (TabFileItem) activity.mAdapter.getItem(position);
        if (item == null) return;
        // The playing position and the autoplay setting are read once, before branching on file or
        // folder.
        int pos = activity.mAdapter.getCurPlayingPos();

        boolean isAutoPlayMainActivity = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.autoplaymain");
        if (!item.isDir()) {
            if (BLinkerControlImpl.getInstant().isRequesting()){
                // The forwarded path is the folder that contains the clicked file, not the file
                // itself.
                BLinkerControlImpl.getInstant().getbLinkerRequester().play(position,4,new File(((TabFileItem)item).getFilePath()).getParent());
                return;
            }
            // Fast repeat clicks are dropped only after the BLinker check, so forwarded clicks are
            // never throttled.
            if (ClickUtil.isFastClick()) {
                return;
            }
            // the clicked item is the one currently playing
            if (pos == position) {
                // For example, with row 3 playing and row 3 clicked: if autoplay is on and
                // playState is non-zero, the play screen opens with a slide-up animation; if
                // playState is 0 or autoplay is off, playOrPause is called.
                if (isAutoPlayMainActivity) {
                    int playState = activity.mAdapter.getPlayState();
                    if (playState != 0) {
                        activity.startActivity(new Intent(activity, MainPlayActivity.class));
                        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.bottom_no);
                    } else {
                        activity.mediaPlayerManager.playOrPause();
                    }

                } else {
                    activity.mediaPlayerManager.playOrPause();
                }
            } else {
                // A different file row goes through the presenter, which loads that position
                // through the activity's handler.
                if (activity.checkPresenter()) {
                    try {
                        ((TabFileBrowserPresenter)activity.mPresenter).loadPageAt(position, activity.mHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (activity.checkPresenter()) {
                try {
                    // The cast assumes a LinearLayoutManager, and a ClassCastException there is
                    // caught below. If no row is fully visible, -1 is pushed.
                    if (activity.mRecyclerView != null) {
                        int firstVisibleItemPosition = ((LinearLayoutManager) activity.mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        activity.localStack.push(firstVisibleItemPosition);
                        // isBackPress false marks this as forward navigation, and the pushed index
                        // lets a later back step restore the scroll.
                        activity.isBackPress = false;
                    }
                    ((TabFileBrowserPresenter)activity.mPresenter).loadPageAt(position, activity.mHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


    }
}
