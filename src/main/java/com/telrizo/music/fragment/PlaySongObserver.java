/*
 * Takes the Song produced by the play screen's stream, stores it on the fragment, and starts
 * loading its cover into the pager item image. The subscribe, error and completion callbacks do
 * nothing.
 */
package com.telrizo.music.fragment;

import com.telrizo.music.db.bean.Song;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class PlaySongObserver implements Observer<Song> {
    final PlayMainPagerFragment fragment;

    @Override
    public void onSubscribe(Disposable d) {
    }

    PlaySongObserver(PlayMainPagerFragment playMainPagerFragment) {
        this.fragment = playMainPagerFragment;
    }

    @Override
    public void onNext(Song song) {
        this.fragment.song = song;
        // Animation is turned off, and the fragment's CoverRequestListener watches the outcome of
        // the request.
        this.fragment.requestBuilder.load(song).dontAnimate().listener(this.fragment.new CoverRequestListener()).into(this.fragment.iv_playmain_vpitem);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
