/*
 * Receives the single connectivity result from NetWorkStateEmitter on the main thread, logs it and
 * stores it in the view model's isNetWorkAvailable LiveData; the other callbacks do nothing.
 */
package com.telrizo.lyricscovermodule.viewmodel;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class NetWorkAvailableObserver implements Observer<Boolean> {
        final LyricCoverViewModel viewModel;

        NetWorkAvailableObserver(LyricCoverViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Boolean value) {
            Log.i("LyricCoverViewModel", "onNext: "+value);
            // setValue is allowed here because checkNetWork observes on the main thread.
            viewModel.isNetWorkAvailable.setValue(value);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }
