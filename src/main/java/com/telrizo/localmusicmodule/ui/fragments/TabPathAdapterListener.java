/*
 * Row action listener for a TabPathFm list adapter: taps take no action, and long presses return
 * false, so the press is not consumed and the view's normal handling continues.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter.OnItemActionListener;

class TabPathAdapterListener implements OnItemActionListener {
    final TabPathFm fragment;

    TabPathAdapterListener(TabPathFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
