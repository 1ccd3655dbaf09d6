package app.browser.model;

import com.telrizo.music.db.bean.ExtraListSong;

import java.util.List;

/**
 * Maps a reordered list of playlist songs to the ids the playing queue holds for it, in the new
 * order. Lists of flag 5 and 6 are queued by their ExtraListSong ids, as PlayListBrowserModel
 * plays them.
 */
class ExtraListSongMapper implements io.reactivex.functions.Function<Object, Long[]> {
    final PlayListBrowserModel model;

    ExtraListSongMapper(PlayListBrowserModel model) {
        this.model = model;
    }

    @Override
    public Long[] apply(Object songs) {
        List<ExtraListSong> list = (List<ExtraListSong>) songs;
        Long[] ids = new Long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).getId();
        }
        return ids;
    }
}
