package com.telrizo.music.activity;

import android.view.View;

class ScanningClickListener implements View.OnClickListener {

    final ScanningActivity activity;

    ScanningClickListener(ScanningActivity aVar) {
        this.activity = aVar;
    }

    /**
     * Closes the screen; onDestroy then sends the broadcast if the scan completed.
     */
    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
