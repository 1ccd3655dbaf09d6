/*
 * Abstract model behind a list browser: subclasses supply the item queries, playback, selection
 * and removal hooks, and this class schedules them and reports results to the BrowserView
 * listener. Work runs either on the caller's Handler (loading by key, locating, check all, large
 * removals, deletion) or on a cached thread pool (album loads, operate, load more, add to
 * playlist, delete all). These paths read, replace or shrink the shared dataList. A listener must
 * be set with setListener first, since most public operations start with checkListener. The flags
 * operating, loadingMore, refreshing and deleting make repeat calls return early while they are
 * set.
 */
package app.browser.model;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.browser.view.BrowserView;
import app.helper.SharedPreferencesHelper;
import app.queue.QueueItem;

import com.telrizo.browsermodule.ui.BaseBrowserActivity;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.util.SDCardPathUtil;
import com.telrizo.music.util.StorageInfo;
import com.telrizo.music.utils.OperateDocumentFileUtils;
import com.telrizo.product.DeviceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * K is the key handed to the query hooks, V the item type held in dataList, and L the view that
 * gets callbacks with lists of V.
 */
public abstract class BaseBrowserModel<K,V,L extends BrowserView<V>> {
    //加载一组项目 的回调
    public L listener;

    //池化线程池
    protected ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Set by operate while a playback task is queued; inside this class it is cleared only when
     * operate finds no data.
     */
    protected boolean operating = false;

    /**
     * Set by loadMore just before it queues its task. It is not reset anywhere in this class, so
     * some other code has to set it back to false before loadMore can queue again.
     */
    protected boolean loadingMore = false;

    /**
     * Current items: replaced wholesale by LoadKeyRunnable and LoadAlbumRunnable, shrunk in place
     * by DeleteRunnable, and null before the first load and after release.
     */
    protected List<V> dataList;

    /**
     * Package-visible; addToPlayList does nothing while it is true, and this class only ever sets
     * it.
     */
    boolean refreshing = false;

    /**
     * Package-visible; deleteAll returns at once while it is true. This class resets it only when
     * there is nothing to delete.
     */
    boolean deleting = false;

    /**
     * Last LoadKeyRunnable posted, kept so the next loadData can cancel it if it has not run yet.
     */
    private LoadKeyRunnable loadKeyRunnable;

    private LoadAlbumRunnable loadAlbumRunnable;

    /**
     * Last LocateSongRunnable posted, kept so a newer locatePosition can cancel it if it is still
     * pending.
     */
    private LocateSongRunnable locateRunnable;

    /**
     * Last playback task given to the executor; executor tasks are not cancelled, so this is only
     * a reference.
     */
    protected OperateRunnable operateRunnable;

    /**
     * Last CheckAllRunnable posted; checkAll removes it from the handler before posting a new one.
     */
    protected CheckAllRunnable checkRunnable;

    //加载更多的任务
    private Runnable loadMoreRunnable = new WifiTransferTask(this);


    /**
     * One shared instance, handed to the executor by every addToPlayList call.
     */
    private Runnable refreshRunnable = new AddToPlayListTask(this);

    /**
     * One shared instance, handed to the executor by every deleteAll call.
     */
    private Runnable deleteAllRunnable = new CheckListTask(this);

    /**
     * Pending large-list removal; each removeAt that posts a new one cancels the previous one
     * first.
     */
    private DelayedUpdateRunnable delayedUpdateRunnable;

    /**
     * Pending delayed deletion; a second deleteItems within the delay replaces it, so only the
     * latest list gets deleted.
     */
    private DeleteRunnable deleteRunnable;

    //清除所有的项目
    public void deleteAll(Handler mHandler) {
        // A deleteAll already in progress makes this call a no-op.
        if (deleting)
            return;
        checkHandler(mHandler);
        checkListener();
        // The flag is set before the data check so it also covers the queued task; on empty data
        // it is reset right away and the listener gets onFail instead.
        deleting = true;
        if (hasData()) {
            int count = dataList.size();
            // The shared deleteAllRunnable runs on a pool thread.
            executor.execute(deleteAllRunnable);
        } else {
            deleting = false;
            listener.onFail("BaseBrowserModel-> onDelete mDataList is empty!");
        }
    }

    //获取别的数据
    public void loadMore(Handler mHandler) {
        if (loadingMore)
            return;
        checkHandler(mHandler);
        checkListener();
        // When the list is null or empty, nothing is queued and no callback fires.
        if (hasData() && !loadingMore) {
            loadingMore = true;
            executor.execute(loadMoreRunnable);
        }
    }

