/*
 * Opens a style browsing screen when a style row in TabStyleFm is tapped, passing the tapped Style
 * as the "style" extra; long presses return false and are not consumed.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter.OnItemActionListener;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.browsermodule.ui.StyleAlbumBrowserActivity;
import com.telrizo.browsermodule.ui.StyleBrowserActivity;
import com.telrizo.music.entity.Style;

class TabStyleAdapterListener implements OnItemActionListener {
    final TabStyleFm fragment;

    TabStyleAdapterListener(TabStyleFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Style model = fragment.mAdapter.getItem(position);
        // If getItem returns null for the position, the tap is ignored and no activity starts.
        if (model != null) {
            Intent intent;
            // The target activity depends on the BLinker request state: StyleBrowserActivity while
            // a request is in progress, StyleAlbumBrowserActivity otherwise.
            if (BLinkerControlImpl.getInstant().isRequesting()){
                intent = new Intent(fragment.getActivity(), StyleBrowserActivity.class);
            }else{
                intent = new Intent(fragment.getActivity(), StyleAlbumBrowserActivity.class);
            }
            intent.putExtra("style", model);
            fragment.startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
