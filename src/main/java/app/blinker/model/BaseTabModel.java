/*
 * Base model for a list tab: it holds the current rows and a view callback, loads rows off the
 * main thread, and turns user actions into runnables posted to a Handler the caller supplies.
 * Loading goes one of two ways: through an AsyncTask that assigns items in the background, or
 * through the cached executor, whose result is handed to UiHandler so that items is replaced on
 * that handler's thread. Most action methods follow one pattern: check items and a pending flag,
 * set the flag, remove a queued copy of the runnable, then post it. Deletion works out storage
 * access for each file before it touches disk and the database. release() empties and drops the
 * view, the list and the runnables.
 */
package app.blinker.model;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.util.SDCardPathUtil;
import com.telrizo.music.util.StorageInfo;
import com.telrizo.music.utils.OperateDocumentFileUtils;
import com.telrizo.product.DeviceManager;

import app.helper.SharedPreferencesHelper;
import app.queue.QueueItem;
import app.list.callback.ListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * T is the row type and L the callback that receives results; subclasses supply loading, id
 * lookup, check state and database removal through the abstract methods.
 */
public abstract class BaseTabModel<T, L extends ListCallback<T>> {
    static {
        LogUtil.addLogKey("BaseTabModel", true);
    }

    /**
     * Runs LoadRunnable for loads with the sync flag. A cached pool starts threads as needed, so
     * overlapping loads run in parallel, and whichever result reaches UiHandler last becomes
     * items.
     */
    ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Current rows: null until a load or a subclass sets them, and null again after release. They
     * are written from the AsyncTask worker thread, by UiHandler and by DeleteRunnable, and every
     * posted runnable reads them.
     */
    protected List<T> items;
    protected L view;

    /**
     * Built with Handler's no-argument constructor, so it is bound to the Looper of the thread
     * that constructs the model, and that thread must have one.
     */
    private UiHandler uiHandler = new UiHandler();
    private Runnable reloadTask = new CheckAllTask(this);
    private PlayPositionRunnable playTask;
    /**
     * Set when playFirst posts and cleared by every exit of PlayPositionRunnable.run, so calls in
     * between are ignored.
     */
    private boolean playPending = false;
    /**
     * This flag and the clear, check and delete flags below are only ever set in this class; while
     * one is true, its method returns without posting.
     */
    boolean selectAllPending = false;
    private Runnable selectAllTask = new ReloadTask(this);
    boolean clearPending = false;
    private Runnable clearTask = new WifiTransferTask(this);
    private CheckAllRunnable checkAllTask;
    boolean checkPending =false;
    private Runnable checkTask = new AddToPlayListTask(this);
    private DeleteRunnable deleteTask;
    boolean deletePending = false;
    private Runnable deleteBottomTask = new CheckListTask(this);
    private PlayItemRunnable playItemTask;
    private boolean playItemPending = false;
    protected SongListRunnable songListTask;

    /**
     * Returns early when nothing is loaded. Removing before posting leaves at most one queued
     * reload on that handler.
     */
    public void reload(final Handler handler) {
        if (!hasItems()) return;
        handler.removeCallbacks(reloadTask);
        handler.post(reloadTask);
    }

    /**
     * Always plays from index 0, building a new PlayPositionRunnable for each accepted call.
     */
    public void playFirst(final Handler handler){
        if(playPending)return;
        if (!hasItems()) {
            playPending = false;
            return;
        }
        playPending = true;
        handler.removeCallbacks(playTask);
        playTask = new PlayPositionRunnable(0);
        handler.post(playTask);
    }

