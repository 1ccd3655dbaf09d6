/*
 * Resolves one track of a CUE-indexed audio file into a Song. findSong checks the path, decodes
 * the whole audio file with MusicScanner, finds the cue sheet that belongs to that file, opens it
 * in the CueParser held by this loader, and asks it for the track, using the decoded song as the
 * base. Each failed step logs and returns null.
 */
package app.opener;

import android.content.Context;

import app.base.SongLookup;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.util.cueUtils.CueParser;

import java.io.File;

public class CueLoader implements SongLookup {
    static
    {
        LogUtil.addLogKey("CueLoader",true);
    }

    private Context context;
    private CueParser cueParser;
    private MusicScanner decoder;

    public CueLoader(Context context) {
        this.context = context;
        cueParser = new CueParser(context);
        decoder = new MusicScanner(context);
    }

    @Override
    public Song findSong(int track, String songPath) {
        if (songPath == null) {
            LogUtil.e("CueLoader","load","filePath should not be null !");
            return null;
        }
        if (cueParser == null) {
            LogUtil.e("CueLoader","load","CueSheetManager can not init !");
            return null;
        }
        File audioFile = new File(songPath);
        if (!audioFile.exists()) {
            LogUtil.e("CueLoader","load","audioFile not exist!");
            return null;
        }
        // The audio file is decoded before the cue sheet is looked up because the parser builds
        // the track's Song from this decoded song. A file that cannot be decoded ends the lookup
        // even if a cue sheet exists.
        Song song = decoder.readSong(songPath, 0);
        if (song == null) {
            LogUtil.e("CueLoader","load","can not decode song !");
            return null;
        }

        String cueFilePath = CueParser.findCueFileByAudioFile(audioFile);
        if (cueFilePath == null) {
            LogUtil.e("CueLoader","load","cueFilePath is null!");
            return null;
        }
        File cueFile = new File(cueFilePath);
        if (!cueFile.exists()) {
            LogUtil.e("CueLoader","load","cueFile not exist!");
            return null;
        }
        if (!cueParser.open(cueFile)) {
            LogUtil.e("CueLoader","load","Cue Open exception!");
            return null;
        }
        return cueParser.getSongByTrackAndOriginSong(track, song);
    }
}
