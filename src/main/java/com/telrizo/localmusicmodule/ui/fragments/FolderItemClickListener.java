package com.telrizo.localmusicmodule.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.browsermodule.ui.TabFileItemBrowserActivity;
import com.telrizo.music.entity.TabFileItem;

/**
 * Tapping a folder opens TabFileItemBrowserActivity with its path and name as "com.telrizo.sdpath"
 * and "com.telrizo.sdname". A null item is ignored and long clicks are not consumed.
 */
class FolderItemClickListener implements MultiItemTypeAdapter.OnItemActionListener{
    final TabFolderFm fragment;
    FolderItemClickListener(TabFolderFm fragment){
        this.fragment=fragment;
    }
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        TabFileItem fileItem = fragment.mAdapter.getItem(position);
        if (fileItem != null) {
            Intent intent = new Intent(fragment.getActivity(), TabFileItemBrowserActivity.class);
            intent.putExtra("com.telrizo.sdpath", fileItem.getFilePath());
            intent.putExtra("com.telrizo.sdname", fileItem.getFileName());
            fragment.startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
