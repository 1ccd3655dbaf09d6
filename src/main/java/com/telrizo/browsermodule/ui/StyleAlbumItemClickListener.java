/*
 * Opens StyleBrowserActivity for the tapped album, passing the screen's style key and the album as
 * extras, then calls the activity's onActionReturn.
 */
package com.telrizo.browsermodule.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.music.entity.Album;

class StyleAlbumItemClickListener implements MultiItemTypeAdapter.OnItemActionListener {
    final StyleAlbumBrowserActivity activity;

    StyleAlbumItemClickListener(StyleAlbumBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Album album = activity.mAdapter.getItem(position);
        // A position that has no item is ignored, and nothing is opened.
        if (album == null) {
            return;
        }
        Intent it = new Intent(activity, StyleBrowserActivity.class);
        it.putExtra("style", activity.key);
        it.putExtra("album", album);
        activity.startActivity(it);
        activity.onActionReturn();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
