/*
 * Row long-press handler created once per view holder. It forwards each long press to the
 * adapter's item-click listener.
 */
package com.telrizo.controlmoduel.recycleview.wrapper;

import android.view.View;

import com.telrizo.controlmoduel.recycleview.base.CommonViewHolder;

class ItemLongClickListener implements View.OnLongClickListener {
    final MultiItemTypeAdapter adapter;
    final CommonViewHolder holder;

    ItemLongClickListener(MultiItemTypeAdapter adapter, CommonViewHolder viewHolder) {

        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.adapter.mOnItemClickListener != null) {
            return this.adapter.mOnItemClickListener.onItemLongClick(view, this.holder, this.holder.getAdapterPosition());
        }
        // With no listener, false tells the view the long press was not consumed, so normal click
        // handling can continue.
        return false;
    }
}
