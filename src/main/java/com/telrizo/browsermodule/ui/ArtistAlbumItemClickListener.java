/*
 * Opens ArtistBrowserActivity for a tapped album, passing the current artist key and the album as
 * the "artist" and "album" extras. A position the adapter has no item for does nothing. Long
 * clicks return false, so they are not consumed.
 */
package com.telrizo.browsermodule.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.music.entity.Album;

class ArtistAlbumItemClickListener implements MultiItemTypeAdapter.OnItemActionListener {
    final ArtistAlbumBrowserActivity activity;

    ArtistAlbumItemClickListener(ArtistAlbumBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Album album = activity.mAdapter.getItem(position);
        if (album == null) return;
        Intent entry = new Intent(activity, ArtistBrowserActivity.class);
        entry.putExtra("artist", activity.key);
        entry.putExtra("album", album);
        activity.startActivity(entry);
        // onActionReturn runs on this artist-album activity after the new activity has been
        // started, not on the new one.
        activity.onActionReturn();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