    public void reload(K key){
        // Goes straight to the subclass's loadMoreData, with no listener, handler or flag checks.
        loadMoreData(key);
    }
    /**
     * 根据索引 查询出歌曲相关的项目
     *
     * @param mHandler
     */
    public void loadData(K key,Handler mHandler){
        checkListener();
        // checkListener has already passed here; a null key or handler throws an undeclared
        // checked Exception through sneakyThrow.
        if(key!=null&&mHandler!=null){
            // onStart is sent on the calling thread, before the query is queued.
            listener.onStart();
            // Dropping a still-pending LoadKeyRunnable means several quick calls query only the
            // last key.
            mHandler.removeCallbacks(loadKeyRunnable);
            loadKeyRunnable = new LoadKeyRunnable(key);
            mHandler.post(loadKeyRunnable);
        }else {
            throw sneakyThrow(new Exception("BaseBrowserModel->loadDatas key or mHandler is null !"));
        }
    }

    /**
     * 检查handler
     *
     * @param mHandler
     */
    public void checkHandler(Handler mHandler) {
        // The exception is created, caught and rethrown through sneakyThrow, so callers get a
        // checked java.lang.Exception that no throws clause declares.
        try {
            if (mHandler == null) {
                throw new Exception("BaseBrowserModel->checkHandler mHandler is null !");
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public void checkListener() {
        try {
            // Same pattern as checkHandler. It throws whenever setListener was never called or
            // release has run.
            if (listener == null) {
                throw new Exception("BaseBrowserModel checkListern mListener is null !");
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 根据歌曲和分类 进行专辑内项目查询
     *
     * @param key
     */
    public void loadAlbum(K key,Album album,Handler mHandler){
        checkListener();
        // All three arguments must be non-null. The query runs on a pool thread, so onSuccess or
        // onFail arrive on that thread rather than on the handler's.
        if(key!=null&&album!=null&&mHandler!=null){
            listener.onStart();
            // Unlike loadData, an earlier album load is not cancelled; each call starts another
            // executor task.
            loadAlbumRunnable = new LoadAlbumRunnable(key,album);
            executor.execute(loadAlbumRunnable);
        }else{
            throw sneakyThrow(new Exception("BaseBrowserModel->loadDatas key or mHandler is null !"));
        }
    }

    public void release() {
        // After this, every method that calls checkListener throws until setListener is called
        // again.
        listener = null;
        // Clearing before dropping the reference also empties this same list object wherever it
        // was handed out, for example to listener.onSuccess.
        if (dataList != null) {
            dataList.clear();
        }
        dataList = null;
        loadKeyRunnable = null;
        locateRunnable = null;
        operateRunnable=null;
        checkRunnable = null;
        loadMoreRunnable = null;
        refreshRunnable = null;
        delayedUpdateRunnable=null;
    }

    /**
     * 根据歌曲查询和索引定位到播放项目所在的位置
     * @param song song
     * @param mHandler handler
     */
    public void locatePosition(Song song, int index, Handler mHandler) {
        checkListener();
        // Needs a song, a non-empty list and a handler. Otherwise the listener immediately gets
        // onCaculetPos(-1, 5) on the calling thread.
        if (song != null && dataList != null && !dataList.isEmpty() && mHandler != null) {
            // Cancels a locate request that has not run yet, so only the latest song is searched.
            mHandler.removeCallbacks(locateRunnable);
            locateRunnable = new LocateSongRunnable(song, index);
            mHandler.post(locateRunnable);
        } else {
            listener.onCaculetPos(-1, 5);
        }
    }

    //在后台执行与该位置相关的播放操作
    public void operate(int position, Handler mHandler) {
        if (operating)
            return;
        checkListener();
        checkHandler(mHandler);
        // With data, the flag is set and the position goes to OperateRunnable on a pool thread,
        // where -1 and -2 are treated as special positions.
        if (hasData()) {
            operating = true;
            if (dataList.size() >= 100) {
                //显示加载动画
                listener.onStart();
            }
            operateRunnable = new OperateRunnable(position);
            executor.execute(operateRunnable);
        } else {
            operating = false;
        }
    }

    public void playAllByAlbum(Album album, Handler mHandler) {
        if (album == null)
            return;
        // Requires dataList to be loaded. indexOf compares with equals, so the album is found only
        // if dataList holds an item equal to it; the index then goes through operate and on to
        // playAt.
        int index = dataList.indexOf(album);
        Log.i(TAG, "playAllByAlbum: ");
        if (index >= 0) {
            operate(index, mHandler);
        }
    }

    //定位项目在mDataList中的位置
    public abstract int findPosition(Song song);

    /**
     * LoadAlbumRunnable calls this on a pool thread, and its result becomes dataList.
     */
    public abstract List<V> queryItemsByAlbum(K key, Album album);

    //将项目列表转换为Song歌曲列表
    public abstract List<Song> toSongList(List<V> datas);

    //根据歌单播放逻辑进行播放
    public abstract void playAt(int index);
    /**
     * OperateRunnable runs this for position -1.
     */
    public abstract void playAll2();

    public void setListener(L listener) {
        this.listener = listener;
    }

    //异步处理不定任务的消息
    public abstract void handleUpdate(QueueItem item);
    //mRoot 文件夹 + Tyep  重新加载mDataList 集合
    public abstract void loadDataByKey(K key);
    //获取所有的项目
    public abstract List<V> getAllItems();

    /**
     * reload calls this directly.
     */
    public abstract void loadMoreData(K key);

    //需要加载更多的数据 则需要在基类中实现两个方法 加载别的任务
    protected boolean supportsLoadMore(){
        // Defaults to false; subclasses may override it.
        return false;
    }

    //全选或取消全选
    public void checkAll(boolean checked, Handler mHandler) {
        // There is no busy flag here: a new call cancels a still-pending CheckAllRunnable and
        // posts its own, so the last checked value wins.
        checkHandler(mHandler);
        checkListener();
        if (hasData()) {
            if (dataList.size() >= 100) {
                //显示加载动画
                listener.onStart();
            }
            mHandler.removeCallbacks(checkRunnable);
            checkRunnable = new CheckAllRunnable(checked);
            mHandler.post(checkRunnable);
        }
    }

    /**
     * 将播放项目添加到播放队列中！
     *
     * @param mHandler     handler
     */
    public void addToPlayList(Handler mHandler) {
        // Silently does nothing when there is no data or while refreshing. Listener and handler
        // are checked only after that test passes.
        if (hasData() && !refreshing) {
            checkListener();
            checkHandler(mHandler);
            refreshing = true;
            //显示加载动画
            listener.onStart();
            executor.execute(refreshRunnable);
        }
    }

    //查询所有的项目 并赋值给mDataList
    public abstract List<V> queryItems(K key);

    //处理文件未被程序扫描的情况
    public abstract void handleProtectedPath();

    public boolean hasData() {
        // Both a null list and an empty one count as having no data.
        return dataList != null && !dataList.isEmpty();
    }

    //删除项目 并将问题回传给回调函数 是否进行ui刷新
    public abstract void removeItem( boolean checked,int selectedPosition);

    //移除选中的项目
    public void removeAt(boolean checked,int position,Handler mHandler) {
        // Calls with no data are ignored. Otherwise checkIndex throws for an out-of-range position
        // before anything is removed.
        if (hasData()) {
            checkIndex(position);
            // Lists of up to 100 items are updated on the calling thread; larger ones are posted
            // to the handler. For example, a 100-item list runs inline while a 101-item list goes
            // through DelayedUpdateRunnable.
            if(dataList.size()<=100){
                removeItem(checked,position);
                updateChecked(checked);
                return;
            }
            // The handler is required only on the large-list path.
            checkHandler(mHandler);
            mHandler.removeCallbacks(delayedUpdateRunnable);
            delayedUpdateRunnable = new DelayedUpdateRunnable(checked,position);
            mHandler.post(delayedUpdateRunnable);
        }
    }

    /**
     * Runs the same removeItem then updateChecked pair as the inline path, but on the handler's
     * thread.
     */
    public class DelayedUpdateRunnable implements Runnable{

        final boolean checked;

        final int position;

        public DelayedUpdateRunnable(boolean checked,int position) {
            this.checked = checked;
            this.position = position;
        }

        @Override
        public void run() {
            removeItem(checked,position);
            updateChecked(checked);
        }
    }

    /**
     * Called right after removeItem, with the same checked flag.
     */
    public abstract void updateChecked(boolean checked);

    //删除项目
    public <C extends BaseBrowserActivity> void deleteItems(List<V> list ,C context,Handler mHandler,boolean deleteFile){
        checkListener();
        checkHandler(mHandler);
        // onStart goes out at once, before the delay.
        listener.onStart();
        final int DELAY_MS = 1500;
        mHandler.removeCallbacks(deleteRunnable);
        deleteRunnable = new DeleteRunnable(list, context,deleteFile);
        // The DeleteRunnable runs 1500 ms later on the handler. Another call within that time
        // cancels it, and the earlier list is then never deleted.
        mHandler.postDelayed(deleteRunnable, DELAY_MS);
    }


    /**
     * Runs on the handler thread. The query result replaces dataList, and a null or empty result
     * gives onFail while dataList stays null or empty.
     */
    protected class LoadKeyRunnable implements Runnable{
        private K key;
        public LoadKeyRunnable(K key){
            this.key = key;
        }
        @Override
        public void run() {
            dataList = queryItems(key);
            if(hasData()){
                listener.onSuccess(dataList);
            }else{
                listener.onFail("BaseBrowserModel->LoadDataListRunnable->run loadDataList is null or empty!");
            }
        }
    }

    /**
     * Same as LoadKeyRunnable, but it queries by key and album and runs on the executor.
     */
    protected class LoadAlbumRunnable implements Runnable {
        private K key;
        private Album album;

        public LoadAlbumRunnable(K key, Album album){
            this.key = key;
            this.album = album;
        }
        @Override
        public void run() {
            dataList = queryItemsByAlbum(key, album);
            if(hasData()){
                listener.onSuccess(dataList);
            } else {
                listener.onFail("BaseBrowserModel->LoadDataListRunnable->run loadDataList is null or empty!");
            }
        }
    }

    /**
     * position carries the index given to locatePosition and is passed back unchanged as the
     * second onCaculetPos argument.
     */
    protected class LocateSongRunnable implements Runnable {
        private final Song song;
        private final int position;

        public LocateSongRunnable(Song song, int position) {
            this.song = song;
            this.position = position;
        }
        @Override
        public void run() {
            int index = findPosition(song);
            // A song that is not found (-1) produces no callback at all.
            if(index!=-1){
                listener.onCaculetPos(index,position);
            }
        }
    }

    protected class OperateRunnable implements Runnable {
        private final int position;

        public OperateRunnable(int position) {
            this.position = position;
        }
        @Override
        public void run() {
            // Any other value, including negatives other than -1 and -2, goes to playAt as it is.
            switch (position){
                case -1:
                    playAll2();
                    break;
                case -2:
                    handleProtectedPath();
                    break;
                default:
                    playAt(position);
            }
        }
    }

    protected class CheckAllRunnable implements Runnable {
        final boolean checked;
        public CheckAllRunnable(boolean checked) {
            this.checked = checked;
        }
        @Override
        public void run() {
            // The listener hears onCheck only after the subclass has updated every item.
            setAllChecked(checked);
            listener.onCheck();
        }
    }

    public abstract void setAllChecked(boolean checked);

    public void checkIndex(int position){
        try {
            // The valid range is 0 to size-1; for a 5-item list, both -1 and 5 throw. dataList
            // must be non-null.
            if(position<0||position>=dataList.size()){
                throw new Exception("BaseBrowserModel-> checkIndex index error!");
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    //获取所有的item的路径
    public abstract List<String> getPaths(V item);

    //判断item能否被删除
    public abstract boolean isRemovable(V item);

    //item 转file
    public abstract List<File> toFiles(List<V> items);

    //删除文件夹内部文件
    protected boolean deleteRecursive(File currentFile) {
        // Children are deleted first because File.delete only removes empty directories. The first
        // child that fails stops the walk and returns false, leaving the rest in place.
        if (currentFile.isDirectory()) {
            String[] children = currentFile.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursive(new File(currentFile, children[i])))
                    return false;
            }
        }
        return currentFile.delete();
    }

    /**
     * 权限类型判断
     * @param file File.
     * @param context Context.
     * */
    protected int authorityType(File file, Context context) {
        // Result codes, as DeleteRunnable uses them: -2 means the file is not on removable SD
        // storage and File can delete it; -1 means no stored tree grant or one that does not cover
        // the file; 0 means the grant is for the card root; 1 means it names the file's parent
        // folder; -10 comes only from the pre-M branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, the card is found by matching the file's absolute path against the SD
            // paths reported by SDCardPathUtil.
            Map<String, String> sdPaht = SDCardPathUtil.sdPaht(context);
            if (SDCardPathUtil.isExternalFile(file, context, sdPaht)) {
                String sdPath = null;
                // The first SD path that is a substring of the file path wins.
                Iterator<String> iterator = sdPaht.values().iterator();
                while (iterator.hasNext()) {
                    String candidate = iterator.next();
                    if (file.getAbsolutePath().contains(candidate)) {
                        sdPath = candidate;
                        break;
                    }
                }
                // The stored document tree URI is read from the localmusic_sp preferences. With
                // none stored, access cannot be confirmed and -1 is returned.
                String treeUriStr = (String)
                        new SharedPreferencesHelper(context, "localmusic_sp").getValue("com.telrizo.documenttreeuri", null);
                if (treeUriStr == null) {
                    return -1;
                }
                Uri treeUri = Uri.parse(treeUriStr);
                String treeuPath = treeUri.getPath();                    //拿到uri永久授权后，所获取的Path
                // Example: sdPath /storage/ABCD-1234 gives sdName ABCD-1234. A tree path
                // /tree/ABCD-1234:Music splits on ':' into /tree/ABCD-1234 and Music, so uriName
                // is ABCD-1234 and the names match.
                String sdName = sdPath.substring(sdPath.lastIndexOf(File.separator) + 1);
                String[] uriSplit = treeuPath.split(":");
                String uriName = uriSplit[0].substring(uriSplit[0].lastIndexOf(File.separator) + 1);
                if (sdName.equals(uriName)) {
                    if (uriSplit.length == 1) {      //匹配到sd卡的根目录
                        return 0;
                    } else {
                        // Continuing the example, a file /storage/ABCD-1234/Music/a.flac has
                        // parent /storage/ABCD-1234/Music, which splits into an empty string and
                        // Music. Music equals the granted folder, so the result is 1.
                        String delPath = file.getParent();    //拿到的为要删除文件的父级目录
                        if (delPath.equals(sdPath)) {
                            return -1;                          //要删除的文件位于sd卡根目录
                        }
                        String[] delSplit = delPath.split(sdPath + File.separator);
                        if (uriSplit[1].equals(delSplit[1])) {  //匹配到sd卡内的某个文件夹，包含子目录文件
                            return 1;
                        }
                    }
                }
                return -1;
            } else {
                // The file is outside every SD path.
                return -2;
            }
        } else {
            // Before M, volumes come from the available-storage list. A matching non-removable
            // volume returns -2 at once, and the first matching volume with a uuid supplies the
            // root path and the name to compare.
            List<StorageInfo> storageList = SDCardPathUtil.getAvaliableStorage(SDCardPathUtil.listAllStorage(context));
            String sdRootPath = null;
            String sdName = null;
            String absolutePath = file.getAbsolutePath();
            for (int i = 0; i < storageList.size(); i++) {
                if (absolutePath.contains(storageList.get(i).path) && !storageList.get(i).isRemoveable) {
                    return -2;
                }
                if (absolutePath.contains(storageList.get(i).path) && storageList.get(i).uuid != null) {
                    sdRootPath = storageList.get(i).path;
                    sdName = storageList.get(i).uuid;
                    break;
                }
            }
            Log.i(TAG, "authorityType: list" + storageList.toString());
            if (sdRootPath != null && sdName != null) {
                String treeUriStr = (String)
                        new SharedPreferencesHelper(context, "localmusic_sp").getValue("com.telrizo.documenttreeuri", null);
                if (treeUriStr == null) {
                    return -1;
                }
                Uri treeUri = Uri.parse(treeUriStr);
                String treeuPath = treeUri.getPath();
                String uriName = sdRootPath.substring(sdRootPath.lastIndexOf(File.separator) + 1);
                String[] uriSplit = treeuPath.split(":");
                // Here the grant's volume name is compared with the storage uuid, not with the
                // last segment of the path.
                String tsdName = uriSplit[0].substring(uriSplit[0].lastIndexOf(File.separator) + 1);
                if (sdName.equals(tsdName)) {
                    if (uriSplit.length == 1) {
                        return 0;
                    } else {
                        String delPath = file.getParent();    //拿到的为要删除文件的父级目录
                        if (delPath.equals(sdRootPath)) {
                            return -1;                          //要删除的文件位于sd卡根目录
                        }
                        String[] delSplit = delPath.split(sdRootPath + File.separator);
                        if (uriSplit[1].equals(delSplit[1])) {  //匹配到sd卡内的某个文件夹，包含子目录文件
                            return 1;
                        }
                    }
                } else {
                    return -1;
                }
            }
        }
        // Reached only from the pre-M branch: no removable volume with a uuid matched, or the
        // grant names the right card but a different folder.
        return -10;
    }

    /**
     * Runs on the handler thread once the deleteItems delay has passed. items is the caller's own
     * list object, so each removal shows up there as well as in dataList. onDeleteSuccess is sent
     * at the end.
     */
    private class DeleteRunnable implements Runnable {
        final List<V> items;

        final Context context;

        final boolean deleteFile;

        public DeleteRunnable(List<V> items, Context context, boolean deleteFile) {
            this.items = items;
            this.context = context;
            this.deleteFile = deleteFile;
        }

        @Override
        public void run() {
            // Iterates over a copy because items.remove is called inside the loop; removing from
            // the list being iterated would throw ConcurrentModificationException.
            List<V> copyItems = new ArrayList<>();
            copyItems.addAll(items);
            for (V item : copyItems) {
                boolean isSacd = false;
                if(item instanceof Song){
                    Song song = (Song) item;
                    isSacd = song.getIs_sacd() || song.getIs_cue();
                }
                // SACD and cue songs, and every item when deleteFile is false, are only taken out
                // of the lists; nothing is deleted from disk.
                if(!deleteFile||isSacd){
                    // When isRemovable returns false, the item stays in both lists.
                    if (isRemovable(item)) {
                        listener.onItemRemove(item);
                        boolean mDataListsuceess = dataList.remove(item);
                        boolean itemsuccess = items.remove(item);
                        LogUtil.e(TAG, "DeleteRunnable - > run file not delete", "mDataListsuceess = " + mDataListsuceess + " itemsuccess = " + itemsuccess);
                    }
                    continue;
                }
                // Starts as true and is overwritten by each delete attempt.
                boolean fileDeleteSuccess = true;
                // Each non-null path of the item is handled in turn. A file that no longer exists
                // counts as already gone, and the item is removed from the lists.
                List<String> paths = getPaths(item);
                for (String path : paths) {
                    if(path == null) continue;
                    File file = new File(path);
                    if (!file.exists()) {
                        if (isRemovable(item)) {
                            listener.onItemRemove(item);
                            boolean mDataListsuceess = dataList.remove(item);
                            boolean itemsuccess = items.remove(item);
                            LogUtil.e(TAG, "DeleteRunnable - > run file not exsist", "mDataListsuceess = " + mDataListsuceess + " itemsuccess = " + itemsuccess);
                        }
                    } else {
                        //如果是x7  则可以直接删除   则直接删除文件
                        if (DeviceManager.getInstance().isX7Series()) {
                            // On X7 series devices the file is deleted directly through File.
                            if (file.isDirectory()) {
                                fileDeleteSuccess = deleteRecursive(file);
                            } else {
                                fileDeleteSuccess = file.delete();
                            }
                            //如果删除成功 执行移除逻辑
                            if (fileDeleteSuccess) {
                                if (isRemovable(item)) {
                                    listener.onItemRemove(item);
                                    dataList.remove(item);
                                    items.remove(item);
                                } else {
                                    LogUtil.e(TAG, "DeleteRunnable - > run", "db delete Item = " + item + " : fail!");
                                }
                            }
                        } else if (DeviceManager.getInstance().isM11Series()) {
                            // The checks run from most to least specific because external_sd is a
                            // prefix of external_sd1 and external_sd2; testing it first would send
                            // those files to the wrong tree URI.
                            if (file.getAbsolutePath().contains("external_sd2")) {
                                Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd2%3A");
                                fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, true, uri, file.getAbsolutePath());
                                if (fileDeleteSuccess) {
                                    if (isRemovable(item)) {
                                        listener.onItemRemove(item);
                                        dataList.remove(item);
                                        items.remove(item);
                                    } else {
                                        LogUtil.e(TAG, "DeleteRunnable - > run", "db delete Item = " + item + " : fail!");
                                    }
                                }
                            } else if (file.getAbsolutePath().contains("external_sd1")) {
                                Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd1%3A");
                                fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, true, uri, file.getAbsolutePath());
                                if (fileDeleteSuccess) {
                                    if (isRemovable(item)) {
                                        listener.onItemRemove(item);
                                        dataList.remove(item);
                                        items.remove(item);
                                    } else {
                                        LogUtil.e(TAG, "DeleteRunnable - > run", "db delete Item = " + item + " : fail!");
                                    }
                                }
                            } else if (file.getAbsolutePath().contains("external_sd")) {
                                Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd%3A");
                                fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, true, uri, file.getAbsolutePath());
                                Log.i(TAG, "run: fileDeleteSuccess : " + fileDeleteSuccess + " uri : " + uri);
                                if (fileDeleteSuccess) {
                                    if (isRemovable(item)) {
                                        listener.onItemRemove(item);
                                        dataList.remove(item);
                                        items.remove(item);
                                    } else {
                                        LogUtil.e(TAG, "DeleteRunnable - > run", "db delete Item = " + item + " : fail!");
                                    }
                                }
                            } else {
                                // Paths on none of these volumes are deleted directly.
                                if (file.isDirectory()) {
                                    fileDeleteSuccess = deleteRecursive(file);
                                } else {
                                    fileDeleteSuccess = file.delete();
                                }
                                if (fileDeleteSuccess) {
                                    if (isRemovable(item)) {
                                        listener.onItemRemove(item);
                                        dataList.remove(item);
                                        items.remove(item);
                                    } else {
                                        LogUtil.e(TAG, "DeleteRunnable - > run", "db delete Item = " + item + " : fail!");
                                    }
                                }
                            }
                        } else {
                            // On other devices, authorityType decides how the file may be deleted.
                            int type = authorityType(file, context);
                            LogUtil.e(TAG, "DeleteRunnable - > run", "authorityType = " + type);
                            // Any other code, such as -10, matches no case, so the item is left
                            // where it is.
                            switch (type) {
                                case -1:
                                    // Calls startDocument and reports onFail, then ends the whole
                                    // run: later items stay and onDeleteSuccess is not sent.
                                    listener.startDocument();
                                    listener.onFail("should request permission to delete file");
                                    return;
                                case -2:
                                    //不是SD卡的路径
                                    if (file.isDirectory()) {
                                        fileDeleteSuccess = deleteRecursive(file);
                                    } else {
                                        fileDeleteSuccess = file.delete();
                                    }
                                    if (fileDeleteSuccess) {
                                        if (isRemovable(item)) {
                                            listener.onItemRemove(item);
                                            dataList.remove(item);
                                            items.remove(item);
                                        } else {
                                            LogUtil.e(TAG, "DeleteRunnable - > run", "db delete Item = " + item + " : fail!");
                                        }
                                    }
                                    break;
                                case 0:
                                case 1:
                                    // Codes 0 and 1 both delete through the stored tree URI.
                                    // authorityType returns them only after finding that value, so
                                    // it is non-null here; the flag passed is true for a root
                                    // grant and false for a folder grant.
                                    String pathStr = (String) new SharedPreferencesHelper(context, "localmusic_sp").getValue
                                            ("com.telrizo.documenttreeuri", null);
                                    Uri mUri = Uri.parse(pathStr);
                                    if (type == 0) {
                                        fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, true, mUri, file.getAbsolutePath());
                                    } else {
                                        fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, false, mUri, file.getAbsolutePath());
                                    }
                                    if (fileDeleteSuccess) {
                                        if (isRemovable(item)) {
                                            listener.onItemRemove(item);
                                            dataList.remove(item);
                                            items.remove(item);
                                        } else {
                                            LogUtil.e(TAG, "DeleteRunnable - > run", "db delete Item = " + item + " : fail!");
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
            LogUtil.e(TAG, "DeleteRunnable - > run", "delete end");
            // Sent once after all items, even if some files could not be deleted; only the -1 case
            // skips it.
            listener.onDeleteSuccess();
        }
    }

    /**
     * 根据歌曲类型判断是否为特殊的文件
     *
     * @param type
     */
    boolean isSpecialType(int type) {
        return type == 1 || type == 2 || type == 3 || type == 10;
    }

    //抛出受检异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, and the erased cast lets a checked
        // exception escape. The RuntimeException return type exists only so callers can write
        // throw sneakyThrow(...), since the method never returns.
        throw (T) thrown;
    }

    private static final String TAG="BaseBrowserModel";

    static {
        // Registers this tag with LogUtil once, when the class is loaded.
        LogUtil.addLogKey(TAG, true);
    }
}
