/*
 * Maps a song to whether AlbumBrowserModel's current dataList contains it, using Song's equals. A
 * null or empty list gives false. handleUpdate runs it off the main thread.
 */
package app.browser.model;

import com.telrizo.music.db.bean.Song;

class AlbumSongPredicate implements io.reactivex.functions.Function<Song, Boolean> {
    final AlbumBrowserModel model;

    AlbumSongPredicate(AlbumBrowserModel model) {
        this.model = model;
    }

    @Override
    public Boolean apply(Song song) {
        if (model.dataList != null && !model.dataList.isEmpty()) {
            return model.dataList.contains(song);
        }
        return false;
    }
}
