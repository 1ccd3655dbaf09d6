/*
 * Decides whether a queue song belongs to one of the albums StyleAlbumBrowserModel currently
 * shows. It returns true when the song's album name equals the name of any album in
 * model.dataList, and false when that list is null or empty. handleUpdate uses it as the map step
 * and passes the result to AlbumSubscriber.
 */
package app.browser.model;

import android.util.Log;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;

import io.reactivex.functions.Function;

import java.util.Objects;

class AlbumSongFilter implements Function<Song, Boolean> {
    final StyleAlbumBrowserModel model;

    AlbumSongFilter(StyleAlbumBrowserModel model) {
        this.model = model;
    }

    @Override
    public Boolean apply(Song song) {
        if (model.dataList == null || model.dataList.isEmpty()) {
            return false;
        }
        String albumName = song.getSong_album_name();
        boolean isExist = false;
        for (Album album : model.dataList) {
            Log.i("StyleAlbumBrowserModel", "apply: album name : " + album.getName() + " delete album name : " + albumName);
            // Objects.equals also treats a null album name as matching an album whose name is
            // null; the loop stops at the first match.
            if (Objects.equals(albumName, album.getName())) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }
}
