/*
 * Opens the add-m3u dialog only for clicks on btn_m3u_add while the activity has a presenter;
 * clicks from other view ids are ignored.
 */
package com.telrizo.browsermodule.ui;

import android.view.View;

import com.telrizo.music.R;

class M3uAddClickListener implements View.OnClickListener {
    final TabFileItemBrowserActivity activity;

    M3uAddClickListener(TabFileItemBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_m3u_add) return;
        if (activity.mPresenter == null) return;
        activity.createAddM3uDialog();
    }
}
