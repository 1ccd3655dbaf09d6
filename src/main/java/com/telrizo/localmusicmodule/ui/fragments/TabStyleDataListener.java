/*
 * Passes style item events to TabStyleFm's presenter: a click plays the Style through
 * StylePresenterImpl with the fragment's handler, and a check change reports the flag and
 * position.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.entity.Style;

import app.list.presenter2.StylePresenterImpl;

class TabStyleDataListener implements ItemCallback<Style> {
    final TabStyleFm fragment;

    TabStyleDataListener(TabStyleFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Style style) {
        // The cast assumes mPresenter is a StylePresenterImpl whenever checkPresenter returns
        // true.
        if (fragment.checkPresenter()) {
            ((StylePresenterImpl) fragment.mPresenter).playItem(style, fragment.mHandler);
        }
    }

    @Override
    public void onItemCheckedChanged(boolean isChecked, Style currentItem, int position) {
        if (fragment.checkPresenter()) {
            fragment.mPresenter.onItemChecked(isChecked, position);
        }
    }
}
