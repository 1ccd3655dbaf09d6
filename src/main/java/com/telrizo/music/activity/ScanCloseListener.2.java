package com.telrizo.music.activity;

import android.view.View;

class ScanCloseListener implements View.OnClickListener {

    final ScanActivity activity;

    ScanCloseListener(ScanActivity aVar) {
        this.activity = aVar;
    }

    /**
     * The toolbar navigation icon closes the scan screen without starting a scan.
     */
    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
