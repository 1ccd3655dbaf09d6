/*
 * Maps a song to true when its album name equals the name of any album in
 * ArtistAlbumBrowserModel's dataList. The comparison uses Objects.equals, so a null album name
 * matches an album whose name is null. Each comparison is logged, and a null or empty list gives
 * false.
 */
package app.browser.model;

import android.util.Log;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;

import java.util.Objects;

class ArtistAlbumPredicate implements io.reactivex.functions.Function<Song, Boolean> {
    final ArtistAlbumBrowserModel model;

    ArtistAlbumPredicate(ArtistAlbumBrowserModel model) {
        this.model = model;
    }

    @Override
    public Boolean apply(Song song) {
        if (model.dataList != null && !model.dataList.isEmpty()) {
            String name = song.getSong_album_name();
            for (Album albumEntity : model.dataList) {
                Log.i("ArtistAlbumBrowserModel", "apply: album name : " + albumEntity.getName() + " delete album name : " + name);
                if (Objects.equals(name, albumEntity.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
