/*
 * Abstract base for song loaders that holds a context and two DAOs for subclasses, which must find
 * a song by id or by a target of type T.
 */
package app.base;

import android.content.Context;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;

public abstract class SongLoader<T> {

    protected Context context;
    protected SongQuery playListDao;
    protected MusicScanner dbManager;

    public abstract Song findSongById(Long id);

    public abstract Song openByTarget(T tag);
}
