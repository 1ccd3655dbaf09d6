/*
 * Lyric-pipeline stage that saves the download through the service with a ".lrc" suffix, then
 * passes the DownloadType on unchanged for the final observer.
 */
package com.telrizo.music.service;

import com.telrizo.lyricscovermodule.bean.DownloadType;

import io.reactivex.functions.Function;

class LyricFileSaver implements Function<DownloadType, DownloadType> {

    final MediaPlayerService service;

    LyricFileSaver(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public DownloadType apply(DownloadType downloadType) throws Exception {
        service.downloadLyricOrCover(downloadType, ".lrc");
        return downloadType;
    }
}
