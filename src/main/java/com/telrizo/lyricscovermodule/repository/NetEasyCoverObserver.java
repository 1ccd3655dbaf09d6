/*
 * Appends each Cover from a NetEasyRepository search stream to the caller's list and sets
 * repository.covers after every item, so results grow one at a time. Unlike the logging variant,
 * items are not logged; errors are logged and completion is ignored.
 */
package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import com.telrizo.lyricscovermodule.adapters.Cover;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

class NetEasyCoverObserver implements Observer<Cover> {
    final NetEasyRepository repository;
    final List<Cover> covers;

    NetEasyCoverObserver(NetEasyRepository repository, List<Cover> covers) {
        this.repository = repository;
        this.covers = covers;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Log.i("NetEasyRepository", "onSubscribe: d " + d.isDisposed());
    }

    @Override
    public void onNext(Cover cover) {
        covers.add(cover);
        // Setting the same list reference repeatedly means earlier receivers also see later
        // additions.
        repository.covers.setValue(covers);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("NetEasyRepository", "onError: ", e);
    }

    @Override
    public void onComplete() {

    }
}
