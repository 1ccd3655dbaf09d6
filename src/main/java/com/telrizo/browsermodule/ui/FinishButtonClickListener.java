/*
 * Closes the browser activity on click with no enter animation and a slide-to-bottom exit.
 */
package com.telrizo.browsermodule.ui;

import android.view.View;

import com.telrizo.music.R;

class FinishButtonClickListener implements View.OnClickListener {

    final BaseBrowserActivity activity;

    FinishButtonClickListener(
            BaseBrowserActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
