/*
 * List callback for Artist items, adding no methods.
 */
package app.list.callback;

import com.telrizo.music.entity.Artist;

public interface ArtistListCallback extends ListCallback<Artist> {
}
