/*
 * Browser callbacks keyed by Artist, listing Album items.
 */
package app.browser.presenter;

import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;

public interface ArtistAlbumView extends BrowserPresenterView<Artist, Album> {
}
