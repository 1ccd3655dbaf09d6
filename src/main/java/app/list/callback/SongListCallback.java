/*
 * List callback for Song items, adding no methods.
 */
package app.list.callback;

import com.telrizo.music.db.bean.Song;

public interface SongListCallback extends ListCallback<Song> {
}
