/*
 * Marker BrowserView over Song that StyleBrowserModel uses as its listener type.
 */
package app.browser.view;

import com.telrizo.music.db.bean.Song;

public interface StyleSongView extends BrowserView<Song> {
}
