/*
 * Declares one lookup that returns a song for a list position and a song id.
 */
package app.base;

import com.telrizo.music.db.bean.Song;

public interface SongLookup {

    Song findSong(int position, String songID);
}
