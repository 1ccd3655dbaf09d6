/*
 * List callback for Album items, adding no methods.
 */
package app.list.callback;

import com.telrizo.music.entity.Album;

public interface AlbumListCallback extends ListCallback<Album> {
}
