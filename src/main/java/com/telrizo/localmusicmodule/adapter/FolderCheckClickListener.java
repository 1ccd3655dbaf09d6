/*
 * Captures one folder row's adapter, holder, item and position. A click on the cb_checked view
 * then reports the checkbox's state, the item and its position through the adapter's
 * listItemViewClickListener.
 */
package com.telrizo.localmusicmodule.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.music.entity.TabFileItem;

class FolderCheckClickListener implements View.OnClickListener {

    final FolderAdapter adapter;
    final CommonViewHolder holder;
    final TabFileItem item;
    final int position;

    FolderCheckClickListener(FolderAdapter adapter, CommonViewHolder holder, TabFileItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored; the CheckBox has already toggled when onClick
        // runs, so isChecked is the new state.
        if (v.getId() == R.id.cb_checked) {
            boolean isChecked = ((CheckBox) holder.getView(R.id.cb_checked)).isChecked();
            if (this.adapter.listItemViewClickListener != null) {
                this.adapter.listItemViewClickListener.onItemCheckedChanged(isChecked,this.item,this.position);
            }
        }
    }
}