    /**
     * Logs and rejects the call when nothing is loaded, a delete is already pending, no view is
     * attached or no handler is given. The loading indicator appears only above 100 rows: 101 rows
     * show it, 100 do not.
     */
    public void deleteBottom(final Handler handler) {
        if(!hasItems()||deletePending||!hasView()||handler==null){
            LogUtil.e("BaseTabModel", "onBottomDelete", "params error!");
            return;
        }
        deletePending = true;
        if(items.size()>100){
            view.onShowLoading();
        }
        handler.removeCallbacks(deleteBottomTask);
        handler.post(deleteBottomTask);
    }
    /**
     * Same flag, remove and post pattern as deleteBottom, but with no view check.
     */
    public void selectAll(final Handler handler) {
        if (selectAllPending||!hasItems())
            return;
        selectAllPending = true;
        handler.removeCallbacks(selectAllTask);
        handler.post(selectAllTask);
    }

    /**
     * Same pattern as selectAll, guarded by clearPending.
     */
    public void clearChecked(final Handler handler){
        if (!hasItems()||clearPending)
            return;
        clearPending = true;
        handler.removeCallbacks(clearTask);
        handler.post(clearTask);
    }

    public void setCallback(L view) {
        this.view = view;
    }

    /**
     * blSyncRequest picks the path. false runs LoadAsyncTask, which calls loadList and ignores the
     * keyword. true runs LoadRunnable on the executor, which calls loadItems with the keyword and
     * reports through UiHandler.
     */
    public void loadData(final int type, boolean blSyncRequest,final String keyword) {
        if ( !blSyncRequest ) {
            new LoadAsyncTask(type).execute();
        } else {
            executor.execute(new LoadRunnable(type,keyword));
        }
    }

