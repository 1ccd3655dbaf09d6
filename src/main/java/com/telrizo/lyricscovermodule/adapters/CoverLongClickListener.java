/*
 * Long-click listener for cover rows that asks the adapter's item listener whether to consume the
 * press, passing the holder's current adapter position. With no listener set, it returns false and
 * the press is not consumed.
 */
package com.telrizo.lyricscovermodule.adapters;

import android.view.View;

import com.telrizo.adapters.recycleview.base.CommonViewHolder;

class CoverLongClickListener implements View.OnLongClickListener {
    final CoverAdapter adapter;
    final CommonViewHolder holder;

    CoverLongClickListener(CoverAdapter adapter, CommonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.mOnItemClickListener != null) {
            int position = holder.getAdapterPosition();
            return adapter.mOnItemClickListener.onItemLongClick(view, holder, position);
        }
        return false;
    }
}
