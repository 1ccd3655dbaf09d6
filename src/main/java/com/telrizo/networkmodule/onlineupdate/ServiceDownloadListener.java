/*
 * Turns DownloadTask results into DownloadService actions. Paused and failed clear the task and
 * stop the service. Canceled only clears the task, so the service stays up for the next Wi-Fi
 * change. Success sends the same broadcast as message 259 and stops the service, and progress is
 * only logged.
 */
package com.telrizo.networkmodule.onlineupdate;

import android.content.Intent;

import com.telrizo.music.util.LogUtil;

class ServiceDownloadListener implements DownloadListener {
    final DownloadService service;

    ServiceDownloadListener(DownloadService downloadservice) {
        service = downloadservice;
    }

    @Override
    public void onPaused() {
        LogUtil.i("DownloadService", "onPaused", " ");
        service.downloadTask = null;
        service.stopSelf();
    }

    @Override
    public void onCanceled() {
        LogUtil.i("DownloadService", "onCanceled", " ");
        service.downloadTask = null;
    }

    @Override
    public void onFailed() {
        LogUtil.i("DownloadService", "onFailed", " ");
        service.downloadTask = null;
        service.stopSelf();
    }

    @Override
    public void onProgress(int i) {
        LogUtil.i("DownloadService", "onProgress", "progress = " + i);
    }

    @Override
    public void onSuccess() {
        LogUtil.i("DownloadService", "onSuccess", " ");
        Intent intent = new Intent("com.telrizo.music.downloadapk.success");
        service.sendBroadcast(intent);
        service.stopSelf();
    }
}
