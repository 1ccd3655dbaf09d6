/*
 * Backs a browser screen listing the albums of one style, with each album's songs fetched through
 * SongQuery. queryItems records the style in currentStyle and loads the albums; every song-level
 * method then queries by currentStyle's name and an album name, so queryItems has to run first.
 * Each album contributes at most 16 songs when isEnglish is true and 8 otherwise. Selection is
 * kept on each Album, and the play paths send collected ids to listener.onPlay with flag 10.
 * handleUpdate checks a queue song's album off the main thread through AlbumSongFilter and
 * AlbumSubscriber.
 */
package app.browser.model;

import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Style;
import com.telrizo.music.util.LogUtil;

import app.browser.view.AlbumView;
import app.queue.QueueItem;
import app.util.SortSettings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StyleAlbumBrowserModel extends BaseBrowserModel<Style, Album, AlbumView> {
    /**
     * Read once from the style sort setting and used as the album limit in queryItems only when
     * isEnglish is false.
     */
    private final int songLimit = SortSettings.getStyleSort(FiiOApplication.getAppContext());
    public boolean isEnglish = LanguageUtils.isJapanese(FiiOApplication.getAppContext());
    protected SongQuery songDBManager = new SongQuery();
    /**
     * Set by queryItems and null until then.
     */
    private Style currentStyle;

    static {
        LogUtil.addLogKey("StyleAlbumBrowserModel", true);
    }

    @Override
    public void playAll2() {
        if (currentStyle == null) {
            Log.e("StyleAlbumBrowserModel", "playAll: currentKey is null return !");
            return;
        }
        // A failing checkListener is logged and nothing is played.
        try {
            checkListener();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The limit applies per album: three albums with isEnglish false give at most 24 ids, in
        // dataList order, starting with the first album's first song.
        int limit = 8;
        List<Long> trackInfos = new ArrayList<>();
        if (isEnglish) {
            limit = 16;
        }
        for (Album album : dataList) {
            List<Song> songList = songDBManager.getSongsByStyleAndAlbum(currentStyle.getName(), album.getName(), limit);
            for (Song song : songList) {
                trackInfos.add(song.getId());
            }
        }
        int size = trackInfos.size();
        Long[] ids = new Long[size];
        for (int i = 0; i < size; i++) {
            ids[i] = trackInfos.get(i);
        }
        // With no songs found onPlay is not called.
        if (!trackInfos.isEmpty()) {
            listener.onPlay(ids, ids[0], 10);
        }

    }

    @Override
    public void setAllChecked(boolean checked) {
        for (Album album : dataList) {
            album.setSelected(checked);
        }
    }

    @Override
    public void removeItem(boolean checked, int position) {
        // Only sets the select flag; the album stays in dataList.
        dataList.get(position).setSelected(checked);
    }

    @Override
    public void updateChecked(boolean currentChecked) {
        // Same rule as in the other models: true only when every album is selected, and an empty
        // list reports true.
        if (currentChecked) {
            boolean isAllChecked = true;
            for (Album album : dataList) {
                if (!album.isSelected()) {
                    isAllChecked = false;
                    break;
                }
            }
            listener.onChecked(isAllChecked);
        } else {
            listener.onChecked(currentChecked);
        }
    }

    @Override
    public List<Album> queryItems(Style style) {
        try {
            // ensureDbReady's rethrow is caught below, so a missing SongQuery gives the caller
            // null rather than an exception.
            ensureDbReady();
            // Set before the query runs, so currentStyle keeps the new style even when the query
            // throws.
            currentStyle = style;
            if (isEnglish) {
                // With isEnglish true the album list is capped at 9 and songLimit is ignored.
                return songDBManager.getAlbumsByStyle(style.getName(), 9);
            } else {
                return songDBManager.getAlbumsByStyle(style.getName(), songLimit);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void ensureDbReady() {
        try {
            // A checked Exception is thrown and caught right away, then rethrown through
            // sneakyThrow, so ensureDbReady needs no throws clause.
            if (songDBManager == null) {
                throw new Exception("StyleAlbumBrowserModel->checkDB songDBManger is null !");
            }
        } catch (Throwable thrown) {
            // sneakyThrow itself throws; the throw keyword only tells the compiler the method ends
            // here.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable passes through unchanged whether
        // it is checked or not.
        throw (T) thrown;
    }

    @Override
    public List<Album> queryItemsByAlbum(Style style, Album album) {
        return null;
    }

    @Override
    public void loadDataByKey(Style selected) {
    }

    @Override
    public void loadMoreData(Style removed) {
    }

    /**
     * Plays up to limit songs of one album. currentStyle must already be set by queryItems.
     * operating is reset in finally even when the query throws.
     */
    @Override
    public void playAt(int position) {
        Album album = dataList.get(position);
        if (album == null) {
            return;
        }
        try {
            checkListener();
            List<Long> trackInfos = new ArrayList<>();
            int limit;
            if (isEnglish) {
                limit = 16;
            } else {
                limit = 8;
            }

            List<Song> songList = songDBManager.getSongsByStyleAndAlbum(currentStyle.getName(), album.getName(), limit);
            for (Song song : songList) {
                trackInfos.add(song.getId());
            }
            int size = trackInfos.size();
            Long[] ids = new Long[size];
            for (int i = 0; i < size; i++) {
                ids[i] = trackInfos.get(i);
            }
            // Nothing is sent when the album has no songs; any exception is logged and operating
            // is still reset in finally.
            if (!trackInfos.isEmpty()) {
                listener.onPlay(ids, ids[0], 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            operating = false;
        }

    }

    @Override
    public int findPosition(Song song) {
        // Album names are compared exactly, case included, and the first album with that name
        // wins.
        if (song == null) {
            return -1;
        } else {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                if (song.getSong_album_name().equals(dataList.get(i).getName())) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Checks up to limit songs of the album through hasCueSongs. Returns false when no song is
     * found or anything throws.
     */
    @Override
    public boolean isRemovable(Album album) {
        boolean isAdd;
        try {
            ensureDbReady();
            // 检测数据库，为空抛出异常
            List<Song> songs;
            int limit;
            if (isEnglish) {
                limit = 16;
            } else {
                limit = 8;
            }
            songs = songDBManager.getSongsByStyleAndAlbum(currentStyle.getName(), album.getName(), limit);
            if (songs == null || songs.isEmpty()) {
                return false;
            }
            isAdd = songDBManager.hasCueSongs(songs);
            return isAdd;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void handleProtectedPath() {
        try {
            // A failure anywhere, checkListener included, skips playing, but the finally block
            // still runs.
            checkListener();

            List<Long> trackIds = new ArrayList<>();
            List<Song> songs;
            // getAllItems returns null when nothing is selected; the loop then throws into the
            // catch, so nothing is played.
            List<Album> albums = getAllItems();

            int limit = 8;
            if (isEnglish) {
                limit = 16;
            }
            for (Album album : albums) {
                songs = songDBManager.getSongsByStyleAndAlbum(currentStyle.getName(), album.getName(), limit);
                for (Song song : songs) {
                    trackIds.add(song.getId());
                }
            }

            int size = trackIds.size();
            Long[] playTrackIds = new Long[size];
            for (int j = 0; j < size; j++) {
                playTrackIds[j] = trackIds.get(j);
            }
            if (!trackIds.isEmpty()) {
                listener.onPlay(playTrackIds, playTrackIds[0], 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path: selection is cleared, check mode left and operating reset.
            setAllChecked(false);
            listener.onShowType(false);
            operating = false;
        }
    }

    @Override
    public List<String> getPaths(Album album) {
        if (album == null) {
            // A null album gives an empty list instead of querying.
            return Collections.emptyList();
        }
        int limit;
        if (isEnglish) {
            limit = 16;
        } else {
            limit = 8;
        }
        List<Song> songList = songDBManager.getSongsByStyleAndAlbum(currentStyle.getName(), album.getName(), limit);
        List<String> filePaths = new ArrayList<>();
        // Paths are returned without checking that the files exist, unlike toFiles.
        for (Song song : songList) {
            filePaths.add(song.getSong_file_path());
        }
        return filePaths;
    }

    @Override
    public void handleUpdate(QueueItem data) {
        if (data == null) return;
        if (data.getSong() == null) return;
        // The filter runs on an io thread and compares the song's album name with the loaded
        // albums; AlbumSubscriber then calls onStart, needReloadData on a match, and onStop on the
        // main thread.
        Observable.just(data.getSong()).map(new AlbumSongFilter(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AlbumSubscriber(this));
    }

    @Override
    public List<Album> getAllItems() {
        List<Album> checklist = new ArrayList<>();
        for (Album s : dataList) {
            // Returns null rather than an empty list when no album is selected.
            if (s.isSelected()) checklist.add(s);
        }
        if (checklist.size() > 0) {
            return checklist;
        }
        return null;
    }

    @Override
    public List<File> toFiles(List<Album> items) {
        List<File> paths = new ArrayList<>();
        int limit;
        if (isEnglish) {
            limit = 16;
        } else {
            limit = 8;
        }
        for (Album album : items) {
            List<Song> songList = songDBManager.getSongsByStyleAndAlbum(currentStyle.getName(), album.getName(), limit);
            // Null or empty song lists are skipped, and files that no longer exist are dropped.
            if (songList != null && songList.size() > 0) {
                for (Song song : songList) {
                    File file = new File(song.getSong_file_path());
                    if (file.exists()) {
                        paths.add(file);
                    }
                }
            }
        }
        return paths;
    }

    @Override
    public List<Song> toSongList(List<Album> items) {
        List<Song> songs = new ArrayList<>();
        int limit;

        if (isEnglish) {
            limit = 16;
        } else {
            limit = 8;
        }

        for (Album album : items) {
            // Songs are appended in album order, without checking that their files exist.
            songs.addAll(songDBManager.getSongsByStyleAndAlbum(currentStyle.getName(), album.getName(), limit));
        }
        return songs;
    }
}
