/*
 * Opens the album browser screen when an album row is tapped, passing the tapped album under the
 * extra key "album". Long presses return false, so they are not consumed.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.browsermodule.ui.AlbumBrowserActivity;
import com.telrizo.music.entity.Album;
import com.telrizo.music.util.LogUtil;

class AlbumItemClickListener implements MultiItemTypeAdapter.OnItemActionListener{
    final TabAlbumFm fragment;
    AlbumItemClickListener(TabAlbumFm fragment){
        this.fragment=fragment;
    }
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The item is logged before the null check, so a position with no album logs "null" and
        // nothing opens.
        Album album = fragment.mAdapter.getItem(position);
        LogUtil.i("TabAlbumFm", "onItemClick", String.valueOf(album));
        if (album != null) {
            Intent intent = new Intent(fragment.getActivity(), AlbumBrowserActivity.class);
            intent.putExtra("album", album);
            fragment.startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
