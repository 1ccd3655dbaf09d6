/*
 * Terminal observer for a download pipeline. On each successful DownloadType, it regenerates cover
 * resources for the service's current song and broadcasts the result's type, file path and track.
 * Unlike DownloadCompleteObserver, it also logs error messages.
 */
package com.telrizo.music.service;

import android.content.Intent;
import android.util.Log;

import com.telrizo.lyricscovermodule.bean.DownloadType;
import com.telrizo.music.dao.CoverResourceService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DownloadFinishObserver implements Observer<DownloadType> {

    final MediaPlayerService service;

    DownloadFinishObserver(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DownloadType downloadType) {
        Log.i("MediaPlayerService", "onNext: "+downloadType);
        // A null or failed result only gets the log line above.
        if (downloadType != null && downloadType.isSuccess()) {
            new CoverResourceService().createCoverResources(service.playingSong);
            Intent intent = new Intent("com.telrizo.downloadFinish");
            intent.putExtra("com.telrizo.downloadType", downloadType.getType());
            intent.putExtra("com.telrizo.downloadFilePath", downloadType.getFilePath());
            intent.putExtra("com.telrizo.downloadTrack", downloadType.getTrack());
            service.sendBroadcast(intent);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only the message is logged; no broadcast is sent, so receivers hear nothing about the
        // failure.
        Log.i("MediaPlayerService", "onError: "+e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
