/*
 * Switches the bottom bar between two modes. Hide mode (visible true) sets the hide icon, "hide"
 * text and TYPE_PRIMARY tag and removes the m3u button. Cancel mode sets the esc icon, "cancel"
 * text and TYPE_SECONDARY tag and shows the m3u button. onActionReturn passes the tag to loadPage.
 */
package com.telrizo.browsermodule.ui;

import android.view.View;

import com.telrizo.music.R;
import app.browser.model.TabFileBrowserModel;

class UpdateHideModeRunnable implements Runnable {
    final TabFileItemBrowserActivity activity;
    final boolean visible;

    UpdateHideModeRunnable(TabFileItemBrowserActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    public void run() {
        activity.btn_return.setImageResource(visible ? R.drawable.btn_bottomedit_hide : R.drawable.btn_bottomedit_esc);
        activity.tv_hide.setText(visible ? activity.getString(R.string.hide) : activity.getString(R.string.cancel));
        activity.btn_return.setTag(visible ? TabFileBrowserModel.TYPE_PRIMARY : TabFileBrowserModel.TYPE_SECONDARY);
        activity.btn_m3u_add.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
