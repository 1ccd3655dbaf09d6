/*
 * Lyric-pipeline stage that passes each search result string to the service's checkAuthority and
 * returns a LyricAuthorityHolder stream for the download stage.
 */
package com.telrizo.music.service;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

class LyricAuthorityMapper implements Function<String, ObservableSource<MediaPlayerService.LyricAuthorityHolder>> {

    final MediaPlayerService service;

    LyricAuthorityMapper(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public ObservableSource<MediaPlayerService.LyricAuthorityHolder> apply(String s) throws Exception {
        return service.checkAuthority(s);
    }
}
