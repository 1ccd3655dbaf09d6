/*
 * Tab model for the style list, loaded on a background thread through StyleLoadTask and
 * StyleQueryCallback into items. Several methods expand styles into songs by querying SongQuery
 * with each style's name, concatenating the songs in style order. Those methods are getSongs,
 * getIds, setItems, getFiles, convertToSongs and getIdsOf. Selection is stored in each Style's
 * selected flag. Playback goes through onPlay with type 10, and quick search turns a typed keyword
 * into a count against the "style" table.
 */
package app.blinker.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Style;
import com.telrizo.music.util.LogUtil;
import app.list.callback.StyleListCallback;
import app.queue.QueueItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StyleModel extends BaseTabModel<Style, StyleListCallback> {

    static {
        LogUtil.addLogKey("StyleModel", true);
    }

    /**
     * Local song store; set to null by release, after which style-to-song expansion finds nothing.
     */
    private SongQuery database;

    public StyleModel() {
        super();
        database = new SongQuery();
        // Starts with an empty list so the query callback can clear and add without null checks.
        items = new ArrayList<>();
    }

    private boolean hasDatabase() {
        return database != null;
    }

    /**
     * Shows the loading state first, then queries on a new thread; results arrive through
     * StyleQueryCallback.
     */
    private void loadStyles() {
        if (hasView()) {
            view.onShowLoading();
        }
        new Thread(new StyleLoadTask(this)).start();
    }

    @Override
    public void setAllChecked(boolean checked) {
        for (Style item : items) {
            item.setSelected(checked);
        }
    }

    @Override
    protected List<Song> getSongs(List<Style> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<Song> allSongs = new ArrayList<>();
        for (Style style : items) {
            List<Song> songs = null;
            if (hasDatabase()) {
                songs = database.getSongsByStyle(style.getName());
            }
            if (songs != null && !songs.isEmpty()) {
                allSongs.addAll(songs);
            }
        }
        return allSongs;
    }

    @Override
    protected List<Style> loadList(int limit) {
        // A released model yields null instead of an empty list.
        if (database != null) {
            return database.getStyles(limit);
        }
        return null;
    }

    @Override
    public int getType() {
        // The same type code is passed to onPlay and playAll in this class.
        return 10;
    }

    @Override
    public void release() {
        super.release();
        database = null;
    }

    @Override
    public List<Style> getItems() {
        // Returns only the selected styles. It returns null when the model has no items, but an
        // empty list when items exist and none is selected.
        if (hasItems()) {
            List<Style> list = new ArrayList<>();
            for (Style item : items) {
                if (item.isSelected()) {
                    list.add(item);
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public Long[] getIds() {
        // Unlike getItems, this covers every style in items, selected or not, and returns the ids
        // of their songs rather than of the styles. It returns an empty array when no song is
        // found.
        List<Song> allSongs = new ArrayList<>();
        for (Style style : items) {
            List<Song> songs = null;
            if (hasDatabase()) {
                songs = database.getSongsByStyle(style.getName());
            }
            if (songs != null && !songs.isEmpty()) {
                allSongs.addAll(songs);
            }
        }
        if (!allSongs.isEmpty()) {
            int size = allSongs.size();
            Long[] ids = new Long[size];
            for (int i = 0; i < size; i++) {
                Song song = allSongs.get(i);
                ids[i] = song.getId();
            }
            return ids;
        } else {
            return new Long[0];
        }
    }

    @Override
    protected List<Style> loadItems(int limit, String keyword) {
        // A null or empty keyword returns null rather than every style, and so does a released
        // model.
        if (database == null || keyword == null || keyword.isEmpty()) {
            return null;
        }
        return database.getStylesLike(limit, keyword);
    }

    @Override
    public void setChecked(boolean checked, int index) {
        // index must lie within items.
        Style style = items.get(index);
        style.setSelected(checked);
    }

    @Override
    public void setItems(List<Style> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<Song> allSongs = new ArrayList<>();
        for (Style style : items) {
            List<Song> songs = null;
            if (hasDatabase()) {
                songs = database.getSongsByStyle(style.getName());
            }
            if (songs != null && !songs.isEmpty()) {
                allSongs.addAll(songs);
            }
        }
        if (!allSongs.isEmpty()) {
            int size = allSongs.size();
            Long[] ids = new Long[size];
            for (int i = 0; i < size; i++) {
                Song song = allSongs.get(i);
                ids[i] = song.getId();
            }
            if (hasView()) {
                view.onPlay(ids, ids[0], 10);
            }
        }
    }

    @Override
    public int indexOf(Song checkSong) {
        if (!hasItems()) {
            return -1;
        }
        String styleName = checkSong.getSong_style_name();
        for (int i = 0; i < items.size(); i++) {
            Style style = items.get(i);
            if (style.getName().equals(styleName)) {

                if (BLinkerControlImpl.getInstant().isRequesting()) {
                    return i;
                }

                if (hasDatabase() && database.hasSong(checkSong)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public List<File> getFiles(List<Style> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<Song> allSongs = new ArrayList<>();
        for (Style style : items) {
            List<Song> songs = null;
            if (hasDatabase()) {
                songs = database.getSongsByStyle(style.getName());
            }
            if (songs != null && !songs.isEmpty()) {
                allSongs.addAll(songs);
            }
        }
        if (!allSongs.isEmpty()) {
            List<File> list = new ArrayList<>();
            for (Song checkSong : allSongs) {
                File file = new File(checkSong.getSong_file_path());
                if (file.exists()) {
                    list.add(file);
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public void selectAllItems(boolean add) {
        // With add true, tells the view whether every style is selected; an empty list counts as
        // all selected. With add false, it always reports unchecked.
        if (add) {
            boolean allStyleSelect = true;
            for (Style item : items) {
                if (!item.isSelected()) {
                    allStyleSelect = false;
                    break;
                }
            }
            if (hasView()) {
                view.onChecked(allStyleSelect);
            }
        } else {
            if (hasView()) {
                view.onChecked(add);
            }
        }
    }

    @Override
    public List<Song> convertToSongs(List<Style> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<Song> allSongs = new ArrayList<>();
        for (Style style : items) {
            List<Song> songs = null;
            if (hasDatabase()) {
                songs = database.getSongsByStyle(style.getName());
            }
            if (songs != null && !songs.isEmpty()) {
                allSongs.addAll(songs);
            }
        }
        return allSongs;
    }

    @Override
    public void onDataChanged() {
        // A data change triggers playAll, with type 10 and a null argument, only while a BLinker
        // request is active.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl
                    .getInstant()
                    .getbLinkerRequester()
                    .playAll(10, null);
        }
    }

    @Override
    public boolean removeFromDb(Song song) {
        // The result is whatever hasCueSong reports for the song, and false once the model is
        // released.
        if (hasDatabase()) {
            return database.hasCueSong(song);
        }
        return false;
    }

    @Override
    public Long[] getIdsOf(Style style) {
        if (hasDatabase()) {
            List<Song> selectedSongs = database.getSongsByStyle(style.getName());
            if (selectedSongs != null && !selectedSongs.isEmpty()) {
                int size = selectedSongs.size();
                Long[] ids = new Long[size];
                for (int i = 0; i < size; i++) {
                    Song selected = selectedSongs.get(i);
                    ids[i] = selected.getId();
                }
                return ids;
            }
        }
        return new Long[0];
    }

    @Override
    public void showLoading() {
        // Despite its name, this starts the full asynchronous load, which itself shows the loading
        // state.
        loadStyles();
    }

    @Override
    public void showMessage(String message) {
        // The message is looked up as a quick-search key in the "style" table, and the resulting
        // count becomes the index sent to the view.
        int styleIndex = searchStyleIndex("style", message);
        if (hasView()) {
            view.onQuickSearch(styleIndex);
        }
    }

    @Override
    public void setQueueItem(QueueItem queueItem) {
        // Only a queue item that has a song and a supported index asks the view to reload; the
        // item itself is not stored.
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

    protected int searchStyleIndex(String tableName, String keyword) {
        int index;
        boolean isJapanese = LanguageUtils.isJapanese(FiiOApplication.getAppContext());
        // Non-Japanese locales pass the spelling key as a string, and Japanese passes the
        // collation key. The database count is returned unchanged as the index.
        if (!isJapanese) {
            String data = MusicScanner.toSpellingKey(keyword, false);
            index = database.countBeforeQuickSearchKey(tableName, data);
        } else {
            index = database.countBeforeJpQuickSearchKey(tableName, MusicScanner.collationKey(keyword));
        }
        return index;
    }
}
