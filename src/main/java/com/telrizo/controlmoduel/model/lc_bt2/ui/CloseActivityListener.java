/*
 * Closes the given activity on click and plays the push_right_out animation as it leaves, with no
 * enter animation for the screen beneath it.
 */
package com.telrizo.controlmoduel.model.lc_bt2.ui;

import android.view.View;

import com.telrizo.controlmoduel.R;

class CloseActivityListener implements View.OnClickListener {
    final Lc_bt2MoreActivity activity;

    CloseActivityListener(Lc_bt2MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.push_right_out);
    }
}
