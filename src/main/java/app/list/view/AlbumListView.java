/*
 * List view contract for Album items, adding no methods.
 */
package app.list.view;

import com.telrizo.music.entity.Album;

public interface AlbumListView  extends ListView2<Album> {
}
