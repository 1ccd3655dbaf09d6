package com.telrizo.music.service;

import com.telrizo.lyricscovermodule.adapters.Cover;

import io.reactivex.functions.Function;
import io.reactivex.g_2;

/**
 * First step of the cover chain. It turns a search string into covers through searchCover.
 */
class CoverSearchMapper implements Function<String, g_2<Cover>> {
    final MediaPlayerService service;

    CoverSearchMapper(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public g_2<Cover> apply(String s) throws Exception {
        return service.searchCover(s);
    }
}
