/*
 * First lyric-pipeline stage: turns a search string into the service's searchLyric observable of
 * result strings.
 */
package com.telrizo.music.service;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

class LyricSearchMapper implements Function<String, ObservableSource<String>> {
    final MediaPlayerService service;

    LyricSearchMapper(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public ObservableSource<String> apply(String s) throws Exception {
        return service.searchLyric(s);
    }
}
