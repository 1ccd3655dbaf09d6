/*
 * Turns file-browser items into playable Songs, directly or by their position in a list given at
 * construction. openByTarget sends SACD and CUE items to a track lookup and reads any other file
 * with MusicScanner. findSongById picks the item by position and opens it.
 */
package app.opener;

import android.content.Context;

import app.base.SongLoader;
import app.base.SongLookup;
import app.loader.LoaderFactory;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.LogUtil;

import java.util.List;

public class TabFileItemOpener extends SongLoader<TabFileItem> {
    static
    {
        LogUtil.addLogKey("TabFileItemOpen",true);
    }

    private List<TabFileItem> tabFileItems;

    public TabFileItemOpener(Context context, List<TabFileItem> tabFileItems) {
        this.context = context;
        this.tabFileItems = tabFileItems;
        this.dbManager = new MusicScanner(context);
        this.playListDao = new SongQuery();
    }

    @Override
    public Song findSongById(Long id) {
        // id is a list position: with five items, id 4 opens the last one and id 5 gives null. A
        // null entry at a valid position is logged and gives null.
        if (id >= 0 && tabFileItems != null && !tabFileItems.isEmpty()) {
            int position = id.intValue();
            int listSize = tabFileItems.size();
            if (position >= 0 && position < listSize) {
                TabFileItem tabFileItem = tabFileItems.get(position);
                if (tabFileItem == null) {
                    LogUtil.e("TabFileItemOpen","openByID","tabFileItem is null !");
                    return null;
                }
                Song song = openByTarget(tabFileItem);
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
    public Song openByTarget(TabFileItem tabFileItem) {
        if (tabFileItem == null) {
            throw new IllegalArgumentException("TabFileItemOpen openByTarget target should not be null !");
        }
        SongLookup loaderTemp = null;
        // SACD is checked before CUE here, the reverse of the record and extra-list openers, so an
        // item flagged as both is read as SACD.
        if(tabFileItem.isSacd())
        {
            loaderTemp = LoaderFactory.getSacdLoader(context);
        }else if(tabFileItem.isCue())
        {
            loaderTemp = LoaderFactory.getCueLoader(context);
        }
        Song song;
        if(loaderTemp!=null)
        {
            song = loaderTemp.findSong(tabFileItem.getTrack(),tabFileItem.getFilePath());
        }else {
            song = dbManager.readSong(tabFileItem.getFilePath(), 0);
        }
        if(song!=null)
        {
            // Every Song from here gets id -1. findSongById then replaces it with the list
            // position, so only songs opened through findSongById carry an index.
            song.setId(Long.valueOf(-1));
        }
        return song;
    }
}
