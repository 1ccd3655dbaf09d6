/*
 * Row click handler created once per view holder. Each click goes to the adapter's item-click
 * listener, if one is set.
 */
package com.telrizo.controlmoduel.recycleview.wrapper;

import android.view.View;

import com.telrizo.controlmoduel.recycleview.base.CommonViewHolder;

class ItemClickListener implements View.OnClickListener{
    final MultiItemTypeAdapter adapter;
    final CommonViewHolder holder;

    ItemClickListener(MultiItemTypeAdapter adapter, CommonViewHolder viewHolder) {

        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.mOnItemClickListener != null) {
            // The position is read at click time, so it reflects the holder's current place in the
            // adapter rather than its place when the handler was created.
            this.adapter.mOnItemClickListener.onItemClick(view, this.holder, this.holder.getAdapterPosition());
        }
    }
}
