/*
 * Click listener attached to each cover row. If the adapter has an item listener, it reports the
 * click with the holder's adapter position read at click time; otherwise the tap is ignored.
 */
package com.telrizo.lyricscovermodule.adapters;

import android.view.View;

import com.telrizo.adapters.recycleview.base.CommonViewHolder;

class CoverClickListener implements View.OnClickListener {
    final CoverAdapter adapter;
    final CommonViewHolder holder;

    CoverClickListener(CoverAdapter adapter, CommonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.mOnItemClickListener != null) {
            int position = holder.getAdapterPosition();
            adapter.mOnItemClickListener.onItemClick(view, holder, position);
        }
    }
}
