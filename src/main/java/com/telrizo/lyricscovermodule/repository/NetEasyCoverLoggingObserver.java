/*
 * Appends each Cover from a NetEasyRepository search stream to a list supplied by the caller and
 * republishes that list to repository.covers after every item. Each cover is also logged at error
 * level. Errors are only logged, and completion does nothing.
 */
package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import com.telrizo.lyricscovermodule.adapters.Cover;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

class NetEasyCoverLoggingObserver implements Observer<Cover> {
    final NetEasyRepository repository;
    final List<Cover> covers;

    NetEasyCoverLoggingObserver(NetEasyRepository repository, List<Cover> covers) {
        this.repository = repository;
        this.covers = covers;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Log.i("NetEasyRepository", "onSubscribe: d " + d.isDisposed());
    }

    @Override
    public void onNext(Cover cover) {
        Log.e("NetEasyRepository", "onNext: cover = " + cover.toString());
        covers.add(cover);
        // The same list instance is set every time, so receivers see all covers added so far, not
        // just the newest one.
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
