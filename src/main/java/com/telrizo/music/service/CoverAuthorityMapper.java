/*
 * One RxJava stage of the cover pipeline: each Cover that arrives is passed to the service's
 * checkAuthority, and the observable it returns feeds the next stage a CoverAuthorityHolder. Holds
 * only the service reference and keeps no state of its own.
 */
package com.telrizo.music.service;

import com.telrizo.lyricscovermodule.adapters.Cover;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

class CoverAuthorityMapper implements Function<Cover, ObservableSource<MediaPlayerService.CoverAuthorityHolder>> {
    final MediaPlayerService service;

    CoverAuthorityMapper(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public ObservableSource<MediaPlayerService.CoverAuthorityHolder> apply(Cover cover) throws Exception {
        return service.checkAuthority(cover);
    }
}
