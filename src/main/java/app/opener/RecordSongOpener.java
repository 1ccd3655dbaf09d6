/*
 * Turns a stored record entry into a playable Song. findSongById loads the record by id and opens
 * it. openByTarget sends CUE and SACD records to a track lookup, otherwise reuses the library song
 * the record points at, and falls back to reading the file with a scanner kept for later calls.
 */
package app.opener;

import android.content.Context;

import app.base.SongLoader;
import app.base.SongLookup;
import app.loader.LoaderFactory;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.RecordSongDbManager;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;

import java.util.Objects;

public class RecordSongOpener extends SongLoader<RecordSong> {
    static
    {
        LogUtil.addLogKey("RecordOpen",true);
    }

    private RecordSongDbManager dao;

    public RecordSongOpener(Context context) {
        this.context = context;
        dao = new RecordSongDbManager();
        playListDao = new SongQuery();
    }

    @Override
    public Song findSongById(Long id) {
        if (dao == null) {
            return null;
        }
        RecordSong record = dao.load(id);
        if (record == null) {
            return null;
        }
        Song song = openByTarget(record);
        if(song!=null)
            song.setId(id);
        return song;
    }

    @Override
    public Song openByTarget(RecordSong recordSong) {
        if (recordSong == null) {
            // A null record gives null here, while the extra-list, tab-file and media-item openers
            // throw.
            return null;
        }
        SongLookup loaderTemp = null;
        // CUE is checked before SACD, so a record with both flags is read as CUE.
        if(recordSong.getIsCue())
        {
            loaderTemp = LoaderFactory.getCueLoader(context);
        } else if(recordSong.getIsSacd())
        {
            loaderTemp = LoaderFactory.getSacdLoader(context);
        }
        Song song = null;
        if(loaderTemp!=null)
        {
            //cue,sacd
            song = loaderTemp.findSong(recordSong.getTrack(), recordSong.getSongPath());
        }else {
            Long songId = recordSong.getSongId();
            //首先寻找songId
            if (songId >= 0) {
                song = playListDao.load(songId);
                // The library song is kept only if both the file path and the track match the
                // record. Objects.equals lets a null path on either side compare without an
                // exception.
                if (song != null && !(Objects.equals(recordSong.getSongPath(), song.getSong_file_path()) && recordSong.getTrack().equals(song.getSong_track()))) {
                    song = null;
                }
            }
            if (song == null) {
                if (dbManager == null) {
                    dbManager = new MusicScanner(context);
                }
                song = dbManager.readSong(recordSong.getSongPath(), 0);
            }
        }
        return song;
    }
}
