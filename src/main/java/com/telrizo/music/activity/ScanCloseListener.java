package com.telrizo.music.activity;

import android.view.View;

/**
 * The toolbar navigation icon closes the scan screen without starting a scan; no scan state is
 * touched here.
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
