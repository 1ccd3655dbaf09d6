/*
 * Maps a song to whether StyleBrowserModel's current dataList contains it, using Song's equals. A
 * null or empty list gives false. handleUpdate runs it off the main thread.
 */
package app.browser.model;

import com.telrizo.music.db.bean.Song;

class StyleSongPredicate implements io.reactivex.functions.Function<Song, Boolean> {
    final StyleBrowserModel model;

    StyleSongPredicate(StyleBrowserModel model) {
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
