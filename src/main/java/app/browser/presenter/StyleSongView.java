/*
 * Browser callbacks keyed by Style, listing Song items.
 */
package app.browser.presenter;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Style;

public interface StyleSongView extends BrowserPresenterView<Style, Song> {
}
