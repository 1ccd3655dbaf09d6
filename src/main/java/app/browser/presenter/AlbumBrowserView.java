/*
 * Browser callbacks keyed by Album, listing Song items.
 */
package app.browser.presenter;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;

public interface AlbumBrowserView extends BrowserPresenterView<Album, Song> {
}
