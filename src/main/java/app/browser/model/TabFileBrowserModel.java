/*
 * Lists a storage folder or an m3u/m3u8 playlist as TabFileItem rows and turns those rows into
 * playback, playlist additions, hide switching and deletions, all reported through the listener.
 * scanFolder is the core scan, used by queries, song conversion, deletion and the play tasks; it
 * drops hidden paths and expands cue sheets and iso images into per-track rows. Each non-empty
 * load is pushed onto TabFileManager's stack, whose top is the fallback for an empty load. Work
 * runs as Runnables posted on a caller's Handler or in an AsyncTask, and busy-style flags block a
 * second post; busy is shared by item clicks, PlayFilteredRunnable and m3u additions.
 */
package app.browser.model;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.browsermodule.ui.BaseBrowserActivity;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.HideFileDbManager;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Cue;
import com.telrizo.music.entity.Sacd;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.CharacterParser;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.util.PlayListManager;
import com.telrizo.music.util.SDCardPathUtil;
import com.telrizo.music.util.SacdManager;
import com.telrizo.music.util.SortFileUtils;
import com.telrizo.music.util.cueUtils.CueParser;
import com.telrizo.music.utils.M3uHelper;
import com.telrizo.music.utils.OperateDocumentFileUtils;
import com.telrizo.product.DeviceManager;

import app.tabfile.TabFileManager;
import app.browser.view.FileBrowserView;
import app.helper.SharedPreferencesHelper;
import app.loader.OpenerFactory;
import app.queue.QueueItem;
import app.util.SortSettings;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.LanreBex.audio.AudioFileFilter;

/**
 * Browser model keyed by path strings; dataList, listener, operating and the check helpers come
 * from BaseBrowserModel, and every scan here fills rows in the fixed order folders, playlists,
 * files.
 */
public class TabFileBrowserModel extends BaseBrowserModel<String, TabFileItem, FileBrowserView> {
    /**
     * switchType compares its type argument with TYPE_SECONDARY only to hide the type view; any
     * other value, including TYPE_PRIMARY, starts the hide-files task.
     */
    public static final Integer TYPE_PRIMARY = 0x1002;
    public static final Integer TYPE_SECONDARY = 0x1003;
    private static final String TAG = "TabFileItemBrowserModel";

    static {
        // Registers this class's tag with LogUtil once, when the class loads, so the LogUtil.e
        // calls in the delete task are enabled.
        LogUtil.addLogKey(TAG, true);
    }

    /**
     * PathLoadTask built with this model; scheduleRefresh posts this same instance, so
     * removeCallbacks can drop an earlier queued copy.
     */
    private Runnable refreshTask;
    /**
     * Set by clickPlay and cleared only inside ClickPlayRunnable, so a second click is ignored
     * until the first one has reported play or fail.
     */
    private boolean clickBusy = false;
    private ClickPlayRunnable clickTask;
    private AddM3uRunnable m3uTask;
    /**
     * Guard for scheduleRefresh: while true, further refresh requests return without posting
     * anything.
     */
    boolean refreshPending;

    /**
     * Consulted on every scan for folders, files, cue tracks and iso tracks; a recorded path, or
     * path plus track number, is left out of the list.
     */
    HideFileDbManager hiddenFiles;
    private PlayFilteredRunnable filterTask;
    private SacdManager sacdManager;
    /**
     * Read once from SortSettings in the constructor and never reassigned in this class, so a sort
     * change takes effect only in a new model.
     */
    private int sortMode;
    /**
     * When true, Japanese ordering replaces sortMode for both folder and file sorting in
     * scanFolder.
     */
    private boolean japaneseSort;
    private Runnable typeTask;
    /**
     * Set before the hide-files task is posted so repeated switchType calls do not queue it twice.
     */
    boolean typeSwitching;


    /**
     * Builds the reusable refresh and hide tasks and snapshots the sort settings and language from
     * the application context.
     */
    public TabFileBrowserModel() {
        this.refreshPending = false;
        this.refreshTask = new PathLoadTask(this);
        this.hiddenFiles = new HideFileDbManager();
        this.sacdManager = new SacdManager(FiiOApplication.getAppContext());
        this.typeSwitching = false;
        this.typeTask = new HideFilesTask(this);
        this.sortMode = SortSettings.getFolderSort(FiiOApplication.getAppContext());
        this.japaneseSort = LanguageUtils.isJapanese(FiiOApplication.getAppContext());
    }

    /**
     * 获取选中的文件项集合
     */
    final List<TabFileItem> getCheckedItems() {
        // Collects the checked rows in list order; returns null, not an empty list, when nothing
        // is checked, so callers must null-check.
        List<TabFileItem> result = new ArrayList<>();
        for (TabFileItem item : dataList) {
            if (item.isChecked()) {
                result.add(item);
            }
        }

        if (!result.isEmpty()) {
            return result;
        }

        return null;
    }

