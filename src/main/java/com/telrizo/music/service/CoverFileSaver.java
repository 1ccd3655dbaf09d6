/*
 * Cover-pipeline stage that writes the download to disk through the service with a ".jpg" suffix,
 * then returns the same DownloadType so the observer can report it.
 */
package com.telrizo.music.service;

import com.telrizo.lyricscovermodule.bean.DownloadType;

import io.reactivex.functions.Function;

class CoverFileSaver implements Function<DownloadType, DownloadType> {
    final MediaPlayerService service;

    CoverFileSaver(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public DownloadType apply(DownloadType downloadType) throws Exception {
        // Runs as a side effect. The object is returned unchanged, so later stages see the same
        // type, path and track.
        service.downloadLyricOrCover(downloadType, ".jpg");
        return downloadType;
    }
}
