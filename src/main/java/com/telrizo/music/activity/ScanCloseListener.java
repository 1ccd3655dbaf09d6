package com.telrizo.music.activity;

import android.view.View;

/**
 * Closes the scan screen; no scan state is touched here.
 */
class ScanCloseListener implements View.OnClickListener {
    final ScanActivity activity;

    ScanCloseListener(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
