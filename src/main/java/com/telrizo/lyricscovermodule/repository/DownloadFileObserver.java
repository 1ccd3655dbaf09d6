/*
 * Receives the Boolean from DownloadFileCreator and sets the repository's download value to 1
 * whatever that Boolean is, so true and false signal the same thing. Errors are only logged and
 * leave download unchanged.
 */
package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DownloadFileObserver implements Observer<Boolean> {
    final LyricCoverRepostity repository;

    DownloadFileObserver(LyricCoverRepostity repository) {
        this.repository = repository;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean aBoolean) {
        Log.i("LyricCoverRepostity", "createDownloadFile onNext: " + aBoolean);
        // The Boolean is logged but not passed on. Only the constant 1 reaches the repository.
        repository.download.setValue(1);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("LyricCoverRepostity", "onError: ", e);
    }

    @Override
    public void onComplete() {

    }
}
