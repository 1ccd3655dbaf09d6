/*
 * Adapts the BLinker image query callback to an RxJava emitter. A finished bitmap is emitted and
 * the stream is then completed, an error message is wrapped in a Throwable, and loading progress
 * is ignored.
 */
package com.telrizo.music.fragment;

import android.graphics.Bitmap;

import com.telrizo.blinker.query.ImageQuery;

import io.reactivex.ObservableEmitter;

class PlayingCoverCallback2 implements ImageQuery.ImageQueryCallback {
    final ObservableEmitter emitter;
    final PlayingCoverSource playingCoverSource;

    @Override
    public void onLoading() {
    }

    PlayingCoverCallback2(PlayingCoverSource playingSource, ObservableEmitter emitter) {
        this.playingCoverSource = playingSource;
        this.emitter = emitter;
    }

    @Override
    public void onFinish(Bitmap bitmap) {
        // Emitting and then completing makes the observable produce exactly one cover.
        this.emitter.onNext(bitmap);
        this.emitter.onComplete();
    }

    @Override
    public void onError(String str) {
        emitter.onError(new Throwable(str));
        emitter.onComplete();
    }
}
