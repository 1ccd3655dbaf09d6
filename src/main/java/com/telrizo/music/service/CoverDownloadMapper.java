/*
 * Cover-pipeline stage that hands each CoverAuthorityHolder to the service's
 * createCoverDownloadFile and returns the resulting DownloadType stream. It is the step between
 * the authority check and the file saver, and it adds no logic of its own.
 */
package com.telrizo.music.service;

import com.telrizo.lyricscovermodule.bean.DownloadType;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

class CoverDownloadMapper implements Function<MediaPlayerService.CoverAuthorityHolder, ObservableSource<DownloadType>> {
    final MediaPlayerService service;

    CoverDownloadMapper(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public ObservableSource<DownloadType> apply(MediaPlayerService.CoverAuthorityHolder coverAuthorityHolder) throws Exception {
        return service.createCoverDownloadFile(coverAuthorityHolder);
    }
}
