package com.telrizo.music.activity;

import android.util.Log;
import android.view.View;

/**
 * While a scan runs, the click only raises the stop flag polled through isCancelled. Once idle, it
 * closes the screen; onDestroy then sends the broadcast if the scan completed.
 */
class ScanningClickListener implements View.OnClickListener {
    final ScanningActivity activity;

    ScanningClickListener(ScanningActivity scanningActivity) {
        this.activity = scanningActivity;
    }

    @Override
    public void onClick(View v) {
        if (ScanningActivity.SCANNING) {
            this.activity.stopScanMedia = true;
            return;
        }
        Log.i(ScanningActivity.TAG, "onClick: isFirstScan = " + this.activity.isFirstScan);
        this.activity.finish();
    }
}
