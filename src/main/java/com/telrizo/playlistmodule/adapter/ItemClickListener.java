/*
 * Forwards a tap on a whole row to the adapter's OnItemClickListener2 as onitemClick, passing the
 * holder's adapter position read at tap time; taps are dropped while no listener is registered.
 */
package com.telrizo.playlistmodule.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final MainPlaylistAdapter adapter;
    final MainPlaylistAdapter.ItemViewHolder holder;

    ItemClickListener(MainPlaylistAdapter adapter, MainPlaylistAdapter.ItemViewHolder viewholder) {
        this.adapter = adapter;
        this.holder = viewholder;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.mOnItemClickListener != null) {
            int postion = holder.getAdapterPosition();
            this.adapter.mOnItemClickListener.onitemClick(view, postion);
        }
    }
}
