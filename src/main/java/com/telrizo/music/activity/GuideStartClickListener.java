/*
 * Click handler for the start button on a guide page. It sets isFirstIn to false in the shared
 * preference store, then sends the guide activity home.
 */
package com.telrizo.music.activity;

import android.util.Log;
import android.view.View;

import com.telrizo.controlmoduel.storage.PreferenceStore;

class GuideStartClickListener implements View.OnClickListener {
    final GuideActivity.GuidePagerAdapter owner;
    final int position;

    GuideStartClickListener(GuideActivity.GuidePagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is used only in this log line.
        Log.e(GuideActivity.TAG, "onClick iv_start_fiio_music test = " + position);
        //将isfirstIn字段设置为false
        PreferenceStore
                .getInstance("FiiOMusic")
                .putBoolean("isFirstIn", false);
        // The flag is written before goHome, so it is already cleared when the next screen starts.
        owner.activity.goHome();
    }
}
