/*
 * Gathers Cover items from a search stream into a list supplied by the caller. It republishes that
 * list to CoverRepository.covers after every item, so results appear one at a time. Errors are
 * only logged, and completion does nothing.
 */
package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import com.telrizo.lyricscovermodule.adapters.Cover;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

class CoverListObserver implements Observer<Cover> {
    final CoverRepository repository;
    final List<Cover> coverList;

    CoverListObserver(CoverRepository repository, List<Cover> coverList) {
        this.repository = repository;
        this.coverList = coverList;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Log.i("CoverRepository", "onSubscribe: d " + d.isDisposed());
    }

    @Override
    public void onNext(Cover album) {
        Log.e("CoverRepository", "onNext: cover = " + album.toString());
        coverList.add(album);
        // The same list instance is set each time. Each consumer therefore receives a reference
        // whose contents already include every item added so far.
        repository.covers.setValue(coverList);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("CoverRepository", "onError: ", e);
    }

    @Override
    public void onComplete() {

    }
}
