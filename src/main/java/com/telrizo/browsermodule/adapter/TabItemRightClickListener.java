/*
 * Forwards a tap on a file row's right-hand icon to the adapter's listItemViewClickListener as
 * onItemClick with that row's TabFileItem; with no listener set the tap does nothing.
 */
package com.telrizo.browsermodule.adapter;

import android.view.View;

import com.telrizo.music.entity.TabFileItem;

class TabItemRightClickListener implements View.OnClickListener{
    final TabFileItemBrowserAdapter adapter;
    final TabFileItem item;

    TabItemRightClickListener(TabFileItemBrowserAdapter adapter,TabFileItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listItemViewClickListener != null){
            adapter.listItemViewClickListener.onItemClick(item);
        }
    }
}
