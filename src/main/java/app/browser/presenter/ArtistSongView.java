/*
 * Browser callbacks keyed by Artist, listing Song items.
 */
package app.browser.presenter;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Artist;

public interface ArtistSongView extends BrowserPresenterView<Artist, Song> {
}
