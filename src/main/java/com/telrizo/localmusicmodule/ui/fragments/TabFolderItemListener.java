/*
 * Routes item events from a folder tab list to TabFolderFm: a click plays the tapped TabFileItem
 * through the fragment's presenter and handler, and checkbox changes are ignored.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.entity.TabFileItem;

import app.list.presenter2.FileItemPresenterImpl;

class TabFolderItemListener implements ItemCallback<TabFileItem> {
    final TabFolderFm fragment;

    TabFolderItemListener(TabFolderFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(TabFileItem mTabFileItem) {
        // The cast assumes mPresenter is a FileItemPresenterImpl whenever checkPresenter returns
        // true.
        if (fragment.checkPresenter()) {
            ((FileItemPresenterImpl) fragment.mPresenter).playItem(mTabFileItem, fragment.mHandler);
        }
    }

    @Override
    public void onItemCheckedChanged(boolean isChecked, TabFileItem currentItem, int position) {
    }
}
