/*
 * Handles taps on rows of the playlist screen. While BLinkerControlImpl is requesting, the tap
 * goes to its requester with the position, the value 5 and the playlist name. Otherwise the
 * presenter loads the tapped position through the activity's handler, and taps that ClickUtil
 * judges too fast are dropped. Long presses are not consumed.
 */
package com.telrizo.browsermodule.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import app.util.ClickUtil;

class ExtraListSongItemClickListener implements MultiItemTypeAdapter.OnItemActionListener {
    final ExtraListSongBrowserActivity activity;

    ExtraListSongItemClickListener(
            ExtraListSongBrowserActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if(BLinkerControlImpl.getInstant().isRequesting()){
            // activity.key must be non-null here, because its name is read without a check.
            BLinkerControlImpl.getInstant().getbLinkerRequester().play(position, 5, activity.key.getPlaylist_name());
            return;
        }
        if (activity.checkPresenter()) {
            try {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                activity.mPresenter.loadPosition(position, activity.mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
