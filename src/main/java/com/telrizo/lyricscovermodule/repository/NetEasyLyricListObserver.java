/*
 * Accumulates lyric strings from a NetEasyRepository lyric stream into a list owned by the caller
 * and logs each one. Empty strings are added like any other, so entries without lyrics still take
 * a slot. An empty search gives an empty list on completion.
 */
package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Collects every lyric string and sets mLyrics once, on completion. An error publishes the
 * lyrics collected so far.
 */
class NetEasyLyricListObserver implements Observer<String> {
    final NetEasyRepository repository;
    final List<String> lyrics;

    NetEasyLyricListObserver(NetEasyRepository repository, List<String> lyrics) {
        this.repository = repository;
        this.lyrics = lyrics;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String s) {
        Log.i("NetEasyRepository", "onNext: s = " + s);
        lyrics.add(s);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("NetEasyRepository", "onError: ", e);
        // RxJava delivers at most one terminal event. Setting the value in both onError and
        // onComplete therefore updates mLyrics exactly once per stream.
        repository.mLyrics.setValue(lyrics);
    }

    @Override
    public void onComplete() {
        Log.e("NetEasyRepository", "onComplete: ");
        repository.mLyrics.setValue(lyrics);
    }
}
