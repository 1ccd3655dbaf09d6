/*
 * Handles a tap on a row's checkbox in the keep-path list: checking makes that folder's path the
 * shown choice, and unchecking falls back to the saved keepPath.
 */
package com.telrizo.music.wifitransfer.ui;

import android.view.View;

import com.telrizo.music.entity.TabFileItem;

class FolderCheckListener implements View.OnClickListener {
    final KeepPathDialog.PathAdapter2 adapter;
    final KeepPathDialog.PathAdapter2.PathViewHolder holder;
    final TabFileItem item;

    FolderCheckListener(KeepPathDialog.PathAdapter2 adapter, KeepPathDialog.PathAdapter2.PathViewHolder holder,TabFileItem item) {
        this.adapter =adapter;
        this.holder =holder;
        this.item =item;
    }

    @Override
    public void onClick(View v) {
        // A checkbox has already toggled when its click listener runs, so this reads the new
        // state.
        if(holder.checkBox.isChecked()) {
            adapter.dialog.pathText.setText(item.getFilePath());
        }else {
            adapter.dialog.pathText.setText(adapter.dialog.keepPath);
        }
        // The refresh makes getView recompute every checkbox against the new text, so any other
        // checked row is cleared.
        adapter.notifyDataSetChanged();
    }
}
