/*
 * List view contract for Artist items, adding no methods.
 */
package app.list.view;

import com.telrizo.music.entity.Artist;

public interface ArtistListView  extends ListView2<Artist> {
}
