/*
 * Long-click counterpart to ItemClickListener: it returns the adapter listener's result, so a true
 * result consumes the long press.
 */
package com.telrizo.adapters.recycleview.wrapper;

import android.view.View;

import com.telrizo.adapters.recycleview.base.CommonViewHolder;

class ItemLongClickListener implements View.OnLongClickListener{

    final MultiItemTypeAdapter adapter;
    final CommonViewHolder holder;

    ItemLongClickListener(MultiItemTypeAdapter adapter,CommonViewHolder holder){
        this.adapter=adapter;
        this.holder=holder;
    }
    @Override
    public boolean onLongClick(View v) {
        if (adapter.mOnItemClickListener!=null){
            int pos=holder.getAdapterPosition();
            return adapter.mOnItemClickListener.onItemLongClick(v,holder,pos);
        }
        // With no listener set, false reports the long press as not handled.
        return false;
    }
}
