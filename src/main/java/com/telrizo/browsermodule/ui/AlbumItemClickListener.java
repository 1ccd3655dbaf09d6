/*
 * Handles taps on album song rows for AlbumBrowserActivity. While a BLinker request is active, a
 * tap goes to that requester. Otherwise it passes the presenter check and a fast-click filter,
 * then goes to AlbumSongPresenter.loadPosition, which reports back through the activity's handler.
 * Long clicks are ignored.
 */
package com.telrizo.browsermodule.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import app.util.ClickUtil;
import app.list.presenter.AlbumSongPresenter;

class AlbumItemClickListener implements MultiItemTypeAdapter.OnItemActionListener {
    final AlbumBrowserActivity activity;

    AlbumItemClickListener(AlbumBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // While the BLinker control is requesting, the tap is forwarded with the position and the
        // key's name, and the local presenter never sees it.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl.getInstant().getbLinkerRequester().play(position, 3, activity.key.getName());
            return;
        }
        if (!activity.checkPresenter()) return;
        try {
            // Repeated quick taps are dropped as ClickUtil reports them, so one selection starts
            // one load.
            if (ClickUtil.isFastClick()) {
                return;
            }
            ((AlbumSongPresenter) activity.mPresenter).loadPosition(position, activity.mHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
