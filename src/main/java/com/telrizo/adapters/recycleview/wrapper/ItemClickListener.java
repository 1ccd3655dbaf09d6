/*
 * Click handler set on each item's root view. It reads the adapter's listener at click time, so a
 * listener set or removed later takes effect without rebinding, and it passes the holder's current
 * adapter position.
 */
package com.telrizo.adapters.recycleview.wrapper;

import android.view.View;

import com.telrizo.adapters.recycleview.base.CommonViewHolder;

class ItemClickListener implements View.OnClickListener{

    final MultiItemTypeAdapter adapter;
    final CommonViewHolder holder;

    ItemClickListener(MultiItemTypeAdapter adapter,CommonViewHolder holder){
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mOnItemClickListener!=null){
            // RecyclerView gives NO_POSITION (-1) here if the item was removed and layout has not
            // yet run.
            int pos=holder.getAdapterPosition();
            adapter.mOnItemClickListener.onItemClick(v,holder,pos);
        }
    }
}
