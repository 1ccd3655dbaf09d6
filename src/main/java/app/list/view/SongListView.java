/*
 * List view contract for Song items, adding no methods.
 */
package app.list.view;

import com.telrizo.music.db.bean.Song;

public interface SongListView extends ListView2<Song> {
}
