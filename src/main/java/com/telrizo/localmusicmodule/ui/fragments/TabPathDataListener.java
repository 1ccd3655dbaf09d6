/*
 * Item callback bound to a TabPathFm whose click and checked-change handlers take no action, so
 * item events passed to it are dropped.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import com.telrizo.listeners.ItemCallback;

class TabPathDataListener implements ItemCallback {
    final TabPathFm fragment;

    TabPathDataListener(TabPathFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object model) {

    }

    @Override
    public void onItemCheckedChanged(boolean isChecked, Object currentItem, int position) {

    }
}
