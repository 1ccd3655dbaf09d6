/*
 * Resolves one track of an SACD image into a Song. findSong opens the image at songPath with
 * SacdManager on every call, then asks it for the track. It logs and returns null when the manager
 * or the path is null or the open fails.
 */
package app.opener;

import android.content.Context;

import app.base.SongLookup;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.util.SacdManager;

public class SacdLoader implements SongLookup {
    static
    {
        LogUtil.addLogKey("SacdLoader",true);
    }

    private Context context;
    private SacdManager sacdManager;

    public SacdLoader(Context context) {
        this.context = context;
        this.sacdManager = new SacdManager(context);
    }

    @Override
    public Song findSong(int track, String songPath) {
        if (sacdManager == null) {
            LogUtil.e("SacdLoader","load","mSacdManager should not be null ! please check!");
            return null;
        }
        if (songPath == null) {
            LogUtil.e("SacdLoader","load","filePath should not be null ! please check!");
            return null;
        }
        if (sacdManager.open(songPath)) {
            return sacdManager.getSongByTrack(track);
        }
        LogUtil.e("SacdLoader","load","SacdManager Open Fail !");
        return null;
    }
}
