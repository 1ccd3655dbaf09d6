/*
 * Marker interface fixing BrowserView's item type to Album, with no added methods.
 */
package app.browser.view;

import com.telrizo.music.entity.Album;

public interface BlinkerAlbumView extends BrowserView<Album> {
}