    /**
     * 加载对应的目录项内容
     */
    @Override
    public List<TabFileItem> queryItems(String path) {
        // Playlists are parsed and folders scanned; a non-empty result becomes the current tree
        // entry, while an empty result falls back to the last pushed entry.
        List<TabFileItem> items;
        boolean isM3u = false;
        // The suffix test ignores case, so "LIST.M3U8" is treated as a playlist rather than
        // scanned as a folder.
        if (CommonUtil.getSuffix(path).equalsIgnoreCase("m3u") || CommonUtil.getSuffix(path).equalsIgnoreCase("m3u8")) {
            items = parseM3u(path);
            isM3u = true;
        } else {
            items = scanFolder(new File(path), sortMode, false);
        }
        if (items != null && !items.isEmpty()) {
            listener.onPathChange(getDisplayPath(path));
            // Multi-hide applies to folder entries only, so the button is hidden while a
            // playlist's entries are shown.
            listener.showMultiHideBtn(!isM3u);
            // 更新文档树
            ArrayMap<String, List<TabFileItem>> currentTree = new ArrayMap<>(1);
            currentTree.put(path, items);
            TabFileManager.getInstance().push(currentTree);
            return items;
        } else {
            if (listener != null) {
                listener.reset();
            }
            // An empty or unreadable target keeps the user on the previous level: its path is
            // redisplayed and its rows are returned; with an empty stack the list becomes empty.
            ArrayMap<String, List<TabFileItem>> top = TabFileManager.getInstance().peek();
            if (top != null) {
                String oldPath = top.keyAt(0);
                if (listener != null) {
                    listener.onPathChange(getDisplayPath(oldPath));
                }
                return top.valueAt(0);
            } else {
                return Collections.emptyList();
            }
        }
    }

    /**
     * 播放选中的项
     */
    @Override
    public void handleProtectedPath() {
        // Despite the name, this plays the checked rows: the task expands checked folders off the
        // main thread and posts the result to the listener.
        new PlayCheckedTask().execute();
    }

    @Override
    public void playAll2() {
        // Plays every non-folder row from position 0; playlist rows count as folders, so they are
        // skipped. operating is cleared on both outcomes.
        List<TabFileItem> filterItem = filterNonFolders(this.dataList);
        if (filterItem != null && !filterItem.isEmpty()) {
            listener.onPlay(filterItem, 0);
            operating = false;
        } else {
            operating = false;
            listener.onFail("TabFileItemBrowserModel - > playAll filterItem is null or empty!");
        }
    }

    /**
     * 根据传入的文件路径解析成TabFileItem集合
     *
     */
    private List<TabFileItem> parseM3u(String path) {
        // Each playlist entry becomes a plain track row, with index 1 of getInfo as the path and
        // index 0 as the name; if the file cannot be opened, the empty list sends queryItems to
        // its fallback.
        List<TabFileItem> result = new ArrayList<>();
        M3uHelper helper = new M3uHelper();
        if (helper.openFile(path)) {
            for (int i = 0; i < helper.count; i++) {
                String[] m3uInfo = helper.getInfo(i);
                TabFileItem item = new TabFileItem();
                item.setFilePath(m3uInfo[1]);
                item.setFileName(m3uInfo[0]);
                item.setDir(false);
                item.setRoot(false);
                item.setCue(false);
                item.setSacd(false);
                item.setTrack(0);
                item.setChecked(false);
                result.add(item);
            }
            // Closed only on the success path, because openFile returning false leaves nothing to
            // close.
            helper.closeFile();
        }
        return result;
    }

