/*
 * Backs a style's song list. queryItems reads the local SongQuery database album by album within
 * the style, and queryItemsByAlbum reads one album. loadMoreData instead fetches the style's songs
 * on a new thread through StyleSongLoader while BLinker is requesting. Each Song carries its own
 * select flag, which the selection methods read and write. Play methods gather ids from dataList
 * for listener.onPlay and then clear operating, and handleUpdate tests off the main thread whether
 * a queue song is in dataList and asks the listener to reload if so.
 */
package app.browser.model;

import app.browser.view.StyleSongView;
import app.queue.QueueItem;
import app.util.SortSettings;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Style;
import com.telrizo.music.util.LogUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class StyleBrowserModel extends BaseBrowserModel<Style, Song, StyleSongView> {
    static {
        // Runs once, when the class is loaded, and registers this class's log key with LogUtil
        // with the flag true.
        LogUtil.addLogKey("StyleBrowserModel", true);
    }

    /**
     * Not final, so checkDb guards each database use against this field having been set to null.
     */
    protected SongQuery songDbManager = new SongQuery();
    public boolean chineseLocale = LanguageUtils.isJapanese(FiiOApplication.getAppContext());
    /**
     * Starts from SortSettings.getArtistSort. queryItems overwrites it with 9 when chineseLocale is
     * set, and that value then stays.
     */
    private int albumLimit = SortSettings.getArtistSort(FiiOApplication.getAppContext());

    @Override
    public void handleProtectedPath() {
        List<Song> checkList = getAllItems();
        // getAllItems returns null, never an empty list, when nothing is selected. The listener
        // then gets null ids and type -1.
        if (checkList == null) {
            operating = false;
            listener.onPlay(null, null, -1);
            return;
        }
        // songIds[0] below cannot fail because an empty selection has already taken the null
        // branch.
        Long[] songIds = new Long[checkList.size()];
        for (int i = 0; i < checkList.size(); i++) {
            songIds[i] = checkList.get(i).getId();
        }
        // Selection is cleared and selection mode closed before the play request is sent.
        setAllChecked(false);
        listener.onShowType(false);
        listener.onPlay(songIds, songIds[0], 2);
        operating = false;
    }

    /**
     * Turns a null songDbManager into a checked exception, so each caller's catch block returns
     * its default.
     */
    public void checkDb() throws Exception {
        if (songDbManager == null) {
            throw new Exception("ArtistBrowserModel->checkDB songDBManger is null !");
        }
    }

    /**
     * Starts a plain new thread on every call and keeps no handle to it. The loader does nothing
     * unless BLinker is requesting.
     */
    @Override
    public void loadMoreData(Style data) {
        new Thread(new StyleSongLoader(this, data)).start();
    }

    /**
     * Takes up to albumLimit albums of the style, each adding up to 8 songs (16 with
     * chineseLocale), in album order. For example, 9 albums x 16 songs gives at most 144 songs.
     * With no albums it returns getSongsByStyle's result for the style name, and it returns null
     * on any exception.
     */
    @Override
    public List<Song> queryItems(Style data) {
        try {
            checkDb();
            if (chineseLocale) {
                albumLimit = 9;
            }
            List<Album> albums = songDbManager.getAlbumsByStyle(data.getName(), albumLimit);
            // With no albums for the style, it falls back to all of the style's songs, and no song
            // limit is passed.
            if (albums == null || albums.size() <= 0) {
                return songDbManager.getSongsByStyle(data.getName());
            }
            List<Song> songs = new ArrayList<>();
            int songLimit = 8;
            if (chineseLocale) {
                songLimit = 16;
            }
            for (Album album : albums) {
                List<Song> lis = songDbManager.getSongsByStyleAndAlbum(data.getName(), album.getName(), songLimit);
                // Albums that return null or no songs add nothing, so the result can be empty yet
                // non-null.
                if (lis != null && lis.size() > 0) {
                    songs.addAll(lis);
                }
            }
            return songs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<String> getPaths(Song data) {
        return Collections.singletonList(data.getSong_file_path());
    }

    /**
     * position must be a valid index into dataList.
     */
    @Override
    public void removeItem(boolean isChecked, int position) {
        dataList.get(position).setSong_is_select(isChecked);
    }

    @Override
    public void setAllChecked(boolean isChecked) {
        for (Song song : dataList) {
            song.setSong_is_select(isChecked);
        }
    }

    /**
     * Checking reports true only if every song in dataList is now selected; an empty list counts
     * as all selected. Unchecking always reports false.
     */
    @Override
    public void updateChecked(boolean isChecked) {
        if (isChecked) {
            boolean b = true;
            for (Song song : dataList) {
                if (!song.getSong_is_select()) {
                    b = false;
                    break;
                }
            }
            listener.onChecked(b);
        } else {
            listener.onChecked(isChecked);
        }

    }

    /**
     * Selected songs keep their list order. When none are selected it returns null, not an empty
     * list.
     */
    @Override
    public List<Song> getAllItems() {
        List<Song> tmp = new ArrayList<>();
        for (Song song : dataList) {
            if (song.getSong_is_select()) {
                tmp.add(song);
            }
        }
        if (!tmp.isEmpty()) {
            return tmp;
        }
        return null;
    }

    @Override
    public void playAt(int i) {
        playFromPosition(i);
    }

    /**
     * i == -1 plays all of dataList from its first song and needs a non-empty list. A valid index
     * plays all of it starting there; for example, with 4 songs and i = 3 the listener gets 4 ids
     * and songId[3], with type 10. An out-of-range i sends nothing, but operating is still
     * cleared.
     */
    private void playFromPosition(int i) {
        int size = dataList.size();
        Long[] songId = new Long[size];
        if (i == -1 && size > 0) {
            for (int j = 0; j < size; j++) {
                songId[j] = dataList.get(j).getId();
            }
            listener.onPlay(songId, songId[0], 10);
        } else if (i >= 0 && i < size) {
            for (int j = 0; j < size; j++) {
                songId[j] = dataList.get(j).getId();
            }
            listener.onPlay(songId, songId[i], 10);
        }
        operating = false;
    }

    @Override
    public void playAll2() {
        playFromPosition(-1);
    }

    /**
     * Asks BLinker to play everything for the style name only while BLinker is requesting. It
     * passes the same 10 that the play paths use.
     */
    @Override
    public void loadDataByKey(Style data) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl.getInstant().getbLinkerRequester().playAll(10, data.getName());
        }
    }

    /**
     * Returns the first matching index, or -1. While BLinker is requesting, equal ids match.
     * Otherwise, and also when the ids differ, a match needs the same file path ignoring case and
     * the same track.
     */
    @Override
    public int findPosition(Song data) {
        int length = dataList.size();
        for (int j = 0; j < length; j++) {
            if (BLinkerControlImpl.getInstant().isRequesting() && Objects.equals(dataList.get(j).getId(), data.getId())) {
                return j;
            } else if (data.getSong_file_path().equalsIgnoreCase(dataList.get(j).getSong_file_path())
                    && data.getSong_track() == dataList.get(j).getSong_track()) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Only songs whose file exists on disk right now are returned, in input order.
     */
    @Override
    public List<File> toFiles(List<Song> checkList) {
        List<File> files = new ArrayList<>();
        for (Song song : checkList) {
            File file = new File(song.getSong_file_path());
            if (file.exists()) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Songs need no conversion, so the same list is returned.
     */
    @Override
    public List<Song> toSongList(List<Song> checkList) {
        return checkList;
    }

    /**
     * Returns one album's songs within the style, capped at 8 or 16 like queryItems. Returns null
     * on failure.
     */
    @Override
    public List<Song> queryItemsByAlbum(Style style, Album data) {
        try {
            checkDb();
            int songLimit = 8;
            if (chineseLocale) {
                songLimit = 16;
            }
            return songDbManager.getSongsByStyleAndAlbum(style.getName(), data.getName(), songLimit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns hasCueSong's answer, or false after printing any exception from checkDb or the
     * query.
     */
    @Override
    public boolean isRemovable(Song song) {
        try {
            checkDb();
            return songDbManager.hasCueSong(song);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Acts only for a non-null item with a non-null song whose index isSpecialType accepts. The
     * membership test runs on the io scheduler, and StyleReloadObserver receives the result on the
     * Android main thread.
     */
    @Override
    public void handleUpdate(QueueItem queueItem) {
        if (queueItem != null && queueItem.getSong() != null && isSpecialType(queueItem.getIndex())) {
            Observable.just(queueItem.getSong())
                    .map(new StyleSongPredicate(this))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new StyleReloadObserver(this));
        }
    }
}
