/*
 * Maps a song to true only when the model's dataList is non-null, non-empty and contains it by
 * Song.equals; ReloadObserver then asks the listener to reload.
 */
package app.browser.model;

import com.telrizo.music.db.bean.Song;

import io.reactivex.functions.Function;

class SelectedSongFilter implements Function<Song, Boolean> {
    final ArtistBrowserModel model;

    SelectedSongFilter(ArtistBrowserModel model) {
        this.model = model;
    }

    @Override
    public Boolean apply(Song item) {
        if (model.dataList != null && !model.dataList.isEmpty() && model.dataList.contains(item))
            return true;
        return false;
    }
}
