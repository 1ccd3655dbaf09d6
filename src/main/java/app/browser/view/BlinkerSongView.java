/*
 * Marker BrowserView over Song; AlbumBrowserModel uses it as its listener type, and
 * BlinkerSongsCallback casts to it.
 */
package app.browser.view;

import com.telrizo.music.db.bean.Song;

public interface BlinkerSongView extends BrowserView<Song> {
}
