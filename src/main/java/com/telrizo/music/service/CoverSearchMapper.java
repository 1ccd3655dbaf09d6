/*
 * First cover-pipeline stage: maps a search string to the service's searchCover observable, which
 * emits the Cover results the authority check consumes.
 */
package com.telrizo.music.service;

import com.telrizo.lyricscovermodule.adapters.Cover;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

class CoverSearchMapper implements Function<String, Observable<Cover>> {
    final MediaPlayerService service;

    CoverSearchMapper(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public Observable<Cover> apply(String s) throws Exception {
        return service.searchCover(s);
    }
}
