package com.telrizo.music.service;

import com.telrizo.lyricscovermodule.adapters.Cover;

import io.reactivex.functions.Function;
import io.reactivex.j;

/**
 * Chain step that runs checkAuthority on each found cover before any download.
 */
class CoverAuthorityMapper implements Function<Cover, j<MediaPlayerService.CoverAuthorityHolder>> {
    final MediaPlayerService service;

    CoverAuthorityMapper(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public j<MediaPlayerService.CoverAuthorityHolder> apply(Cover cover) throws Exception {
        return service.checkAuthority(cover);
    }
}
