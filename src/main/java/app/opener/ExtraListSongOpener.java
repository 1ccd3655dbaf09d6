/*
 * Turns a row of the extra song list into a playable Song. findSongById loads the row from
 * ExtraListSongDbManager and passes it to openByTarget. That method sends CUE and SACD rows to a
 * track lookup. Otherwise it tries the library song the row points at before reading the file
 * directly.
 */
package app.opener;

import android.content.Context;

import app.base.SongLoader;
import app.base.SongLookup;
import app.loader.LoaderFactory;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.dao.SongQuery;

public class ExtraListSongOpener extends SongLoader<ExtraListSong> {
    static
    {
        LogUtil.addLogKey("ExtralOpen",true);
    }

    private ExtraListSongDbManager dao;

    public ExtraListSongOpener(Context context) {
        this.context = context;
        dao = new ExtraListSongDbManager();
        playListDao = new SongQuery();
    }

    @Override
    public Song findSongById(Long id) {
        if (dao == null) {
            return null;
        }
        ExtraListSong extra_song = dao.load(id);
        if (extra_song == null) {
            return null;
        }
        Song song = openByTarget(extra_song);
        if(song!=null)
        {
            // The returned Song carries the list row's id, not the library song's id.
            song.setId(extra_song.getId());
        }
        return song;
    }

    @Override
    public Song openByTarget(ExtraListSong extralSong) {
        if (extralSong == null) {
            throw new IllegalArgumentException("ExtralOpen open target should not be null !");
        }
        SongLookup loaderTemp = null;
        // CUE is checked first, so a row flagged as both CUE and SACD is read as CUE.
        if(extralSong.getIsCue())
        {
            loaderTemp = LoaderFactory.getCueLoader(context);
        } else if(extralSong.getIsSacd())
        {
            loaderTemp = LoaderFactory.getSacdLoader(context);
        }
        Song song = null;
        if(loaderTemp!=null)
        {
            //cue,sacd
            song = loaderTemp.findSong(extralSong.getTrack(), extralSong.getSongPath());
        }else {
            //首先寻找songId
            Long songId = extralSong.getSongId();
            if(songId>=0){
                song = playListDao.load(songId);
                // A library song whose file path differs from the row's path is dropped, and the
                // file is read again instead.
                if (song != null && !song.getSong_file_path().equals(extralSong.getSongPath())) {
                    song = null;
                }
            }
            if(song==null){
                // The scanner is created on first need and kept in dbManager for later calls on
                // this opener.
                if (dbManager == null) {
                    dbManager = new MusicScanner(context);
                }
                song = dbManager.readSong(extralSong.getSongPath(), 0);
            }
        }
        return song;
    }
}
