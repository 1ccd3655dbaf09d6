/*
 * Click listener that finishes the PersonalizedDesignActivity it was given; initToolbar uses it as
 * the toolbar navigation action.
 */
package com.telrizo.music.personalizedDesign.ui;

import android.view.View;

/**
 * 点击后关闭活动
 */
class PersonalizedFinishListener implements View.OnClickListener {
    final PersonalizedDesignActivity activity;

    PersonalizedFinishListener(PersonalizedDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
