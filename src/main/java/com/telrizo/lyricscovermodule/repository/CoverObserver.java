/*
 * Collects album-search covers for CoverRepository. Each cover is added to the given list and the
 * whole list is republished; errors are only logged.
 */
package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import com.telrizo.lyricscovermodule.adapters.Cover;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

class CoverObserver implements Observer<Cover> {
  final CoverRepository repository;
  final List coverList;

  CoverObserver(CoverRepository repository, List coverList) {
    this.repository = repository;
    this.coverList = coverList;
  }

  @Override
  public void onSubscribe(Disposable d) {
    Log.i("CoverRepository", "onSubscribe: d " + d.isDisposed());
  }

  @Override
  public void onNext(Cover cover) {
    // The same list is set after every add, so observers are notified once per cover. setValue
    // relies on the chain observing on the main thread.
    coverList.add(cover);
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
