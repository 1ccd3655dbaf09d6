/*
 * Closes the equalizer activity whenever the view it is attached to is clicked.
 */
package com.telrizo.equalizermodule.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final EqualizerActivity activity;

    BackClickListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
