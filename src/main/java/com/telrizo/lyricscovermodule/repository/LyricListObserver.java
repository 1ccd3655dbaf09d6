package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Gathers every lyric and publishes the list only once, on completion. After an error the lyrics
 * gathered so far are published.
 */
class LyricListObserver implements Observer<String> {
    final LyricRopository repository;
    final List<String> lyrics;

    LyricListObserver(LyricRopository repository, List<String> lyrics) {
        this.repository = repository;
        this.lyrics = lyrics;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String lyric) {
        lyrics.add(lyric);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("LyricRopository", "onError: ", e);
        repository.mLyrics.setValue(lyrics);
    }

    @Override
    public void onComplete() {
        Log.e("LyricRopository", "onComplete: ");
        // Entries from ids with no lyric are "" rather than absent.
        repository.mLyrics.setValue(lyrics);
    }
}
