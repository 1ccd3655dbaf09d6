/*
 * Publishes the outcome of one download on the main thread: onNext copies the returned request and
 * its progress flag into the repository's LiveData.
 */
package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import com.telrizo.lyricscovermodule.bean.DownloadType;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DownloadObserver implements Observer<DownloadType> {
  final DownloadType downloadType;
  final BaseNetEasyRepository repository;

  DownloadObserver(BaseNetEasyRepository repository, DownloadType downloadType) {
    this.repository = repository;
    this.downloadType = downloadType;
  }

  @Override
  public void onSubscribe(Disposable d) {

  }

  @Override
  public void onNext(DownloadType o) {

    Log.i("BaseNetEasyRepository", "onNext: ");
    repository.downloadType.setValue(o);
    repository.showProgress.setValue(o.isShowProgress());
  }

  /**
   * A thrown error means no onNext, so the original request object is marked finished and failed
   * here, then published, and the progress flag is cleared.
   */
  @Override
  public void onError(Throwable e) {
    Log.e("BaseNetEasyRepository", "onError: ", e);
    downloadType.setFinish(true);
    downloadType.setSuccess(false);
    repository.downloadType.setValue(downloadType);
    repository.showProgress.setValue(false);
  }

  @Override
  public void onComplete() {

  }
}