    /**
     * The list is cleared before it is dropped, so a view still holding the same instance sees it
     * empty. Removing all callbacks and messages from uiHandler discards load results that are
     * still queued.
     */
    public void release() {
        view = null;
        if (items != null) {
            items.clear();
            items = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        reloadTask = null;
        checkAllTask = null;
        playTask = null;
        selectAllTask = null;
        playItemTask = null;
        clearTask = null;
        checkTask = null;
        deleteBottomTask = null;
        songListTask = null;
        deleteTask = null;
    }
    /**
     * Replaces any queued check-all with a new one carrying the latest value, so only the last of
     * several quick calls takes effect.
     */
    public void checkAll(final boolean checked, final Handler handler) {
        if(!hasItems()) return;
        handler.removeCallbacks(checkAllTask);
        checkAllTask = new CheckAllRunnable(checked);
        handler.post(checkAllTask);
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public boolean hasView() {
        return this.view != null;
    }

    public abstract List<T> getItems();

    public abstract void setItems(List<T> items);

    protected abstract List<T> loadItems(int type,String keyword);

    /**
     * Returns a new empty list here. Unless a subclass overrides it, SongListRunnable always
     * reports getSongListFail.
     */
    protected List<Song> getSongs(List<T> items){
        List<Song> list = new ArrayList<>();
        return list;
    }

    public abstract int getType();

    /**
     * Expected in the same order as items, because PlayPositionRunnable indexes it with a row
     * position.
     */
    public abstract Long[] getIds();

    public abstract List<Song>convertToSongs(List<T> items);

    public abstract int indexOf(Song song);
    public abstract Long[] getIdsOf(T item);

    /**
     * hasItems is checked first because isValidPosition reads items.size(). The row flag and the
     * subclass's select-all state both get the same value.
     */
    public void checkItem(boolean checked,int pos){
        if(!hasItems()||!isValidPosition(pos)) return;
        setChecked(checked,pos);
        selectAllItems(checked);
    }

    public abstract void showLoading();

    /**
     * Unlike selectAll, this shows the view's loading state before posting when a view is
     * attached.
     */
    public void refreshChecked(final Handler handler){
        if(!hasItems()||checkPending)return;
        checkPending = true;
        if (hasView()) view.onShowLoading();
        handler.removeCallbacks(checkTask);
        handler.post(checkTask);
    }

    public void playItem(T item, Handler handler){
        if(item==null||handler==null||playItemPending){
            playItemPending=false;
            return;
        }
        playItemPending = true;
        handler.removeCallbacks(playItemTask);
        playItemTask = new PlayItemRunnable(item);
        handler.post(playItemTask);
    }

    public abstract void setQueueItem(QueueItem type);

    /**
     * Throws rather than returning when the handler or view is missing. The result arrives later
     * through getsongListSuccess or getSongListFail.
     */
    public void querySongs(List<T> items, Handler handler) throws Exception {
        if(handler==null||view==null){
            throw new Exception("getSongListToDeleteByCheckList param error!");
        }
        handler.removeCallbacks(songListTask);
        songListTask = new SongListRunnable(items);
        handler.post(songListTask);
    }

    /**
     * Shows loading at once but posts DeleteRunnable 1500 ms later. A second call within that time
     * removes the queued runnable, so only the latest song list is deleted.
     */
    public void deleteSongs(List<Song> songs, Context context, Handler handler, boolean deleteInFileSystem) throws Exception {
        if (handler==null || view==null){
            throw new Exception("delete param error");
        }
        view.onShowLoading();
        handler.removeCallbacks(deleteTask);
        deleteTask = new DeleteRunnable(songs,context, deleteInFileSystem);
        handler.postDelayed(deleteTask,1500);
    }

    /**
     * 获取权限类型 sd卡根目录的文档权限 0
     *              文件所在目录的文档权限 1
     *              没有权限 需要申请 -1
     *              内部存储 可以直接删除文件 -2
     *              不可识别的状态 -10
     */
    private int getAuthorityType(File file,Context context){
        // API 23 and up classify the file with the volume map from SDCardPathUtil; older versions
        // scan StorageInfo entries for removability and uuid.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            Map<String, String> map = SDCardPathUtil.sdPaht(context);
            if(!SDCardPathUtil.isExternalFile(file,context,map)){
                //内部存储
                return -2;
            }else {
                //外部存储 需要判断 是文档  需要申请相应权限
                String treeRoot = null;
                // The first volume root that appears in the file's path becomes treeRoot; if no
                // root matches, treeRoot stays null.
                Collection<String> values = map.values();
                Iterator<String> iterator = values.iterator();
                while (iterator.hasNext()){
                    String next = null;
                    next = iterator.next();
                    if(file.getAbsolutePath().contains(next)){
                        treeRoot = next;
                        break;
                    }
                }
                // The saved document-tree grant is read from preferences, and with no grant saved
                // the result is -1.
                SharedPreferencesHelper s= new SharedPreferencesHelper(context, "localmusic_sp");
                String mDocumentTreeUri = (String)s.getValue("com.telrizo.documenttreeuri", null);
                if(mDocumentTreeUri==null) return -1;

                // The grant's path is split at the colon into volume and folder. Example: treeRoot
                // /storage/AB12 with grant path /tree/AB12:Music gives sdName AB12, split
                // [/tree/AB12, Music] and uriName AB12, so the volumes match.
                String uri = Uri.parse(mDocumentTreeUri).getPath();
                String sdName = treeRoot.substring(treeRoot.lastIndexOf(File.separator) + 1);
                String[] split = uri.split(":");
                String uriName = split[0].substring(split[0].lastIndexOf(File.separator) + 1);
                if(!sdName.equals(uriName)){
                    return -1;
                }
                if(split.length==1){
                    //文档权限是根目录  sd卡 0 权限
                    return 0;
                }else {
                    String fileParentPath = file.getParent();
                    if(fileParentPath.equals(treeRoot))
                        //文件在sd卡根目录
                        return -1;
                    // Only the folder directly under treeRoot is compared. A file in
                    // /storage/AB12/Music gives fileNames[1] Music and returns 1, while one in
                    // /storage/AB12/Music/Live gives Music/Live and returns -1.
                    String[] fileNames = fileParentPath.split(treeRoot + File.separator);
                    if(split[1].equals(fileNames[1])){
                        //允许修改该文件目录 文件夹 document 1
                        return 1;
                    }else{
                        //不允许修改该文件目录
                        return -1;
                    }
                }
            }
        }else {
            // Below API 23, a matching non-removable storage returns -2 at once. The first
            // matching entry with a uuid supplies treeRoot and volumeName, and the grant is then
            // compared with that uuid instead of the folder name.
            List<StorageInfo> storageInfos = SDCardPathUtil.listAllStorage(context);
            List<StorageInfo> avaliableStorage = SDCardPathUtil.getAvaliableStorage(storageInfos);
            String path = file.getAbsolutePath();
            String treeRoot = null;
            String volumeName = null;
            for(int i=0;i<avaliableStorage.size();i++){
                if(path.contains(avaliableStorage.get(i).path)){
                    if(!avaliableStorage.get(i).isRemoveable){
                        //不可移除  内部文件 因为也有volume 所以这边判断下
                        return -2;
                    }
                }
                if(path.contains(avaliableStorage.get(i).path) && avaliableStorage.get(i).uuid!=null){
                    treeRoot = avaliableStorage.get(i).path;
                    volumeName = avaliableStorage.get(i).uuid;
                    break;
                }
            }
            Log.i("BaseTabModel", "authorityType: list"+avaliableStorage.toString());
            // If no matching entry has a uuid, or the granted folder differs from the file's
            // folder, control falls through to -10.
            if (treeRoot != null && volumeName != null){
                SharedPreferencesHelper s= new SharedPreferencesHelper(context, "localmusic_sp");
                String mDocumentTreeUri = (String)s.getValue("com.telrizo.documenttreeuri", null);
                if(mDocumentTreeUri==null) return -1;
                String uri = Uri.parse(mDocumentTreeUri).getPath();
                String sdName = treeRoot.substring(treeRoot.lastIndexOf(File.separator) + 1);
                String[] split = uri.split(":");
                String uriName = split[0].substring(split[0].lastIndexOf(File.separator) + 1);
                if(!volumeName.equals(uriName)){
                    //授权失败
                    return -1;
                }
                if(split.length==1){
                    //文档权限是根目录  sd卡 0 权限
                    return 0;
                }else {
                    String fileParentPath = file.getParent();
                    if(fileParentPath.equals(treeRoot))
                        //文件在sd卡根目录
                        return -1;
                    String[] fileNames = fileParentPath.split(treeRoot + File.separator);
                    if(split[1].equals(fileNames[1])){
                        //允许修改该文件目录 文件夹 document 1
                        return 1;
                    }
                }

            }
        }
        // -10 matches no case in DeleteRunnable, so such a file and its database row are left as
        // they are.
        return -10;
    }

    /**
     * Works depth-first, deleting children before their directory because File.delete fails on a
     * non-empty directory. The first failure stops the walk and returns false, leaving the rest in
     * place.
     */
    private boolean deleteRecursive(File file) {
        if(file.isDirectory() && file.list() != null && file.list().length > 0) {
            String[] childNames = file.list();

            for(int i = 0; i < childNames.length; ++i) {
                File subFile = new File(file, childNames[i]);
                if(!this.deleteRecursive(subFile)) {
                    return false;
                }
            }
        }

        boolean deleted = file.delete();
        return deleted;
    }

    /**
     * Throws when items is null, which is why checkItem calls hasItems first.
     */
    public boolean isValidPosition(int pos){
        return pos>=0 && pos < items.size();
    }

    public abstract boolean removeFromDb(Song song);

    protected abstract List<T> loadList(int type);

    /**
     * Result codes: 0 loaded, 1 null or empty, 2 exception.
     */
    private class LoadAsyncTask extends AsyncTask<Void, Void, Integer> {
        private final int type;

        public LoadAsyncTask(int type) {
            this.type = type;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // Assigns the shared field from the worker thread, replacing the list the view was
                // given in onPreExecute.
                items = loadList(type);
                if (items == null || items.isEmpty()) {
                    return 1;
                }
            } catch (Exception e) {
                LogUtil.e("BaseTabModel", "loadAlbumlist", e.getMessage());
                return 2;
            }
            return 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!hasView()) return;
            view.onShowLoading();
            // The old list is emptied and handed to the view before loading, so the view shows no
            // rows in the meantime. On the first load items is null and this step is skipped.
            if (items != null) {
                items.clear();
                view.onSuccess(items);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case 0:
                    if (!hasView()) return;
                    view.onSuccess(items);
                    break;
                case 1:
                    // load DB is EMPTY
                    if (!hasView()) return;
                    view.showMessage("Load  DB is Empty,you may scan music!");
                    break;
                case 2:
                    // load error
                    if (!hasView()) return;
                    view.onError("load DataList Error!");
                    break;
            }
            // Reached after every outcome, so the end warning follows the success, empty or error
            // report.
            if (!hasView()) return;
            view.showWarning("Load DataList End!");
        }
    }

    /**
     * position holds the filter type that is passed on to loadItems.
     */
    protected class LoadRunnable implements Runnable {
        private int position = -1;
        private String keyword;

        public LoadRunnable(int filterType,String keyword) {
            this.position = filterType;
            this.keyword = keyword;
        }

        @Override
        public void run() {
            // Reads the field once, so a release() during loading cannot null the handler between
            // this check and the sends below.
            final UiHandler handler = uiHandler;
            if (handler == null) return;
            try {
                // The list last given to the view is cleared and replaced on the handler thread.
                List<T> loaded = loadItems(position,keyword);
                // A non-empty list goes out as code 1, while null or empty goes out as code 2
                // carrying that same value, so items may become null. Code 3 follows either one,
                // but an exception sends only code 4 with its message.
                if (loaded != null && !loaded.isEmpty()) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = loaded;
                    handler.sendMessage(message);
                } else {
                    handler.sendMessage(handler.obtainMessage(2, loaded));
                }
                handler.sendEmptyMessage(3);
            } catch (Exception e) {
                Message message = Message.obtain();
                message.what = 4;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }
        }
    }

    /**
     * The identity check keeps a list that arrives a second time from being cleared just before it
     * is adopted.
     */
    private void replaceItems(List<T> list) {
        if (items != null && items != list) {
            items.clear();
        }
        items = list;
    }

    /**
     * Codes: 1 list in obj, 2 empty, 3 end, 4 error text in obj. Codes 1 and 2 replace items; every
     * view call is dropped when there is no view.
     */
    private class UiHandler extends Handler {
        /**
         * Runs on uiHandler's Looper thread, so items is replaced there, in the order the messages
         * were sent.
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    replaceItems((List<T>) message.obj);
                    if (!hasView()) return;
                    view.onSuccess((List<T>) message.obj);
                    break;
                case 2:
                    // load DB is EMPTY
                    replaceItems((List<T>) message.obj);
                    if (!hasView()) return;
                    view.showMessage("Load  DB is Empty,you may scan music!");
                    break;
                case 3:
                    if (!hasView()) return;
                    view.showWarning("Load Album End!");
                    break;
                case 4:
                    if (!hasView()) return;
                    view.onError((String) message.obj);
                    break;
            }
        }
    }

    private class PlayPositionRunnable implements Runnable {
        private int index = -1;

        public PlayPositionRunnable(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            // Bounds are checked when the runnable runs, not when it is posted, because items may
            // have been replaced or shrunk in between.
            int count = items.size();
            if (index < 0 || index >= count) {
                playPending = false;
                return;
            }
            Long[] ids = getIds();
            Long id = ids[index];
            if (!hasView()) {
                playPending = false;
                return;
            }
            view.onPlay(ids, id, getType());
            playPending = false;
        }
    }
    private class CheckAllRunnable implements Runnable {
        private boolean checked = false;

        public CheckAllRunnable(boolean checked) {
            this.checked = checked;
        }

        @Override
        public void run() {
            // The subclass applies the flag first, so the view receives the already updated list.
            setAllChecked(checked);
            if (!hasView()) return;
            view.onCheckedAll(checked, items);
        }
    }
    public abstract void selectAllItems(boolean selected);

    public abstract void setAllChecked(boolean checked);
    public abstract void setChecked(boolean checked, int pos);

    private class PlayItemRunnable implements Runnable {
        final T item;
        public PlayItemRunnable(T item) {
            this.item = item;
        }

        @Override
        public void run() {
            // Ids are looked up when the runnable runs. A null or empty array plays nothing;
            // otherwise playback starts at the first id, with the whole array passed along.
            Long[] id = getIdsOf(item);
            if(id==null || id.length<=0){
                playItemPending = false;
                return;
            }
            if(hasView()){
                view.onPlay(id,id[0],getType());
            }
            playItemPending = false;
        }
    }

    public abstract List<File> getFiles(List<T> items);

    class SongListRunnable implements Runnable {
        final List<T> items;
        public SongListRunnable(List<T> items) {
            this.items = items;
        }

        @Override
        public void run() {
            // Works on the list captured when the runnable was posted, not the current items.
            List<Song> songList = getSongs(items);
            if (songList == null || songList.isEmpty()) {
                view.getSongListFail();
            }else {
                view.getsongListSuccess(songList);
            }
        }
    }

    private class DeleteRunnable implements Runnable{
        final List<Song>songs;
        final Context context;
        final boolean deleteFile;
        public DeleteRunnable(List<Song>songs,Context context,boolean deleteFile){
            this.songs = songs;
            this.context = context;
            this.deleteFile = deleteFile;
        }

        @Override
        public void run() {
            // Does nothing once the view or list has been dropped, for example by release during
            // the 1500 ms delay.
            if (!hasView() || items == null) return;
            // Iterates over a copy because matching songs are removed from songs inside the loop,
            // which would break an iterator over songs itself.
            List<Song>itemsnew = new ArrayList<>();
            itemsnew.addAll(songs);
            for(Song song:itemsnew){
                // Files leave the disk only when deleteFile is set. Entries flagged by getIs_cue
                // or getIs_sacd, and any call without deleteFile, lose only their database row and
                // list entries.
                if (deleteFile&&!song.getIs_cue()&&!song.getIs_sacd()) {//删除文件
                    File file = new File(song.getSong_file_path());
                    if (file.exists()) {
                        // On devices where DeviceManager's series check is true, each volume has a
                        // fixed document tree. external_sd2 and external_sd1 are tested before
                        // external_sd because that name is a substring of both.
                        if (DeviceManager.getInstance().isM11Series()) {
                            boolean fileDeleteSuccess = false;
                            if (file.getAbsolutePath().contains("external_sd2")) {
                                Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd2%3A");
                                fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, true, uri, file.getAbsolutePath());
                            } else if (file.getAbsolutePath().contains("external_sd1")) {
                                Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd1%3A");
                                fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, true, uri, file.getAbsolutePath());
                            } else if (file.getAbsolutePath().contains("external_sd")) {
                                Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd%3A");
                                fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, true, uri, file.getAbsolutePath());
                                Log.i("BaseTabModel", "run: fileDeleteSuccess : " + fileDeleteSuccess + " uri : " + uri);
                            } else {
                                if (file.isDirectory()) {
                                    fileDeleteSuccess = deleteRecursive(file);
                                } else {
                                    fileDeleteSuccess = file.delete();
                                }
                            }
                            // A song is removed from the database, the view, items and songs only
                            // after its file was deleted. The continue skips the per-file access
                            // check below.
                            if (fileDeleteSuccess) {
                                if (removeFromDb(song)) {
                                    view.onItemRemove(song);
                                    items.remove(song);
                                    songs.remove(song);
                                }else{
                                    LogUtil.e("BaseTabModel","DeleteRunnable - > run","db delete Item = "+song+" : fail!");
                                }
                            }
                            continue;
                        }
                        // Every other device works out access for each file through
                        // getAuthorityType.
                        int authorityType = getAuthorityType(file, context);
                        LogUtil.e("BaseTabModel","DeleteRunnable - > run","authorityType = "+authorityType);
                        boolean fileDeleteSuccess = true;
                        switch (authorityType){
                            // Asks the view to start the document-tree request and returns at
                            // once, so later songs are not processed and onDeleteSuccess is not
                            // called.
                            case -1://没有权限
                                view.startDocument();
                                view.onFail("should request permission to delete file");
                                return;
                            case 0:
                            case 1://文档权限
                                if(!song.getIs_cue()&&!song.getIs_sacd()) {
                                    SharedPreferencesHelper s = new SharedPreferencesHelper(context, "localmusic_sp");
                                    String mDocumentTreeUri = (String) s.getValue("com.telrizo.documenttreeuri", null);
                                    Uri uri = Uri.parse(mDocumentTreeUri);
                                    // A grant at the volume root (0) passes true to
                                    // documentFileDelete; a folder grant (1) passes false.
                                    if (authorityType == 0) {
                                        fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, true, uri, file.getAbsolutePath());
                                    }else {
                                        fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, false, uri, file.getAbsolutePath());
                                    }
                                }
                                if(fileDeleteSuccess) {
                                    if (removeFromDb(song)) {
                                        view.onItemRemove(song);
                                        items.remove(song);
                                        songs.remove(song);
                                    } else {
                                        LogUtil.e("BaseTabModel", "DeleteRunnable - > run", "db delete Item = " + song + " : fail!");
                                    }
                                }
                                break;
                            case -2://没有必要申请权限
                                // Needs no grant, so the file is deleted through File directly.
                                if(!song.getIs_sacd() && !song.getIs_sacd()) fileDeleteSuccess = file.delete();
                                if(fileDeleteSuccess) {
                                    if (removeFromDb(song)) {
                                        view.onItemRemove(song);
                                        items.remove(song);
                                        songs.remove(song);
                                    } else {
                                        LogUtil.e("BaseTabModel", "DeleteRunnable - > run", "db delete Item = " + song + " : fail!");
                                    }
                                }
                                break;
                        }
                    }else {
                        // A path that no longer exists only needs its database row and list
                        // entries removed.
                        if (removeFromDb(song)) {
                            view.onItemRemove(song);
                            boolean mDataListsuceess = items.remove(song);
                            boolean itemsuceess = songs.remove(song);
                            LogUtil.e("BaseTabModel", "DeleteRunnable - > run file not exsist", "mDataListsuceess = " + mDataListsuceess + " itemsuccess = " + itemsuceess);
                        }
                    }
                }else {
                    if (removeFromDb(song)) {
                        view.onItemRemove(song);
                        boolean mDataListsuceess = items.remove(song);
                        boolean itemsuccess = songs.remove(song);
                        LogUtil.e("BaseTabModel", "DeleteRunnable - > run file not delete", "mDataListsuceess = " + mDataListsuceess + " itemsuccess = " + itemsuccess);
                    }
                }
            }
            // At this point songs holds only the entries that were not removed, and the view is
            // told the pass ended even if some deletions failed.
            LogUtil.e("BaseTabModel","DeleteRunnable - > run","delete end");
            view.onDeleteSuccess();
        }
    }

    public abstract void showMessage(String msg);
    public abstract void onDataChanged();
    /**
     * Returns true only for 1, 2, 3 or 10.
     */
    boolean isSupportedType(int source){
        int[]Sources = new int[]{
                1, 2, 3, 10
        };
        for(int i : Sources){
            if(i == source)return true;
        }
        return false;
    }
}
