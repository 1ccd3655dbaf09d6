/*
 * Backs an album's song list. queryItems reads the songs from the local SongQuery database, while
 * loadMoreData fetches them on a new thread: AlbumSongsLoader asks BLinker, and
 * BlinkerSongsCallback refills dataList and hands it to the listener. Each Song keeps its own
 * select flag, which the selection methods read and write. Play requests gather song ids from
 * dataList for listener.onPlay and then clear operating. handleUpdate checks off the main thread
 * whether a queue item's song is in dataList, and asks the listener to reload on the main thread
 * if it is.
 */
package app.browser.model;

import app.browser.view.BlinkerSongView;
import app.queue.QueueItem;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.util.LogUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AlbumBrowserModel extends BaseBrowserModel<Album, Song, BlinkerSongView> {
    static {
        // Runs once, when the class is loaded, and registers this class's log key with LogUtil
        // with the flag true.
        LogUtil.addLogKey("AlbumBrowserModel", true);
    }

    /**
     * Holds the result of LanguageUtils.isJapanese and picks 16 instead of 8 in queryItems.
     */
    public boolean chineseLocale = LanguageUtils.isJapanese(FiiOApplication.getAppContext());
    /**
     * Not final, so checkDb guards each database use against this field having been set to null.
     */
    protected SongQuery songDbManager = new SongQuery();

    @Override
    public void handleProtectedPath() {
        List<Song> checkList = getAllItems();
        // getAllItems returns null rather than an empty list when nothing is selected, so this
        // branch is the nothing-selected case. The listener then gets null ids and type -1.
        if (checkList == null) {
            operating = false;
            listener.onPlay(null, null, -1);
            return;
        }
        // Ids keep the selection order. songIds[0] cannot fail because getAllItems never returns
        // an empty list.
        Long[] songIds = new Long[checkList.size()];
        for (int i = 0; i < checkList.size(); i++) {
            songIds[i] = checkList.get(i).getId();
        }
        // Selection is cleared and selection mode closed before playback is requested.
        setAllChecked(false);
        listener.onShowType(false);
        listener.onPlay(songIds, songIds[0], 3);
        operating = false;
    }

    /**
     * Turns a null songDbManager into a checked exception, so queryItems and isRemovable fall into
     * their catch blocks and return their defaults.
     */
    public void checkDb() throws Exception {
        if (songDbManager == null) {
            throw new Exception("AlbumBrowserModel->checkDB songDBManger is null !");
        }
    }

    @Override
    public void loadMoreData(Album data) {
        // Starts a plain new thread on every call and keeps no handle to it. The loader does
        // nothing unless BLinker is requesting.
        new Thread(new AlbumSongsLoader(this, data)).start();
    }

    /**
     * Looks up the album by name alone and caps the sorted result at 16 songs when chineseLocale
     * is set, else at 8. Any exception, including the one from checkDb, is printed and the method
     * returns null.
     */
    @Override
    public List<Song> queryItems(Album data) {
        try {
            checkDb();
            if (chineseLocale) {
                return songDbManager.getSongsByAlbumSorted(data.getName(), 16);
            } else {
                return songDbManager.getSongsByAlbumSorted(data.getName(), 8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This model always returns null here.
     */
    @Override
    public List<Song> queryItemsByAlbum(Album style, Album data) {
        return null;
    }

    /**
     * Each song maps to exactly one path, its file path.
     */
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
     * Checking reports true to the listener only if every song in dataList is now selected; an
     * empty list counts as all selected. Unchecking always reports false.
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
     * Collects the selected songs in list order. When none are selected it returns null, never an
     * empty list.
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
     * i == -1 plays the whole list from its first song and needs a non-empty list. 0 <= i < size
     * plays the whole list starting at song i; for example, with 5 songs and i = 2 the listener
     * gets all 5 ids and songId[2]. Any other i sends nothing, but operating is still cleared.
     */
    private void playFromPosition(int i) {
        int size = dataList.size();
        Long[] songId = new Long[size];
        if (i == -1 && size > 0) {
            for (int j = 0; j < size; j++) {
                songId[j] = dataList.get(j).getId();
            }
            listener.onPlay(songId, songId[0], 3);
        } else if (i >= 0 && i < size) {
            for (int j = 0; j < size; j++) {
                songId[j] = dataList.get(j).getId();
            }
            listener.onPlay(songId, songId[i], 3);
        }
        operating = false;
    }

    @Override
    public void playAll2() {
        playFromPosition(-1);
    }

    /**
     * Asks BLinker to play everything for the album name only while BLinker is requesting. It
     * passes the same 3 that the play paths here pass.
     */
    @Override
    public void loadDataByKey(Album data) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl.getInstant().getbLinkerRequester().playAll(3, data.getName());
        }
    }

    /**
     * Returns the first matching index, or -1. While BLinker is requesting, an equal id matches.
     * Otherwise, and also when the ids differ, a match needs the same file path ignoring case and
     * the same track, which tells apart entries that share one file path.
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
     * Keeps only songs whose file currently exists on disk, in input order. Missing files are
     * dropped without notice.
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
     * Returns hasCueSong's answer. When checkDb or the query throws, the error is printed and
     * false is returned.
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
     * Acts only when the item and its song are non-null and isSpecialType accepts the item's
     * index. The membership test runs on the io scheduler. Its result is delivered on the Android
     * main thread, where AlbumReloadObserver wraps it in listener onStart and onStop calls.
     */
    @Override
    public void handleUpdate(QueueItem mCurrentSong) {
        if (mCurrentSong != null && mCurrentSong.getSong() != null && isSpecialType(mCurrentSong.getIndex())) {
            Observable.just(mCurrentSong.getSong())
                    .map(new AlbumSongPredicate(this))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new AlbumReloadObserver(this));
        }
    }
}
