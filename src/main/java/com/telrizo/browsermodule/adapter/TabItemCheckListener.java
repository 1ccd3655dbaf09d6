/*
 * Handles a tap on a file row's checkbox: it reads the checkbox's state from the row's holder and
 * passes it, with the row's item and bound position, to the adapter's
 * listItemViewClickListener.onItemCheckedChanged when a listener is set.
 */
package com.telrizo.browsermodule.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.music.entity.TabFileItem;

class TabItemCheckListener implements View.OnClickListener{

    final TabFileItemBrowserAdapter adapter;
    final CommonViewHolder holder;
    final TabFileItem item;
    final int position;

    TabItemCheckListener(TabFileItemBrowserAdapter adapter, CommonViewHolder holder, TabFileItem item, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cb_checked) {
            // A CheckBox toggles itself before its click listener runs, so this reads the new
            // state after the tap.
            CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_checked);
            boolean isSelect = checkBox.isChecked();
            if (adapter.listItemViewClickListener != null) {
                adapter.listItemViewClickListener.onItemCheckedChanged(isSelect, item, position);
            }
        }
    }
}
