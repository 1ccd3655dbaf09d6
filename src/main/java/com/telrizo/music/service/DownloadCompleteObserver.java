/*
 * Final observer of a download pipeline. When a successful DownloadType arrives, it rebuilds the
 * cover resources for the song playing at that moment. It then broadcasts the download's type,
 * file path and track on the download-finish action. Subscription, error and completion events are
 * ignored.
 */
package com.telrizo.music.service;

import android.content.Intent;
import android.util.Log;

import com.telrizo.lyricscovermodule.bean.DownloadType;
import com.telrizo.music.dao.CoverResourceService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DownloadCompleteObserver implements Observer<DownloadType> {

    final MediaPlayerService service;

    DownloadCompleteObserver(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DownloadType downloadType) {
        Log.i("MediaPlayerService", "onNext: "+downloadType);
        // Null or unsuccessful results are logged above but produce no broadcast and no resource
        // rebuild.
        if (downloadType != null && downloadType.isSuccess()) {
            // Uses service.playingSong as read now. If the track changed while the download ran,
            // this is the new song.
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

    }

    @Override
    public void onComplete() {

    }
}
