/*
 * Handles Songs that are already library entries: openByTarget hands back the given Song as it is,
 * and findSongById loads one from SongQuery by id, or gives null when the query object is absent.
 */
package app.opener;

import app.base.SongLoader;

import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;

public class SongOpener extends SongLoader {
    static
    {
        LogUtil.addLogKey("SongOpen",true);
    }

    public SongOpener() {
        playListDao = new SongQuery();
    }

    @Override
    public Song openByTarget(Object tag) {
        Song song = (Song) tag;
        openByTarget(song);
        return song;
    }

    @Override
    public Song findSongById(Long id) {
        if (playListDao == null) {
            return null;
        }
        return playListDao.load(id);
    }

    public Song openByTarget(Song song) {
        return song;
    }
}