    /**
     * 加载远程数据
     */
    @Override
    public void loadMoreData(String path) {
        // The path label and start indicator update unconditionally, but the FolderLoader thread
        // starts only while BLinkerControlImpl reports a request in progress.
        listener.onPathChange(getDisplayPath(path));
        listener.onStart();
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            new Thread(new FolderLoader(this, path)).start();
        }
    }

    /**
     * 播放远程所有
     */
    @Override
    public void loadDataByKey(String path) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            // Play-all is delegated to the requester, with the arguments 4 and null as written;
            // with no request in progress this does nothing.
            BLinkerControlImpl.getInstant().getbLinkerRequester().playAll(4, null);
        }
    }

    /**
     * 释放内容
     */
    @Override
    public void release() {
        // Nulls the scan and task fields and clears the shared tree stack; scanFolder and the hide
        // or refresh tasks cannot run on this model afterwards.
        super.release();
        hiddenFiles = null;
        sacdManager = null;
        filterTask = null;
        typeTask = null;
        refreshTask = null;
        TabFileManager.getInstance().clear();
    }

    @Override
    public void updateChecked(boolean checked) {
        // Playlist rows are ignored when deciding "all checked": rows [a checked, list.m3u
        // unchecked] still report true, while an unchecked plain file reports false.
        if (checked) {
            boolean isAllChecked = true;

            for (TabFileItem item : dataList) {
                if (!item.isChecked() && !item.isM3u())
                    isAllChecked = false;
            }

            listener.onChecked(isAllChecked);
        } else {
            listener.onChecked(checked);
        }
    }

    /**
     * 获取路径的显示名称
     */
    static String getDisplayPath(String path) {
        // Static so tasks can label paths without a model; while a request is in progress, only
        // the bare file name is shown instead of the storage display name.
        File file = new File(path);
        String name = file.getName();
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            return name;
        }
        return SDCardPathUtil.getDisplayName(file, FiiOApplication.getAppContext());
    }

    /**
     * 获取需要处理的文件集合
     **/
    @Override
    public List<TabFileItem> getAllItems() {
        // Same selection as getCheckedItems: checked rows in order, or null when none are checked.
        // PlayCheckedTask relies on that null to report failure.
        List<TabFileItem> result = new ArrayList<>();
        for (TabFileItem item : dataList) {
            if (item.isChecked()) {
                result.add(item);
            }
        }

        if (!result.isEmpty()) {
            return result;
        }

        return null;
    }

    /**
     * 根据传入的播放传入寻找相应的文件项
     */
    @Override
    public int findPosition(Song song) {
        // Returns the first matching row, or -1 when none match. Folder rows match any song stored
        // beneath them, so an earlier folder can win over the exact file further down.
        int size = dataList.size();

        TabFileItem item;
        for (int i = 0; i < size; i++) {
            item = dataList.get(i);
            if (!item.isDir()) {
                if (item.isSacd() || item.isCue()) {
                    // Cue and iso tracks share one file path, so the track number is needed to
                    // tell, for example, track 3 of disc.iso from track 4.
                    if (song.getSong_file_path().equals(item.getFilePath()) && song.getSong_track() == item.getTrack()) {
                        return i;
                    }
                } else {
                    if (song.getSong_file_path().equals(item.getFilePath())) {
                        return i;
                    }
                }
            } else {
                // The separator is appended so that folder "/music/A" matches "/music/A/x.flac"
                // but not "/music/AB/x.flac"; contains matches the fragment anywhere in the song
                // path.
                if (song.getSong_file_path().contains(item.getFilePath() + File.separator)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 将item转换为file集合
     */
    @Override
    public List<File> toFiles(List<TabFileItem> items) {
        // Keeps only non-folder rows whose file still exists; playlist rows are marked as folders,
        // so they are never returned.
        List<File> toDelete = new ArrayList<>();

        for (TabFileItem item : items) {
            if (!item.isDir()) {
                File file = new File(item.getFilePath());
                if (file.exists()) {
                    toDelete.add(file);
                }
            }
        }

        return toDelete;
    }

    /**
     * Returns null both for a null input and when no non-folder rows remain, so callers test for
     * null before isEmpty.
     */
    private List<TabFileItem> filterNonFolders(List<TabFileItem> items) {
        List<TabFileItem> filterItem = new ArrayList<>();

        if (items == null) {
            return null;
        } else {
            for (TabFileItem item : items) {
                if (!item.isDir()) {
                    filterItem.add(item);
                }
            }
        }

        if (!filterItem.isEmpty()) {
            return filterItem;
        }

        return null;
    }

    /**
     * 设置全部选中
     */
    @Override
    public void setAllChecked(boolean isChecked) {
        // Playlist rows are never toggled, matching the all-checked rule in updateChecked.
        for (TabFileItem item : dataList) {
            if (!item.isM3u()) {
                item.setChecked(isChecked);
            }
        }
    }

    @Override
    public List<String> getPaths(TabFileItem item) {
        // Every row maps to exactly one path, so DeleteRunnable's inner path loop runs once per
        // item.
        return Collections.singletonList(item.getFilePath());
    }

    /**
     * 跳转到相应字母埴
     **/
    public void jumpToLetter(String letter) {
        // Scans rows in order and scrolls to the first whose leading-letter spelling starts with
        // the upper-cased letter; any exception, such as a null listener, is caught and printed.
        try {
            checkListener();

            if (dataList.isEmpty()) return;

            int size = dataList.size();
            TabFileItem item;
            for (int i = 0; i < size; i++) {
                item = dataList.get(i);
                // The name is trimmed first, so a leading space does not hide the first letter: "
                // Banana" yields a spelling starting with "B" for letter "b".
                String pinyin = CharacterParser.getInstance().getSpellingForFirstLetter(item.getFileName().trim());
                if (pinyin.startsWith(letter.toUpperCase())) {
                    listener.onQuickSearch(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加去除了隐藏项了的iso文件子项到项集合中
     */
    private List<TabFileItem> addSacdTracks(List<TabFileItem> items, List<File> sacds) {
        // For each iso image that opens, one row per disc track is appended after the given rows;
        // every such row carries the image's path and is told apart only by its track number.
        List<TabFileItem> result = new ArrayList<>();
        List<Sacd> sacdList;
        TabFileItem item;

        for (File file : sacds) {
            if (sacdManager.open(file.getPath())) {
                sacdList = sacdManager.getSacdList();
                for (Sacd sacd : sacdList) {
                    // 先检测是否为隐藏项
                    if (this.hiddenFiles.existsByPathAndTrack(file.getPath(), sacd.getTrack())) {
                        continue;
                    }

                    // 未有相应的隐藏项时才添加至集合内
                    item = new TabFileItem();
                    item.setFilePath(file.getPath());
                    item.setFileName(sacd.getTitle());
                    item.setDir(false);
                    item.setRoot(false);
                    item.setCue(false);
                    item.setSacd(true);
                    item.setTrack(sacd.getTrack());
                    item.setChecked(false);
                    result.add(item);
                }
            }
        }
        // The given list is changed in place and also returned, so scanFolder's files list ends
        // with the iso tracks after the sorted files and cue tracks.
        items.addAll(result);
        return items;
    }

    public void scheduleRefresh(Handler handler) {
        // Only the first request posts; until refreshPending is cleared, later calls return before
        // touching the listener or handler.
        if (refreshPending) {
            return;
        }

        checkListener();

        refreshPending = true;
        // Drops any still-queued copy of the shared task before posting it again, so at most one
        // refresh waits in the queue.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    @Override
    public void removeItem(boolean isChecked, int position) {
        // Despite the name, this only sets the checked state of the row at position; the row stays
        // in dataList.
        dataList.get(position).setChecked(isChecked);
    }

    @Override
    public List<Song> toSongList(List<TabFileItem> items) {
        // Plain rows become songs directly; folder rows contribute only the readable files
        // directly inside them. Rows whose song fails to load are skipped.
        List<Song> toAdd = new ArrayList<>();
        List<TabFileItem> results;
        TabFileItem item;
        Song tempSong;

        for (int i = 0, size = items.size(); i < size; i++) {
            item = items.get(i);
            if (!item.isDir()) {
                tempSong = OpenerFactory.loadSong(item, FiiOApplication.getAppContext());
                if (tempSong != null) {
                    toAdd.add(tempSong);
                }
            } else {
                // onlyReadable skips subfolders, so nested folders are not descended into; a
                // playlist row is not a directory, so scanFolder returns nothing for it.
                results = scanFolder(new File(item.getFilePath()), sortMode, true);
                for (TabFileItem item1 : results) {
                    if (!item1.isDir()) {
                        tempSong = OpenerFactory.loadSong(item1, FiiOApplication.getAppContext());
                        if (tempSong != null) {
                            toAdd.add(tempSong);
                        }
                    }
                }
            }
        }

        return toAdd;
    }

    /**
     * 处理订阅消息
     */
    @Override
    public void handleUpdate(QueueItem queueItem) {
        // Only queue items with index 4 and a song are handled: the song is mapped by
        // FileIndexFinder on an io thread and the result goes to RemoveItemObserver on the main
        // thread.
        if (queueItem == null || queueItem.getSong() == null) return;
        if (queueItem.getIndex() == 4) {
            Observable.just(queueItem.getSong())
                    .map(new FileIndexFinder(this))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new RemoveItemObserver(this));
        }
    }

    @Override
    public void playAt(int position) {

    }

    /**
     * Precondition checks throw, and checked exceptions are rethrown unchecked by sneakyThrow. A
     * file row plays the filtered list; folder and playlist rows open their contents.
     */
    public void playItemAt(int position, Handler handler) {
        try {
            // Shares the busy flag with addM3uToPlaylist and PlayFilteredRunnable, so clicks are
            // ignored while an m3u addition or a filtered play is running.
            if (busy) return;

            checkListener();

            hasData();

            checkIndex(position);

            TabFileItem item = dataList.get(position);
            if (item == null) {
                throw new Exception("TabFileItemBrowserModel-> item param error!please check!");
            }

            // A file plays the whole filtered file list from the clicked position. Folders and
            // playlist items load their entries, remotely or from the storage.
            if (!item.isDir() && !item.isM3u()) { // 不为文件夹时
                listener.onStart();
                // Only the last PlayFilteredRunnable is kept in filterTask, so a queued earlier
                // click is dropped before the new one is posted.
                handler.removeCallbacks(filterTask);
                filterTask = new PlayFilteredRunnable(item);
                handler.post(filterTask);
            } else { // 为文件夹时
                // Opening goes to the remote requester while a request is in progress; otherwise
                // the base model's loadData reads local storage.
                if (BLinkerControlImpl.getInstant().isRequesting()) {
                    loadMoreData(item.getFilePath());
                } else {
                    loadData(item.getFilePath(), handler);
                }

                // Cleared here only for folder and playlist rows; for a file row the posted
                // runnable clears it when it finishes.
                busy = false;
            }
        } catch (Throwable ex) {
            // sneakyThrow never returns normally; the throw keyword only satisfies the compiler's
            // flow check.
            throw sneakyThrow(ex);
        }
    }

    @Override
    public boolean isRemovable(TabFileItem item) {
        // Every row is treated as removable, so a deletion that succeeds always removes the row
        // from dataList and notifies the listener.
        return true;
    }

    @Override
    public <C extends BaseBrowserActivity> void deleteItems(List<TabFileItem> items, C context, Handler handler,
                                                            boolean isQueueItem/*in this case No Use*/) {
        // The last flag is not read. The deletion runs one second after posting, on the handler's
        // thread, and reports the rows it handled through the listener.
        checkListener();
        checkHandler(handler);
        List<TabFileItem> deletedData = new ArrayList<>();
        listener.onStart();
        handler.removeCallbacks(null);
        // A fresh deletedData list is handed to each run, so results from separate delete requests
        // never mix.
        handler.postDelayed(new DeleteRunnable(items, deletedData, context), 1000);
    }

    /**
     * 扫描文件夹项方法
     *
     * @param file         需要扫描的文件目录路径
     * @param sortMode     当前文件目录排序方式
     * @param onlyReadable 是否只返回文件项(不扫描文件夹及m3u)
     */
    public List<TabFileItem> scanFolder(File file, int sortMode, boolean onlyReadable) {
        // Builds four buckets: folders, playlists, plain files and cue or iso sources. Folders and
        // plain files are sorted separately, cue and iso tracks are appended, and the result is
        // assembled in order.
        List<TabFileItem> folders = new ArrayList<>();
        List<TabFileItem> m3us = new ArrayList<>();
        List<TabFileItem> files = new ArrayList<>();
        List<TabFileItem> result = new ArrayList<>();
        List<File> cueList = new ArrayList<>();
        List<File> isoList = new ArrayList<>();

        if (file == null || !file.isDirectory()) // 过滤错误项
            return result;

        // One directory listing feeds every file-type bucket below; a null return, such as from an
        // unreadable directory, simply leaves the file buckets empty.
        File[] audiofiles = file.listFiles(new AudioFileFilter(false)); // 获取所有可以解析格式的文件集合

        // 文件夹列表扫描
        if (!onlyReadable) { // 可以扫描文件夹
            // Folder rows are built only when onlyReadable is false; dot-prefixed directories are
            // skipped by DirectoryFilter.
            File[] tempfolders = file.listFiles(new DirectoryFilter());
            if (tempfolders != null) {
                TabFileItem item;
                for (File f : tempfolders) { // 基于不存在隐藏数据库(HideFileDbManager)的前提下初始化相应的文件夹项并加入至文件夹集合中
                    // A hidden folder is dropped before any row is built, so its contents never
                    // appear at this level.
                    if (this.hiddenFiles.existsByPath(f.getPath()))
                        continue;
                    item = new TabFileItem();
                    item.setFilePath(f.getAbsolutePath());
                    item.setFileName(f.getName());
                    item.setRoot(false);
                    item.setCue(false);
                    item.setSacd(false);
                    item.setTrack(-1);
                    item.setDir(true);
                    item.setChecked(false);
                    folders.add(item);
                }

                // 对文件夹集合进行排序
                if (japaneseSort) {
                    // The sorting helpers return a new list, which replaces the local reference.
                    folders = SortFileUtils.sortTabFileItemWithJapan(folders);
                } else {
                    folders = SortFileUtils.sortTabFileItemLists(folders, sortMode);
                }
            }
        }

        // 文件列表扫描
        if (audiofiles != null) {
            String suffix;
            for (File f : audiofiles) {
                suffix = CommonUtil.getSuffix(f.getPath());
                // Routing by suffix: cue sheets and iso images are held back for track expansion,
                // png, jpg and bmp files are dropped, and the rest become rows after the
                // hidden-path check.
                if (suffix.equalsIgnoreCase("cue")) {
                    cueList.add(f);
                } else if (suffix.equalsIgnoreCase("png") || suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("bmp")) {
                    // 过滤图片文件
                } else if (suffix.equalsIgnoreCase("iso")) {
                    isoList.add(f);
                } else {
                    boolean isCue = suffix.equalsIgnoreCase("cue") || suffix.equalsIgnoreCase("iso");
                    boolean isM3u = suffix.equalsIgnoreCase("m3u") || suffix.equalsIgnoreCase("m3u8");
                    if (!isCue) {
                        // 基于不存在隐藏数据库(HideFileDbManager)的前提下初始化相应的文件项
                        if (this.hiddenFiles.existsByPath(f.getPath())) { // 先判断是否为隐藏文件项
                            continue;
                        }

                        TabFileItem item = new TabFileItem();
                        item.setFilePath(f.getAbsolutePath());
                        item.setFileName(f.getName());
                        item.setDir(false);
                        item.setRoot(false);
                        item.setChecked(false);
                        item.setCue(false);
                        item.setSacd(false);
                        item.setTrack(-1);
                        // Playlist rows are flagged as folders so that play-all, filterNonFolders
                        // and toFiles skip them and a click opens them like a folder.
                        if (isM3u) {
                            item.setM3u(true);
                            item.setDir(true);
                            m3us.add(item);
                        } else {
                            files.add(item);
                        }
                    }
                }
            }

            // 对文件集合进行排序
            if (japaneseSort) {
                // Only plain files are sorted; cue and iso tracks added below keep their parse
                // order after them.
                files = SortFileUtils.sortTabFileItemWithJapan(files);
            } else {
                files = SortFileUtils.sortTabFileItemLists(files, sortMode);
            }

            // 对文件状态数据集合进行合并
            if (!cueList.isEmpty()) {
                // Cue expansion runs before iso expansion, so iso tracks come last in the list.
                files = mergeCueTracks(files, cueList); // 合并CUE文件项
            }
            if (!isoList.isEmpty()) {
                files = addSacdTracks(files, isoList); // 合并ISO文件项
            }
        }

        // 对相应的扫描数据进行汇总处理
        if (onlyReadable) {
            // Readable mode returns only file and track rows, leaving out both folders and
            // playlists.
            result.addAll(files);
        } else {
            // Full mode concatenates folders, then playlists, then files.
            result.addAll(folders);
            result.addAll(m3us);
            result.addAll(files);
        }

        // 返回相应判断处理后的文件集合
        return result;
    }

    /**
     * Replaces audio files that a cue sheet refers to with one row per cue track, so a disc image
     * with a sheet shows as tracks instead of one long file.
     */
    private List<TabFileItem> mergeCueTracks(List<TabFileItem> items, List<File> list) {
        List<String> audioFiles = new ArrayList<>();
        List<TabFileItem> cueTracks = new ArrayList<>();
        TabFileItem item;

        for (File cue : list) {
            CueParser parser = new CueParser(FiiOApplication.getAppContext());
            if (parser.open(cue)) {
                LinkedList<String> audioFileList = parser.getAudioFileList();
                if (audioFileList != null)
                    audioFiles.addAll(audioFileList);
                for (Cue c : parser.getCueList()) { // 基于不存在隐藏数据库(HideFileDbManager)的前提下初始化相应的文件项
                    // The track field must be a decimal integer; any other text makes
                    // Integer.parseInt throw, which ends the whole scan.
                    if (this.hiddenFiles.existsByPathAndTrack(c.getAudioFile(), Integer.parseInt(c.getTrack())))
                        continue;
                    item = new TabFileItem();
                    item.setFilePath(c.getAudioFile());
                    item.setFileName(c.getTitle());
                    item.setDir(false);
                    item.setRoot(false);
                    item.setCue(true);
                    item.setSacd(false);
                    item.setTrack(Integer.parseInt(c.getTrack()));
                    item.setChecked(false);
                    cueTracks.add(item);
                }
            }
        }

        // Each referenced audio file is located through a probe row that carries only its path,
        // relying on TabFileItem equality; files not in the list are skipped, and only the first
        // match is removed.
        for (String path : audioFiles) {
            item = new TabFileItem();
            item.setFilePath(path);
            int pos = items.indexOf(item);
            if (pos < 0) {
                continue;
            }

            items.remove(pos);
        }

        // Cue sheets are routed to cueList before rows are built, so this pass normally finds no
        // matching row.
        for (File file : list) {
            item = new TabFileItem();
            item.setFilePath(file.getPath());
            int pos = items.indexOf(item);
            if (pos < 0) {
                continue;
            }

            items.remove(pos);
        }

        // The list is changed in place; cue tracks follow the sorted plain files in sheet order.
        items.addAll(cueTracks);
        return items;
    }

    /**
     * Matches on both name and path so cue or iso tracks that share one path resolve by their
     * distinct titles.
     */
    private int indexOfItem(List<TabFileItem> items, TabFileItem item) {
        int pos = 0;

        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getFileName().equals(item.getFileName()) &&
                    items.get(i).getFilePath().equals(item.getFilePath())) {
                // pos starts at 0, so a row that cannot be found plays the list from its first
                // entry rather than failing.
                pos = i;
                break;
            }

        return pos;
    }

    /**
     * 切换显示类型
     *
     * @param handler 处理任务的Handler
     * @param type    为TYPE_SECONDARY时仅关闭显示类型
     */
    public void switchType(Handler handler, int type) {
        // TYPE_SECONDARY only hides the type view and skips every guard; any other type starts the
        // hide-files task.
        if (type == TYPE_SECONDARY) {
            listener.onShowType(false);
            return;
        }

        // Returns silently while a switch is pending; the guard is checked before the listener and
        // data checks run.
        if (typeSwitching) return;

        checkListener();

        hasData();

        checkHandler(handler);

        // The flag is set before posting so that a second call during the post is rejected.
        typeSwitching = true;
        listener.onStart();
        handler.removeCallbacks(typeTask);
        handler.post(typeTask);
    }

    /**
     * 单击播放某文件项
     *
     * @param item    单击播放某文件项
     * @param handler 处理任务的Handler
     */
    public void clickPlay(TabFileItem item, Handler handler) {
        // Plays a clicked folder or playlist as a whole: the path must exist, and a missing path
        // returns quietly without a busy flag or a listener call.
        try {
            if (clickBusy) return;

            checkListener();

            checkHandler(handler);

            if (item == null) {
                throw new Exception("onIvClickPlay item param error!");
            }

            File file = new File(item.getFilePath());

            // The return happens before clickBusy is set, so a stale row does not block later
            // clicks.
            if (!file.exists())
                return;

            clickBusy = true;
            listener.onStart();
            handler.removeCallbacks(clickTask);
            // A fresh runnable carries this click's file, and the previous one is removed first,
            // so only the latest click is queued.
            clickTask = new ClickPlayRunnable(file);
            handler.post(clickTask);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    //添加m3u
    private boolean busy = false;

    /**
     * path is the target playlist name. Only non-folder rows of the current list are added, so
     * folders and playlist rows contribute nothing.
     */
    public void addM3uToPlaylist(String path, Handler handler) {
        if (busy) return;

        // Returns without setting busy when there is no name or no file rows, so the flag never
        // sticks for an empty request.
        List<TabFileItem> toAdd = filterNonFolders(dataList);
        if (path == null || toAdd == null || toAdd.isEmpty()) {
            return;
        }

        busy = true;
        handler.removeCallbacks(m3uTask);
        m3uTask = new AddM3uRunnable(path, toAdd);
        handler.post(m3uTask);
    }

    @Override
    protected boolean supportsLoadMore() {
        return true;
    }

    @Override
    public List<TabFileItem> queryItemsByAlbum(String path, Album album) {
        return null;
    }

    // 重新抛出异常而不需要声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to a type variable is erased, so any Throwable, checked or not,
        // propagates unchanged without a throws clause.
        throw (T) thrown;
    }

    /**
     * Converts the captured rows to songs and adds them to the named playlist, then reports how
     * many were added or that they were all present already.
     */
    class AddM3uRunnable implements Runnable {
        private String playlistName;
        private List<TabFileItem> items;

        public AddM3uRunnable(String playlistName, List<TabFileItem> items) {
            this.playlistName = playlistName;
            this.items = items;
        }

        @Override
        public void run() {
            // Locks on the shared PlayListManager instance so that concurrent additions run one at
            // a time.
            synchronized (PlayListManager.getInstant()) {
                String msg = "";

                List<Song> samples = toSongList(items);

                if (samples != null && !samples.isEmpty()) {
                    int m3uCount = PlayListManager.getInstant().addM3uToPlayList(this.playlistName, samples);
                    if (listener != null) {
                        // A count of 0 is reported as "already exists"; otherwise the formatted
                        // count message is followed by the playlist name.
                        if (m3uCount != 0) {
                            msg = String.format(FiiOApplication.getAppContext().getString(R.string.addtoplaylist_success_addto), m3uCount) + playlistName;
                        } else {
                            msg = FiiOApplication.getAppContext().getString(R.string.addtoplaylist_songs_hasexsist);
                        }

                        listener.showAddM3uMsg(msg);
                    }
                }
            }

            // Cleared outside the lock and on every path, including when no songs load and no
            // message is shown.
            busy = false;
        }
    }

    /**
     * Accepts directories whose names do not start with a dot, so hidden folders such as
     * ".thumbnails" are never listed.
     */
    class DirectoryFilter implements FileFilter {
        @Override
        public final boolean accept(File file) {
            return file.isDirectory() && !file.getName().startsWith(".");
        }
    }

    /**
     * Deletes each given row's file or folder, using a method chosen by device type and storage
     * access, updates dataList and the listener, and collects the rows that were handled.
     */
    private class DeleteRunnable implements Runnable {
        final List<TabFileItem> sourceItems;
        final List<TabFileItem> deletedItems;
        final Context context;

        public DeleteRunnable(List<TabFileItem> source, List<TabFileItem> deleted, Context context) {
            this.sourceItems = source;
            this.deletedItems = deleted;
            this.context = context;
        }

        @Override
        public void run() {
            // Iterates a copy because the loop removes rows from dataList, and the given list may
            // be dataList itself; removing while iterating it would throw a
            // ConcurrentModificationException.
            List<TabFileItem> buffCopy = new ArrayList<>();
            buffCopy.addAll(sourceItems);
            for (TabFileItem item : buffCopy) {
                List<String> paths = getPaths(item);

                for (String path : paths) {
                    if (path == null) continue;

                    boolean fileDeleteSuccess = true;
                    File file = new File(path);
                    if (file.exists()) {
                        // Each of the two device-series branches records the row first, then
                        // deletes directly or through a document tree; all other devices ask
                        // authorityType which route applies.
                        if (DeviceManager.getInstance().isX7Series()) {
                            if (file.isDirectory()) {
                                // A folder's contents are scanned before the delete, while they
                                // still exist; the rows are recorded whether or not the deletion
                                // later succeeds.
                                deletedItems.addAll(scanFolder(new File(file.getAbsolutePath()), sortMode, false));
                            } else {
                                deletedItems.add(item);
                            }

                            // Folders are removed with deleteRecursive and plain files with
                            // File.delete; a failed delete leaves the row in the list without a
                            // message.
                            fileDeleteSuccess = file.isDirectory() ? deleteRecursive(file) : file.delete();

                            if (fileDeleteSuccess) {
                                if (isRemovable(item)) { // 删除成功后,删除dataList中的item
                                    listener.onItemRemove(item);
                                    dataList.remove(item);
                                } else {
                                    LogUtil.e(TAG, "DeleteRunnable - > run", "db delete Item = " + item + " : fail!");
                                }
                            }
                        } else if (DeviceManager.getInstance().isM11Series()) {
                            if (file.isDirectory()) {
                                deletedItems.addAll(scanFolder(new File(file.getAbsolutePath()), sortMode, false));
                            } else {
                                deletedItems.add(item);
                            }
                            // The "external_sd2" and "external_sd1" tests must come before
                            // "external_sd", which is a substring of both and would otherwise send
                            // their paths to the wrong tree.
                            if (file.getAbsolutePath().contains("external_sd2")) {
                                Uri treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd2%3A");
                                fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, true, treeUri, file.getAbsolutePath());
                            } else if (file.getAbsolutePath().contains("external_sd1")) {
                                Uri treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd1%3A");
                                fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, true, treeUri, file.getAbsolutePath());
                            } else if (file.getAbsolutePath().contains("external_sd")) {
                                Uri treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd%3A");
                                fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, true, treeUri, file.getAbsolutePath());
                                Log.i(TAG, "run: fileDeleteSuccess : " + fileDeleteSuccess + " uri : " + treeUri);
                            } else {
                                fileDeleteSuccess = file.isDirectory() ? deleteRecursive(file) : file.delete();
                            }
                            if (fileDeleteSuccess) {
                                if (isRemovable(item)) { // 删除成功后,删除dataList中的item
                                    listener.onItemRemove(item);
                                    dataList.remove(item);
                                } else {
                                    LogUtil.e(TAG, "DeleteRunnable - > run", "db delete Item = " + item + " : fail!");
                                }
                            }
                        } else {
                            // The result selects the route: -2 deletes directly, -1 asks for
                            // document access and stops, 0 and 1 use the saved tree URI. Any other
                            // value deletes nothing and keeps the row.
                            int authorityType = authorityType(file, context);
                            LogUtil.e(TAG, "DeleteRunnable - > run", "authorityType = " + authorityType);
                            if (file.isDirectory()) {
                                deletedItems.addAll(scanFolder(new File(file.getAbsolutePath()), sortMode, false));
                            } else {
                                deletedItems.add(item);
                            }
                            if (authorityType == -2) { // 直接删除
                                fileDeleteSuccess = file.isDirectory() ? deleteRecursive(file) : file.delete();
                                if (fileDeleteSuccess) {
                                    if (isRemovable(item)) { // 删除成功后,删除dataList中的item
                                        listener.onItemRemove(item);
                                        dataList.remove(item);
                                    } else {
                                        LogUtil.e(TAG, "DeleteRunnable - > run", "db delete Item = " + item + " : fail!");
                                    }
                                }
                            } else if (authorityType == -1) { // 需要请求文档访问权限
                                // Returning here also ends the outer loops, so later rows stay
                                // untouched and neither success callback is sent.
                                listener.startDocument();
                                listener.onFail("should request permission to delete file");
                                return;
                            } else if (authorityType == 0 || authorityType == 1) {
                                // 从sp中读取已保存的文档树uri
                                SharedPreferencesHelper sharedPreferenesHelper = new SharedPreferencesHelper(context, "localmusic_sp");
                                Uri treeUri = null;
                                // The tree URI saved under this key in the "localmusic_sp"
                                // preferences is parsed and used as stored.
                                String treeUriString = (String) sharedPreferenesHelper.getValue("com.telrizo.documenttreeuri", null);
                                treeUri = Uri.parse(treeUriString);

                                // Types 0 and 1 differ only in the boolean passed to
                                // documentFileDelete: true for 0, false for 1.
                                if (authorityType == 0) {
                                    fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, true, treeUri, file.getAbsolutePath());
                                } else {
                                    fileDeleteSuccess = OperateDocumentFileUtils.documentFileDelete(context, false, treeUri, file.getAbsolutePath());
                                }
                                if (fileDeleteSuccess) {
                                    if (isRemovable(item)) { // 删除成功后,删除dataList中的item
                                        listener.onItemRemove(item);
                                        dataList.remove(item);
                                    } else {
                                        LogUtil.e(TAG, "DeleteRunnable - > run", "db delete Item = " + item + " : fail!");
                                    }
                                }
                            }

                        }
                    } else { // 文件不存在项单独处理
                        // A path that no longer exists is treated as deleted: its row leaves the
                        // list, but it is not added to deletedItems.
                        if (isRemovable(item)) {
                            listener.onItemRemove(item);
                            dataList.remove(item);
                        }
                    }
                }
            }

            // Both callbacks fire after the loop, even when some deletions failed, so the listener
            // cannot tell partial failure from success.
            listener.onDeleteFileSuccess(deletedItems);
            listener.onDeleteSuccess();
        }
    }

    /**
     * Runs on the handler thread for clickPlay: plays a playlist's entries or the readable files
     * directly inside a folder, starting at position 0, and clears clickBusy on both outcomes.
     */
    private class ClickPlayRunnable implements Runnable {
        final File file;

        public ClickPlayRunnable(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            List<TabFileItem> items = null;
            if (CommonUtil.getSuffix(file.getPath()).equalsIgnoreCase("m3u8") || CommonUtil.getSuffix(file.getPath()).equalsIgnoreCase("m3u")) {
                items = parseM3u(file.getPath());
            } else {
                // Readable mode leaves out subfolders and playlists, so a folder holding only
                // subfolders reports failure.
                items = scanFolder(file, sortMode, true);
            }
            // clickBusy is cleared in both branches so a failed click does not block later ones.
            if (items != null && !items.isEmpty()) {
                listener.onPlay(items, 0);
                clickBusy = false;
            } else {
                listener.onFail("OnIvClicPlayRunnable -  > run -> not Item toPlay!");
                clickBusy = false;
            }
        }
    }

    /**
     * Collects the checked rows off the main thread, expanding each checked folder into the files
     * directly inside it, then plays the collection on the main thread.
     */
    private class PlayCheckedTask extends AsyncTask<Void, Void, List<TabFileItem>> {

        @Override
        protected List<TabFileItem> doInBackground(Void... voids) {
            // A null result, meaning no checked rows, is passed straight on so onPostExecute
            // reports the failure.
            List<TabFileItem> items = getAllItems(); // 获取需要处理的文件集合
            List<TabFileItem> toPlays = new ArrayList<>();
            if (items == null) return null;

            for (TabFileItem item : items) { // 遍历其集合,并对其集合中的文件夹进行文件数据扫描相关操作加入至待播放的集合中
                if (item == null) continue;

                if (!item.isDir()) {
                    toPlays.add(item);
                } else {
                    File f = new File(item.getFilePath());
                    // Only the files directly inside the folder are added; an empty folder adds
                    // nothing, so checking only empty folders plays an empty list.
                    List<TabFileItem> subItem = scanFolder(f, sortMode, true);

                    if (subItem == null || subItem.size() <= 0) continue;

                    for (TabFileItem item1 : subItem) {
                        toPlays.add(item1);
                    }
                }
            }
            return toPlays;
        }

        @Override
        protected void onPostExecute(List<TabFileItem> toPlays) {
            super.onPostExecute(toPlays);
            // Both outcomes clear all checks, hide the type view and reset operating; only the
            // message to the listener differs.
            if (toPlays == null) {
                setAllChecked(false);
                listener.onShowType(false);
                listener.onFail("TabFileItemBrowserModel - > playChecked toPlays is null!");
                operating = false;
                return;
            }

            // Checks are cleared before playback starts so the list does not keep the selection
            // once playback begins.
            setAllChecked(false);
            listener.onShowType(false);
            listener.onPlay(toPlays, 0);
            operating = false;
        }
    }

    /**
     * Plays all non-folder rows of the current list, starting at the clicked row's position within
     * that filtered list.
     */
    private class PlayFilteredRunnable implements Runnable {
        private final TabFileItem item;

        public PlayFilteredRunnable(TabFileItem item) {
            this.item = item;
        }

        @Override
        public void run() {
            // Set again here because the runnable may run after playItemAt has returned; both
            // exits below clear it.
            busy = true;
            List<TabFileItem> itemsToPlays = filterNonFolders(dataList);

            if (itemsToPlays == null || itemsToPlays.isEmpty()) {
                listener.onFail("FilterItemToPlayRunnable->run->itemsToplay is null or empty!");
                busy = false;
                return;
            }

            // The position is taken in the filtered list, not dataList: with rows [folder, a, b],
            // clicking b gives position 1; a row not found falls back to 0.
            int pos = indexOfItem(itemsToPlays, item);

            listener.onPlay(itemsToPlays, pos);
            busy = false;
        }
    }
}
