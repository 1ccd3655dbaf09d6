/*
 * Lyric-pipeline stage that hands each LyricAuthorityHolder to the service's
 * createCoverDownloadFile, the same method name the cover pipeline calls, and returns the
 * DownloadType stream that LyricFileSaver writes out.
 */
package com.telrizo.music.service;

import com.telrizo.lyricscovermodule.bean.DownloadType;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

class LyricDownloadMapper implements Function<MediaPlayerService.LyricAuthorityHolder, ObservableSource<DownloadType>> {
    final MediaPlayerService service;

    LyricDownloadMapper(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public ObservableSource<DownloadType> apply(MediaPlayerService.LyricAuthorityHolder downloadUrl) throws Exception {
        return service.createCoverDownloadFile(downloadUrl);
    }

}
