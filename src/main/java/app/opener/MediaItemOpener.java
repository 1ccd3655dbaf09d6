/*
 * Converts items of type f into Songs, either directly or by their position in a list given at
 * construction. findSongById treats id as an index into that list and stamps the id onto the
 * result. openByTarget converts the item with SongFactory and fills a missing sample rate or
 * encoding rate by probing the audio file.
 */
package app.opener;

import android.content.Context;

import app.base.SongLoader;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.util.ProbeKey;
import com.telrizo.music.util.SongFactory;
import com.geniusgithub.mediaplayer.dlna.control.model.f;

import java.util.List;

public class MediaItemOpener extends SongLoader<f> {
    static
    {
        LogUtil.addLogKey("MediaItemOpen",true);
    }

    private List<f> mediaItems;

    public MediaItemOpener(Context context, List<f> mediaItems) {
        this.context = context;
        this.mediaItems = mediaItems;
    }

    @Override
    public Song findSongById(Long id) {
        // id is a position, not a database key. With a list of three items, ids 0 to 2 open an
        // item, and 3 or a negative id gives null, as does a null or empty list.
        if (id >= 0 && mediaItems != null && !mediaItems.isEmpty()) {
            int position = id.intValue();
            int listSize = mediaItems.size();
            if (position >= 0 && position < listSize) {
                Song song = openByTarget(mediaItems.get(position));
                if(song!=null)
                {
                    song.setId(id);
                }
                return song;
            }
        }
        return null;
    }

    @Override
    public Song openByTarget(f mediaItem) {
        if (mediaItem == null) {
            throw new IllegalArgumentException("MediaItemOpen openByTarget target should not be null !");
        }
        Song song = SongFactory.mediaItemToSong(mediaItem);
        // The file is probed only when at least one rate is 0, and only the rates still at 0 are
        // filled. Each value is read in its own try, so a failed read leaves that rate at 0
        // without stopping the other.
        if (song.getSong_sample_rate() == 0 || song.getSong_encoding_rate() == 0) {
            String stream = MusicScanner.probeAudio(song.getSong_file_path());
            if (stream != null && song.getSong_sample_rate() == 0) {
                try {
                    Integer sampleRate = (Integer)MusicScanner.probeValue(stream, ProbeKey.SAMPLERATE);
                    song.setSong_sample_rate(sampleRate);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (stream != null && song.getSong_encoding_rate() == 0) {
                try {
                    Integer encodingRate = (Integer)MusicScanner.probeValue(stream,ProbeKey.BITPERSAMPLE);
                    song.setSong_encoding_rate(encodingRate);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return song;
    }
}
