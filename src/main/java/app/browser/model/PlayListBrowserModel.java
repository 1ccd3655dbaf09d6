/*
 * Backs a browser screen that lists the songs of one playlist, or of the list loaded through
 * queryFavouriteOrdered when the playlist id is 0. queryItems loads rows from
 * ExtraListSongDbManager in an order derived from the saved playlist sort and remembers the
 * playlist, which isAllSongList, the play methods and handleUpdate read afterwards. Selection
 * lives on each ExtraListSong; getAllItems collects the selected rows for handleProtectedPath.
 * Every play path hands the whole id array to the listener's onPlay with flag 6 for id 0 and 5
 * otherwise, and handleUpdate reloads when a queue update carries the matching flag.
 */
package app.browser.model;

import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.util.PlayListManager;

import app.browser.view.ExtraListView;
import app.loader.OpenerFactory;
import app.queue.QueueItem;
import app.util.SortSettings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayListBrowserModel extends BaseBrowserModel<PlayList, ExtraListSong, ExtraListView> {

    private static final String LOG_TAG = "PlayListBrowserModel";
    private PlayList playList;
    /**
     * Read once when the model is built; the field is never reassigned, so later changes to the
     * saved sort are not seen by this instance.
     */
    private int sortType = SortSettings.getPlaylistSort(FiiOApplication.getAppContext());
    /**
     * Also read once; it chooses which switch getOrderType uses.
     */
    private final boolean isEnglish = LanguageUtils.isJapanese(FiiOApplication.getAppContext());
    private ExtraListSongDbManager songDBManager;

    static {
        LogUtil.addLogKey(LOG_TAG, true);
    }

    public PlayListBrowserModel() {
        songDBManager = new ExtraListSongDbManager();
    }

    @Override
    public void handleProtectedPath() {
        // getAllItems returns null, not an empty list, when nothing is selected; the view is then
        // told onPlay(null, null, -1).
        List<ExtraListSong> songs = getAllItems();
        if (songs == null) {
            operating = false;
            listener.onPlay(null, null, -1);
            return;
        }
        int totalSize = songs.size();
        // songs is non-empty here, so ids[0] always exists.
        Long[] ids = new Long[totalSize];
        for (int i = 0; i < totalSize; i++) {
            ids[i] = songs.get(i).getId();
        }
        // Selection is cleared and check mode left before playing; operating is reset only after
        // onPlay returns.
        setAllChecked(false);
        listener.onShowType(false);
        listener.onPlay(ids, ids[0], isAllSongList() ? 6 : 5);
        operating = false;
    }

    @Override
    public boolean isRemovable(ExtraListSong song) {
        // A row counts as removable only while its id still loads from the database.
        return songDBManager.load(song.getId()) != null;
    }

    @Override
    public void setAllChecked(boolean checked) {
        for (ExtraListSong extraListSong : dataList) {
            extraListSong.setSong_is_select(checked);
        }
    }

    @Override
    public void removeItem(boolean checked, int position) {
        // Only sets the select flag of the row at position; the row stays in dataList.
        dataList.get(position).setSong_is_select(checked);
    }

    @Override
    public void updateChecked(boolean currentChecked) {
        // When the current row is checked, reports true only if every row is selected (an empty
        // list reports true); an unchecked row reports false at once.
        if (currentChecked) {
            boolean isAllChecked = true;
            for (ExtraListSong extraListSong : dataList) {
                if (!extraListSong.getSong_is_select()) {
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
    public void loadMoreData(PlayList PlayList) {
        try {
            // A failing checkListener is logged and the loading thread is still started.
            checkListener();
            listener.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading runs on a new thread through BLinkerPlaylistRunnable, not on the caller's
        // thread.
        new Thread(new BLinkerPlaylistRunnable(this, PlayList)).start();
    }

    @Override
    public void loadDataByKey(PlayList playList) {
        ToastHelper.getInstance().showToast(FiiOApplication.getAppContext().getString(R.string.blinker_unsupported_function));
    }

    @Override
    public List<ExtraListSong> queryItems(PlayList playList) {
        // Stored so isAllSongList, the onPlay flag and handleUpdate can use it later; queryItems
        // must run before them.
        this.playList = playList;
        // Example: a saved sort of 7 with isEnglish false gives order 1.
        int order = getOrderType(sortType);
        Log.i("zxy", "queryItems: order : " + order + " - sortResult : " + sortType);
        // Id 0 loads through queryFavouriteOrdered with only the order. Other ids are queried by
        // name, so two playlists with the same name give the same songs.
        if (playList.getId() == 0) {
            return songDBManager.queryFavouriteOrdered(order);
        } else {
            return songDBManager.queryByPlayListNameOrdered(playList.getPlaylist_name(), order);
        }
    }

    @Override
    public List<ExtraListSong> queryItemsByAlbum(PlayList data, Album album) {
        return null;
    }

    private boolean isAllSongList() {
        return playList != null && playList.getId() == 0;
    }

    @Override
    public void playAt(int position) {
        playFrom(position);
    }

    @Override
    public void playAll2() {
        playFrom(-1);
    }

    /**
     * -1 plays the whole list from its first row; an in-range position plays the whole list
     * starting at that row, e.g. three rows and playAt(1) send all three ids with ids[1] as start.
     * Any other position plays nothing but still resets operating.
     */
    private void playFrom(int position) {
        int totalSize = dataList.size();
        Long[] ids = new Long[totalSize];
        if (position == -1 && totalSize > 0) {
            for (int i = 0; i < totalSize; i++) {
                ids[i] = dataList.get(i).getId();
            }
            listener.onPlay(ids, ids[0], isAllSongList() ? 6 : 5);
        } else {
            if (position >= 0 && position < totalSize) {
                for (int i = 0; i < totalSize; i++) {
                    ids[i] = dataList.get(i).getId();
                }
                listener.onPlay(ids, ids[position], isAllSongList() ? 6 : 5);
            }
        }
        operating = false;
    }

    @Override
    public int findPosition(Song song) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            // The path is compared ignoring case and the track must also match, so rows sharing
            // one file are told apart by track; the first match wins.
            if (song.getSong_file_path().equalsIgnoreCase(dataList.get(i).getSongPath()) &&
                    song.getSong_track() == dataList.get(i).getTrack()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public List<String> getPaths(ExtraListSong item) {
        // Each row yields exactly one path.
        return Collections.singletonList(item.getSongPath());
    }

    @Override
    public List<Song> toSongList(List<ExtraListSong> songs) {
        List<Song> songList = new ArrayList<>();
        for (ExtraListSong extraListSong : songs) {
            // Rows OpenerFactory cannot load are dropped, so the result can be shorter than songs.
            Song song = OpenerFactory.loadSong(extraListSong, FiiOApplication.getAppContext());
            if (song != null) {
                songList.add(song);
            }
        }
        return songList;
    }

    public int countSongs(PlayList playList) {
        // Runs the full query, and as a side effect replaces the stored playlist with this one.
        return queryItems(playList).size();
    }

    public synchronized void processSongs(List<ExtraListSong> songs) {
        if (songs == null || songs.isEmpty()) return;
        // synchronized covers only building and subscribing; the mapping runs later on an io
        // thread and its result reaches PlayingQueueSubscriber on the main thread.
        Observable.just((Object) songs).map(new ExtraListSongMapper(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PlayingQueueSubscriber(this));
    }

    @Override
    public List<ExtraListSong> getAllItems() {
        List<ExtraListSong> checklist = new ArrayList<>();
        for (ExtraListSong e : dataList) {
            if (e.getSong_is_select()) checklist.add(e);
        }
        if (checklist.size() > 0) {
            return checklist;
        }
        return null;
    }

    @Override
    public List<File> toFiles(List<ExtraListSong> items) {
        List<File> files = new ArrayList<>();
        for (ExtraListSong e : items) {
            File file = new File(e.getSongPath());
            // Rows whose file no longer exists are left out.
            if (file.exists()) {
                files.add(file);
            }
        }
        return files;
    }

    // Maps the saved sort setting to the order used by the song query
    private int getOrderType(int sort) {
        // With isEnglish true only sorts 2, 3 and 9 are mapped and anything else gives 5; sort 7,
        // for example, gives 5 here but 1 in the switch below.
        if (isEnglish) {
            switch (sort) {
                case 2:
                    return 5;
                case 3:
                    return 6;
                case 9:
                    return 7;
                default:
                    return 5;
            }
        }
        // Any sort not listed here falls back to order 3.
        switch (sort) {
            case 2:
                return 5;
            case 3:
                return 6;
            case 5:
                return 3;
            case 6:
                return 4;
            case 7:
                return 1;
            case 8:
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public void handleUpdate(QueueItem data) {
        if (data == null) return;
        if (data.getSong() == null) return;
        // Flag 6 updates reload only while this model shows the id-0 list.
        if (data.getIndex() == 6) {
            if (isAllSongList()) {
                try {
                    checkListener();
                    listener.needReloadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (data.getIndex() == 5) {
            // Flag 5 updates are ignored on the id-0 list; otherwise the list reloads only when
            // PlayListManager reports the playing list by this playlist's name, so playList must
            // already be set by queryItems.
            if (isAllSongList()) return;
            if (PlayListManager.getInstant().isSamePlayingListFlag(5, playList.getPlaylist_name())) {
                try {
                    checkListener();
                    listener.needReloadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
