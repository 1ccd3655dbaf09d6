/*
 * Connects the media scan service to ScanningActivity. onScanStart posts message 1 to the
 * activity's handler and starts the music manager's scan. Each audio, cue or ISO file goes to the
 * matching scan method, and the int it returns is sent as message 2. onScanFinished flushes the
 * songs. isCancelled reports the activity's stopScanMedia flag, which ScanningClickListener sets
 * while a scan runs.
 */
package com.telrizo.music.activity;

import android.util.Log;

import com.telrizo.music.service.ScanMediaIntentService;
import com.telrizo.product.DeviceManager;

import java.io.File;

class ScanMediaCallback implements ScanMediaIntentService.ScanListener {
    final ScanningActivity activity;

    ScanMediaCallback(ScanningActivity scanningActivity) {
        this.activity = scanningActivity;
    }

    @Override
    public void onScanFinished() {
        Log.i("scan--", "scanEnd ！ ");
        // flushSongs returns the updated count, which is forwarded with message 3.
        int updatenum = this.activity.musicManager.flushSongs();
        this.activity.sendMessage(3, updatenum);
    }

    @Override
    public void onScanStart() {
        Log.i("scan--", "scanStart ！");
        // The handler message goes out before startScan is called, so the screen is told first.
        this.activity.mHandler.sendEmptyMessage(1);
        this.activity.musicManager.startScan();
    }

    @Override
    public boolean isCancelled() {
        return this.activity.stopScanMedia;
    }

    @Override
    public void onAudioFile(File file) {
        // A file is logged only in debug mode, and before it is scanned.
        if (DeviceManager.getInstance().isDebugMode()) {
            DeviceManager.getInstance().logFile(file);
        }
        int temp = this.activity.musicManager.scanFile(file);
        this.activity.sendMessage(2, temp);
    }

    @Override
    public void onCueFile(File file) {
        if (DeviceManager.getInstance().isDebugMode()) {
            DeviceManager.getInstance().logFile(file);
        }
        int temp = this.activity.musicManager.scanCue(file);
        this.activity.sendMessage(2, temp);
    }

    @Override
    public void onIsoFile(File file) {
        if (DeviceManager.getInstance().isDebugMode()) {
            DeviceManager.getInstance().logFile(file);
        }
        int temp = this.activity.musicManager.scanIso(file);
        this.activity.sendMessage(2, temp);
    }
}
