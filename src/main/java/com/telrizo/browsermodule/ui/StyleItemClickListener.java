/*
 * Handles row clicks in StyleBrowserActivity. While a BLinker request is active, a click is
 * forwarded with the row position, the code 10 and the style name, and nothing plays locally.
 * Otherwise the click asks StylePresenter to load that position through the activity's handler.
 * Fast repeat clicks are dropped first.
 */
package com.telrizo.browsermodule.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.list.presenter.StylePresenter;
import app.util.ClickUtil;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.blinker.impl.BLinkerControlImpl;

class StyleItemClickListener implements MultiItemTypeAdapter.OnItemActionListener {
    final StyleBrowserActivity activity;

    StyleItemClickListener(StyleBrowserActivity activity) {
        this.activity = activity;

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returns false, so long clicks are not consumed.
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (BLinkerControlImpl.getInstant().isRequesting()){
            // A forwarded click returns before the presenter check and the fast-click filter, so
            // it is not throttled.
            BLinkerControlImpl.getInstant().getbLinkerRequester().play(position,10,activity.key.getName());
            return;
        }
        if (activity.checkPresenter()) {
            try {
                // The fast-click filter runs only after checkPresenter passes, and any exception
                // is printed and ignored.
                if (ClickUtil.isFastClick()){
                    return;
                }
                ((StylePresenter) activity.mPresenter).loadPosition(position, activity.mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
