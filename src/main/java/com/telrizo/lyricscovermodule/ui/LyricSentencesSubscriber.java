/*
 * Receives the output of an RxJava chain that parses lyrics, such as one mapped through
 * `LrcParser`. Each emitted row list is passed to the fragment's adapter. The subscribe, error and
 * completion callbacks take no action.
 */
package com.telrizo.lyricscovermodule.ui;

import com.telrizo.lyricscovermodule.helper.LrcRow;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LyricSentencesSubscriber implements Observer<List<LrcRow>> {
    final BrowserLyricFm fm;

    LyricSentencesSubscriber(BrowserLyricFm fm) {
        this.fm = fm;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(List<LrcRow> lrcRows) {
        fm.mAdapter.setLyricSentences(lrcRows);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
