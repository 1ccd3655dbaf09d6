/*
 * Picks a SongLoader for a playable item and uses it to produce a Song. loadSong chooses the
 * loader from the item's runtime class and calls openByTarget. loadSongById maps an outside type
 * code to an internal opener code, builds the loader through createOpener and calls findSongById.
 * A new loader is built on every call, so nothing is kept between calls, and input with no
 * matching loader gives null.
 */
package app.loader;

import android.content.Context;

import app.base.SongLoader;
import app.opener.ExtraListSongOpener;
import app.opener.MediaItemOpener;
import app.opener.RecordSongOpener;
import app.opener.SongOpener;
import app.opener.TabFileItemOpener;

import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.geniusgithub.mediaplayer.dlna.control.model.f;

import java.util.List;

public class OpenerFactory {

    /**
     * Only the item's class decides the opener. The list-backed openers get a null list here
     * because their openByTarget works on the item itself and never reads the list. For example, a
     * RecordSong goes to RecordSongOpener.
     */
    public static <T> Song loadSong(T t,Context context) {
        SongLoader opener = null;
        if (t instanceof Song) {
            opener = createSongOpener();
        } else if (t instanceof ExtraListSong) {
            opener = createExtraListOpener(context);
        } else if (t instanceof RecordSong) {
            opener = createRecordOpener(context);
        } else if (t instanceof TabFileItem) {
            opener = createTabFileItemOpener(context, null);
        } else if (t instanceof f) {
            opener = createMediaItemOpener(context, null);
        }
        if (opener != null) {
            return opener.openByTarget(t);
        } else {
            return null;
        }
    }
    private static RecordSongOpener createRecordOpener(Context context) {
        return new RecordSongOpener(context);
    }
    private static TabFileItemOpener createTabFileItemOpener(Context context, List<TabFileItem> items) {
        return new TabFileItemOpener(context, items);
    }
    /**
     * The list is passed only for types 4 and 16, whose openers read id as a position in it; type
     * 16 with id 2 opens the third item of list. Types 5 and 6 go to the extra-list table, 7 and
     * 11 go to records, and any other code goes to the main song table.
     */
    public static Song loadSongById(Context context,Long id, int type, List list) {
        SongLoader opener = null;
        if (type == 4) {
            opener = createOpener(context, 3, list);
        } else if (type == 16) {
            opener = createOpener(context, 4, list);
        } else if (type == 6 || type == 5) {
            opener = createOpener(context, 1, null);
        } else if (type == 7 || type == 11) {
            opener = createOpener(context, 2, null);
        } else {
            opener = createOpener(context, 0, null);
        }
        if (opener != null) {
            return opener.findSongById(id);
        } else {
            return null;
        }
    }
    public static SongLoader createOpener(Context context, int type, List list) {
        switch (type) {
            case 0:
                return createSongOpener();
            case 1:
                return createExtraListOpener(context);
            case 2:
                return createRecordOpener(context);
            case 3:
                return createTabFileItemOpener(context, list);
            case 4:
                return createMediaItemOpener(context, list);
        }
        return null;
    }
    private static SongOpener createSongOpener() {
        return new SongOpener();
    }
    private static ExtraListSongOpener createExtraListOpener(Context context) {
        return new ExtraListSongOpener(context);
    }
    private static MediaItemOpener createMediaItemOpener(Context context, List<f> mediaItems) {
        return new MediaItemOpener(context, mediaItems);
    }
}
