/*
 * Observable source for the playing track's cover. On each subscription it asks the BLinker
 * requester for the cover and passes the emitter to a callback, which later pushes the bitmap or
 * the error.
 */
package com.telrizo.music.fragment;

import android.graphics.Bitmap;

import com.telrizo.blinker.impl.BLinkerControlImpl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class PlayingCoverSource implements ObservableOnSubscribe<Bitmap> {
    final PlayMainPagerFragment fragment;

    PlayingCoverSource(PlayMainPagerFragment playMainPagerFragment) {
        this.fragment = playMainPagerFragment;
    }

    @Override
    public void subscribe(ObservableEmitter<Bitmap> emitter) {
        BLinkerControlImpl.getInstant().getbLinkerRequester().getPlayingCover(new PlayingCoverCallback2(this, emitter));
    }
}
