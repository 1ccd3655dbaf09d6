/*
 * Tab model for storage folders: most of its song, id and check overrides return empty or null
 * values or do nothing. showLoading starts FolderLoadRunnable on a new thread, which reports
 * folders to the view through a query callback. loadList builds TabFileItem rows from the storage
 * volumes for the base class's asynchronous load.
 */
package app.blinker.model;

import android.content.Context;
import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.util.SDCardPathUtil;
import com.telrizo.music.util.SortFileUtils;
import com.telrizo.product.DeviceManager;

import app.queue.QueueItem;
import app.list.callback.TabFileListCallback;

import java.io.File;
import java.util.List;

public class FileItemModel extends BaseTabModel<TabFileItem, TabFileListCallback> {
    static {
        LogUtil.addLogKey("FileItemModel",true);
    }
    @Override
    public int indexOf(Song song) {
        // Matches by substring: the first item whose folder (path plus separator) appears in the
        // song's path wins, so an earlier parent folder beats a deeper one.
        if(!hasItems())
            return -1;
        String filePath = song.getSong_file_path();
        for(int i=0;i<items.size();i++){
            String dir = items.get(i).getFilePath();
            // Appending the separator stops a folder from matching a sibling that shares its
            // prefix: /mnt/sd becomes /mnt/sd/, which /mnt/sd1/a.flac does not contain.
            if(filePath.contains(dir.endsWith(File.separator) ? dir : dir + File.separator)){
                return i;
            }
        }
        return -1;
    }

    @Override
    public Long[] getIdsOf(TabFileItem item) {
        return new Long[0];
    }

    @Override
    public void showLoading() {
        // Here showing loading starts a fresh folder query instead of only updating the view.
        loadFolders();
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
    public List<File> getFiles(List<TabFileItem> items) {
        return null;
    }

    @Override
    public void setQueueItem(QueueItem type) {

    }

    @Override
    protected List<TabFileItem> loadItems(int type, String keyword) {
        return null;
    }

    @Override
    public List<Song> convertToSongs(List<TabFileItem> items) {
        return null;
    }

    @Override
    public void setItems(List<TabFileItem> items) {
    }

    @Override
    public List<TabFileItem> getItems() {
        return null;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public boolean removeFromDb(Song song){
        return true;
    }

    @Override
    public Long[] getIds() {
        return new Long[0];
    }

    /**
     * Starts a plain new thread on each call rather than using the shared executor, after showing
     * the view's loading state.
     */
    private void loadFolders(){
            if(hasView())
                view.onShowLoading();
            Thread thread = new Thread(new FolderLoadRunnable(this));
            thread.start();
    }

    @Override
    public void setAllChecked(boolean checked) {
        // Throws when items is null; it is reached through checkAll, which checks hasItems before
        // posting.
        for(TabFileItem item: items){
            item.setChecked(checked);
        }
    }

    @Override
    public void setChecked(boolean checked, int pos) {

    }

    @Override
    protected List<TabFileItem> loadList(int type) {
        Context mContext = null ;
        // Prefers the view's context and falls back to the application context, but the view must
        // be attached because it is dereferenced either way.
        if(this.view.requestContext() != null){
            mContext = this.view.requestContext() ;
        }else{
            mContext = FiiOApplication.getAppContext() ;
        }
        Log.i("FileItemModel", "load: mContext:"+mContext+ " - requestContext :"+ this.view.requestContext());

        // Volumes are sorted with SortFileUtils only when DeviceManager's device check is true.
        if(DeviceManager.getInstance().isFiioDevice()){
            return SortFileUtils.sortSDCards(SDCardPathUtil.getTabFileItems(mContext));
        }else {
            return SDCardPathUtil.getTabFileItems(mContext);
        }
    }
}
