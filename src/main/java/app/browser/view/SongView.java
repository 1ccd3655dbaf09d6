/*
 * Marker interface fixing BrowserView's item type to Song, with no added methods.
 */
package app.browser.view;

import com.telrizo.music.db.bean.Song;

public interface SongView extends BrowserView<Song> {
}
