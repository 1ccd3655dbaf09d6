/*
 * Forwards a click on a folder row's right-hand icon to the adapter's listItemViewClickListener as
 * an item click carrying that row's TabFileItem. It does nothing when no listener is set.
 */
package com.telrizo.localmusicmodule.adapter;

import android.view.View;

import com.telrizo.music.entity.TabFileItem;

class FolderRightClickListener implements View.OnClickListener {

    final FolderAdapter adapter;
    final TabFileItem item;

    FolderRightClickListener(FolderAdapter adapter, TabFileItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listItemViewClickListener != null) {
            this.adapter.listItemViewClickListener.onItemClick(this.item);
        }
    }
}
