package com.telrizo.music.service;

import io.reactivex.functions.Function;
import io.reactivex.j;

/**
 * First step of the lyric chain, through searchLyric.
 */
class LyricSearchMapper implements Function<String, j<String>> {
    final MediaPlayerService service;

    LyricSearchMapper(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public j<String> apply(String s) throws Exception {
        return service.searchLyric(s);
    }
}
