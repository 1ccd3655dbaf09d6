/*
 * Click listener that finishes the InterfaceOperationActivity passed to its constructor, so
 * tapping the view it is attached to closes that screen.
 */
package com.telrizo.music.personalizedDesign.ui;

import android.view.View;

/**
 * 点击后关闭活动
 */
class InterfaceFinishListener implements View.OnClickListener {
    final InterfaceOperationActivity activity;

    InterfaceFinishListener(InterfaceOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
