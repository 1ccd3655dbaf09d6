/*
 * Tab model for the song list. showLoading starts a background thread running SongLoadTask, whose
 * SongQueryCallback replaces items with converted BLinker songs and notifies the view. Selection
 * is stored in each Song's select flag, which setChecked, setAllChecked, getItems and
 * selectAllItems read or write on the shared items list. Playback requests go to the view through
 * onPlay with an id array, either directly from setItems or posted on a Handler by
 * scheduleScrollTo. In scheduleScrollTo, the playPending2 flag drops further requests until the
 * posted ScrollPlayTask finishes. Quick search turns a typed key into a count from SongQuery, and
 * release drops the database so later list loads return null.
 */
package app.blinker.model;

import android.os.Handler;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;
import app.list.callback.SongListCallback;
import app.queue.QueueItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SongModel extends BaseTabModel<Song, SongListCallback> {

    static {
        // Registers the "SongModel" log key once, when the class is loaded.
        LogUtil.addLogKey("SongModel", true);
    }

    /**
     * The last ScrollPlayTask posted, kept so the next schedule can remove it from the Handler
     * before posting a new one.
     */
    private ScrollPlayTask playTask2;
    /**
     * True from the moment a scroll-play request is accepted until its task runs, so
     * scheduleScrollTo ignores any calls in between.
     */
    private boolean playPending2 = false;
    /**
     * Local song store; set to null by release, which hasDatabase reports.
     */
    private SongQuery database;

    public SongModel() {
        database = new SongQuery();
        // Starts with an empty list so the query callback can clear and add without null checks.
        this.items = new ArrayList<>();
    }

    /**
     * Shows the loading state first, then queries on a new thread; results arrive through
     * SongQueryCallback, not as a return value.
     */
    private void loadSongs() {
        if (hasView()) {
            view.onShowLoading();
        }
        new Thread(new SongLoadTask(this)).start();
    }

    @Override
    public void setAllChecked(boolean checked) {
        for (Song item : items) {
            item.setSong_is_select(checked);
        }
    }

    @Override
    protected List<Song> loadList(int limit) {
        if (hasDatabase()) {
            return database.getSongList(limit);
        }
        // A released model has no database and yields null instead of an empty list.
        return null;
    }

    @Override
    public int getType() {
        // The same type code is passed to onPlay and playAll in this class.
        return 1;
    }

    @Override
    public void release() {
        super.release();
        database = null;
        playTask2 = null;
    }

    @Override
    public List<Song> getItems() {
        // Returns a new list holding only the selected songs. It returns null when the model has
        // no items, but an empty list when items exist and none is selected.
        if (hasItems()) {
            List<Song> list = new ArrayList<>();
            for (Song item : items) {
                if (item.getSong_is_select()) {
                    list.add(item);
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public Long[] getIds() {
        // The ids follow the order of items, one entry per item.
        int size = items.size();
        Long[] ids = new Long[items.size()];
        for (int i = 0; i < size; i++) {
            ids[i] = items.get(i).getId();
        }
        return ids;
    }

    public boolean hasDatabase() {
        return database != null;
    }

    @Override
    public Long[] getIdsOf(Song item) {
        Song clickSong = (Song) item;
        return getSongIdArray(clickSong);
    }

    public Long[] getSongIdArray(Song clickSong) {
        return new Long[0];
    }

    @Override
    protected List<Song> loadItems(int limit, String keyword) {
        // A null or empty keyword returns null rather than every song, and so does a released
        // model.
        if (!hasDatabase() || keyword == null || keyword.isEmpty()) {
            return null;
        }
        return database.getSongsLikePlayListName(limit, keyword);
    }

    @Override
    public void setChecked(boolean checked, int index) {
        // index must lie within items.
        Song song = items.get(index);
        song.setSong_is_select(checked);
    }

    @Override
    public void setItems(List items) {
        // The list is not stored; it starts playback of exactly these songs, beginning with the
        // first. Example: songs with ids 7, 3, 9 give onPlay([7,3,9], 7, 1). Null or empty input
        // does nothing, which also keeps ids[0] in range.
        if (items == null || items.isEmpty()) {
            return;
        }
        int size = items.size();
        Long[] ids = new Long[size];
        for (int i = 0; i < size; i++) {
            Song song = (Song) items.get(i);
            ids[i] = song.getId();
        }
        if (hasView()) {
            view.onPlay(ids, ids[0], 1);
        }
    }

    @Override
    public int indexOf(Song checkSong) {
        // While a BLinker request is active, an equal id matches first. In every case a
        // case-insensitive file path plus an equal track number also matches. Null entries are
        // skipped, and a null checkSong or an empty list gives -1.
        if (!hasItems()) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            Song target = items.get(i);
            if (target == null || checkSong == null) {
                continue;
            }

            if (BLinkerControlImpl.getInstant().isRequesting()
                    && Objects.equals(target.getId(), checkSong.getId())) {
                return i;
            }
            if (target != null && checkSong != null) {
                if (target.getSong_file_path().equalsIgnoreCase(checkSong.getSong_file_path())
                        && target.getSong_track() == checkSong.getSong_track()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public List getFiles(List songs) {
        List list = new ArrayList();
        // Keeps only the paths that exist on disk at call time, so the result may be shorter than
        // songs.
        for (Song checkSong : (List<Song>) songs) {
            File file = new File(checkSong.getSong_file_path());
            if (file.exists()) {
                list.add(file);
            }
        }
        return list;
    }

    @Override
    public void selectAllItems(boolean add) {
        // With add true, tells the view whether every item is selected; an empty list counts as
        // all selected. With add false, it always reports unchecked.
        if (add) {
            boolean all = true;
            for (Song item : items) {
                if (!item.getSong_is_select()) {
                    all = false;
                    break;
                }
            }
            if (hasView()) {
                view.onChecked(all);
            }
        } else {
            if (hasView()) {
                view.onChecked(add);
            }
        }
    }

    @Override
    public void onDataChanged() {
        // A data change triggers playAll, with type 1 and a null argument, only while a BLinker
        // request is active.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl
                    .getInstant()
                    .getbLinkerRequester()
                    .playAll(1, null);
        }
    }

    @Override
    public List convertToSongs(List items) {
        // The items are already songs, so the same list is returned unchanged.
        return items;
    }

    @Override
    public boolean removeFromDb(Song song) {
        // The result is whatever hasCueSong reports for the song, and false once the model is
        // released.
        if (database != null) {
            return database.hasCueSong(song);
        }
        return false;
    }

    protected int getQuickSearchIndex(String key) {
        int count;
        // Non-Japanese locales turn the key into a spelling key, parse it as a number and pass it
        // to the ASCII-name count. Japanese uses a collation key instead. The count the database
        // returns is used directly as the list index.
        if (!LanguageUtils.isJapanese(FiiOApplication.getAppContext())) {
            String pinyinKey = MusicScanner.toSpellingKey(key, false);
            double intKey = Double.parseDouble(pinyinKey);
            count = database.countSongsBeforeNameAscii(intKey);
        } else {
            long jpKey = MusicScanner.collationKey(key);
            count = database.countSongsBeforeJpName(jpKey);
        }
        return count;
    }

    @Override
    public void showLoading() {
        // Despite its name, this starts the full asynchronous load, which itself shows the loading
        // state.
        loadSongs();
    }

    public void scheduleScrollTo(int index, Handler handler) {
        // A request that arrives while another is pending is dropped, not queued.
        if (playPending2) {
            return;
        }
        playPending2 = true;

        if (!hasItems()) {
            // Clears the flag on this early exit, so later calls are not blocked for good.
            playPending2 = false;
            return;
        }
        // Drops any earlier task still queued on this handler before posting the new one.
        handler.removeCallbacks(playTask2);
        playTask2 = new ScrollPlayTask(index);
        handler.post(playTask2);
    }

    @Override
    public void showMessage(String message) {
        // The message is treated as a quick-search key, and the resulting index is sent to the
        // view.
        int index = getQuickSearchIndex(message);
        if (hasView()) {
            view.onQuickSearch(index);
        }
    }

    /**
     * Asks the view to reload only for a queue item of a supported type.
     */
    @Override
    public void setQueueItem(QueueItem queueItem) {
        if (queueItem == null || queueItem.getSong() == null) {
            return;
        }
        if (!isSupportedType(queueItem.getIndex())) {
            return;
        }
        if (hasView()) {
            view.needReloadData();
        }
    }

    /**
     * Reads items when it runs on the handler's thread, not when it is scheduled, so the bounds
     * check uses the size at that moment.
     */
    private class ScrollPlayTask implements Runnable {
        private int position = -1;

        public ScrollPlayTask(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            int count = items.size();
            // An out-of-range position only clears the pending flag. For example, position 5 with
            // 5 items is rejected.
            if (position < 0 || position >= count) {
                playPending2 = false;
                return;
            }

            // Sends the whole list with the chosen song as the start: position 2 over ids [4,8,6]
            // gives onPlay([4,8,6], 6, 1).
            Long[] ids = new Long[items.size()];
            for (int i = 0; i < count; i++) {
                ids[i] = items.get(i).getId();
            }
            Long targetId = items.get(position).getId();
            if (hasView()) {
                view.onPlay(ids, targetId, 1);
            }

            // Cleared last, so scheduleScrollTo accepts the next request only after this one has
            // been delivered.
            playPending2 = false;
        }
    }

}
