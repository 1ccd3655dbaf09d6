/*
 * Browser callbacks keyed by Style, listing Album items.
 */
package app.browser.presenter;

import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Style;

public interface StyleAlbumView extends BrowserPresenterView<Style, Album> {
}
