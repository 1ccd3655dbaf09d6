/*
 * Opens an artist screen when an artist row is tapped, passing the artist under the extra key
 * "artist". Which screen opens depends on the BLinker state at the moment of the tap.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.browsermodule.ui.ArtistAlbumBrowserActivity;
import com.telrizo.browsermodule.ui.ArtistBrowserActivity;
import com.telrizo.music.entity.Artist;

class ArtistItemClickListener implements MultiItemTypeAdapter.OnItemActionListener{
    final TabArtistFm fragment;
    ArtistItemClickListener(TabArtistFm fragment){
        this.fragment=fragment;
    }
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // A null item opens nothing.
        Artist artist = fragment.mAdapter.getItem(position);
        if (artist != null) {
            Intent intent = null;
            // A running BLinker request opens ArtistBrowserActivity, otherwise
            // ArtistAlbumBrowserActivity. The check is made on every tap, so the same row can lead
            // to either screen.
            if (BLinkerControlImpl.getInstant().isRequesting()) {
                intent = new Intent(fragment.getActivity(), ArtistBrowserActivity.class);
            } else {
                intent = new Intent(fragment.getActivity(), ArtistAlbumBrowserActivity.class);
            }
            intent.putExtra("artist", artist);
            fragment.startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
