/*
 * Minimal tab model over folder paths from SongQuery: loadList and isReady do real work, while
 * every other override does nothing or returns -1, false, 0, an empty array or null.
 */
package app.blinker.model;

import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.PathItem;
import com.telrizo.music.util.LogUtil;

import app.queue.QueueItem;
import app.list.callback.DataListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlaceholderTabModel extends BaseTabModel<PathItem, DataListCallback> {
    private static final String TAG = "PlaceholderTabModel";

    static {
        LogUtil.addLogKey(TAG, true);
    }

    /**
     * Set in the constructor and never reassigned here, so isReady always returns true in this
     * class.
     */
    private SongQuery dataManager;

    public PlaceholderTabModel() {
        dataManager = new SongQuery();
        // Starting with an empty list instead of null lets LoadAsyncTask.onPreExecute clear it and
        // pass it to the view on the first load.
        items = new ArrayList<>();
    }

    @Override
    protected List<PathItem> loadList(int type) {
        if (isReady()) {
            // The type is ignored. The list always comes from getFolderPathList(0).
            List<PathItem> list = dataManager.getFolderPathList(0);
            return list;
        }
        return null;
    }

    @Override
    public int indexOf(Song song) {
        return -1;
    }

    @Override
    public Long[] getIdsOf(PathItem item) {
        return new Long[0];
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void showMessage(String msg) {

    }


    @Override
    public void selectAllItems(boolean selected) {

    }

    @Override
    public List<File> getFiles(List<PathItem> items) {
        return null;
    }

    @Override
    public void setQueueItem(QueueItem type) {

    }

    @Override
    public void setAllChecked(boolean checked) {
    }

    @Override
    public void setChecked(boolean checked, int pos) {

    }

    /**
     * Because this returns false, DeleteRunnable never removes a song from this tab's list.
     */
    @Override
    public boolean removeFromDb(Song song) {
        return false;
    }

    /**
     * Returning null means a load through loadData with blSyncRequest true always reports the
     * empty case and sets items to null.
     */
    @Override
    protected List<PathItem> loadItems(int type, String keyword) {
        return null;
    }

    @Override
    public List<Song> convertToSongs(List<PathItem> items) {
        return null;
    }

    @Override
    public void setItems(List<PathItem> items) {
    }

    @Override
    public List<PathItem> getItems() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public Long[] getIds() {
        return null;
    }

    public boolean isReady() {
        if (dataManager == null) return false;
        return true;
    }

}
