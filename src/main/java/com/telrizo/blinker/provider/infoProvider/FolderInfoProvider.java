/*
 * Lets a client browse storage folders in size-limited chunks and play audio from a folder.
 * Browsing keeps one directory listing, cached by path, with the sentinel path "mnt/" listing the
 * storage roots instead. Playback builds its own listing for the requested folder, keeps only the
 * non-directory entries, and maps the client's position in the full listing to an index among
 * those songs. Both paths are checked against the canonical storage roots before the file system
 * is read. The play cache is guarded by a lock on the provider.
 */
package com.telrizo.blinker.provider.infoProvider;

import android.content.Context;

import com.telrizo.blinker.builder.BLinkerAnalysisBuilder;
import com.telrizo.blinker.enity.BLinkerFolderItem;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.FoldersongUtils;
import com.telrizo.music.util.SDCardPathUtil;
import com.telrizo.music.util.SortFileUtils;
import app.util.SortSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderInfoProvider extends BLinkerInfoProvider {
    private static final String TAG = "FolderInfoProvider";
    /**
     * Listing sent to the client for curFilePath; it includes directories.
     */
    private List<TabFileItem> tabFileItemList;
    /**
     * Full listing of the play folder, directories included; the client's play position indexes
     * this list.
     */
    private List<TabFileItem> tmpFileItemList;
    /**
     * Songs-only copy of tmpFileItemList that is handed to the player.
     */
    private List<TabFileItem> tabFileSongList;
    private String curFilePath;
    private String curPlayPath;
    private Context context;

    public FolderInfoProvider(){
        context = FiiOApplication.getAppContext();
    }

    @Override
    public void clearData() {
        if (tabFileItemList != null)
            tabFileItemList.clear();
        tabFileItemList = null;
        // Only the browse cache is reset; curPlayPath and the play lists survive, so playback from
        // the same folder reuses them.
        this.curFilePath = null;
    }

    @Override
    public void play(int position, int maxLength, String... args) {
        if (args != null) {
            if (args.length == 1) {
                String curPath = args[0];
                // A null path or one outside every storage root is ignored.
                if (curPath == null || !isWithinStorageRoots(curPath)) return;
                // The lock keeps the three play fields consistent when several play requests
                // overlap.
                synchronized (this) {
                    // The listing is rebuilt when the folder changes, or when no songs-only list
                    // has been built yet.
                    if (!curPath.equals(curPlayPath) || tabFileSongList == null ) {
                        curPlayPath = curPath;
                        int typeFolder = SortSettings.getFolderSort(FiiOApplication.getAppContext());
                        tmpFileItemList = FoldersongUtils.getTabFileItemsByTabFileItem(new File(curPlayPath), typeFolder,false);
                        tabFileSongList = getTabSongItemByTabFileItem(tmpFileItemList);
                    }
                    TabFileItem target = tmpFileItemList.get(position);
                    // Example: listing [dirA, song1, song2] with position 2 targets song2, which
                    // is index 1 among [song1, song2].
                    int realPosition = findRealIndex(tabFileSongList, target);
                    // 4: folder list
                    FiiOApplication.getMediaPlayerService().play(context, tabFileSongList, realPosition, 4);
                }
            }
        }
    }

    public void playAll() {
        // Plays the songs of the folder last browsed, not the play folder, starting at the first
        // song; folders with no songs do nothing.
        if (tabFileItemList == null || tabFileItemList.isEmpty()) return;
        List<TabFileItem> tabSongList = getTabSongItemByTabFileItem(tabFileItemList);
        if (tabSongList == null || tabSongList.isEmpty()) return;
        FiiOApplication.getMediaPlayerService().play(context, tabSongList, 0, 4);
    }

    public void sendFolderByPosition(FLBaseServer server, String filePath, int position, int maxLength) {
        // "mnt/" is always reloaded, even on later chunks, so the root list is read anew on each
        // call.
        if (!filePath.equals(curFilePath) || "mnt/".equals(curFilePath)) {
            curFilePath = filePath;
            if ("mnt/".equals(curFilePath))
            {
                tabFileItemList = SDCardPathUtil.getTabFileItems(FiiOApplication.getAppContext());
                tabFileItemList = SortFileUtils.sortSDCards(tabFileItemList);
            }
            else if (!isWithinStorageRoots(curFilePath)) {
                // Paths outside the roots become an empty list; at position 0 the loop does not
                // run, i equals the size 0, and the flag is cleared right after an empty chunk.
                tabFileItemList = new ArrayList<>();
            }
            else {
                File curFile = new File(curFilePath);
                int typeFolder = SortSettings.getFolderSort(FiiOApplication.getAppContext());
                tabFileItemList = FoldersongUtils.getTabFileItemsByTabFileItem(new File(curFilePath), typeFolder,false);
            }
        }
        if (position == 0) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(true);
            try  {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        TabFileItem tabFileItem = null;
        BLinkerFolderItem BLinkerFolderItem = null;
        JSONArray mArray = new JSONArray();
        JSONObject obj = null;
        int i;
        for (i = position; i < tabFileItemList.size(); i++) {
            tabFileItem = tabFileItemList.get(i);
            BLinkerFolderItem = new BLinkerFolderItem(tabFileItem);
            try {
                obj = new JSONObject(gson.toJson(BLinkerFolderItem));
            } catch (JSONException e) {
                e.printStackTrace();
                BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
                break;
            }
            mArray.put(obj);
            // 12 bytes are taken by the message header
            if (mArray.toString().getBytes().length >= maxLength - 12) {
                mArray.remove(i - position);
                break;
            }
        }
        String returnMessage = "a408"
                + BLinkerAnalysisBuilder.toHexStringSubZero(mArray.toString().length() + 12, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(tabFileItemList.size(), 4)
                + mArray.toString();
        server.write(returnMessage.getBytes());
        // Holds only when i reached the listing size, that is, when the last entry was sent.
        if (position + i - position == tabFileItemList.size()) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
        }
    }

    /**
     * Both sides are canonicalized, which resolves ".." segments and symbolic links before the
     * prefix test; an IOException counts as outside.
     */
    private boolean isWithinStorageRoots(String path) {
        try {
            String target = new File(path).getCanonicalPath();
            List<TabFileItem> roots = SDCardPathUtil.getTabFileItems(context);
            if (roots == null) return false;
            for (TabFileItem root : roots) {
                if (root == null || root.getFilePath() == null) continue;
                String base = new File(root.getFilePath()).getCanonicalPath();
                // A trailing separator stops sibling names from matching: with root /storage/sd,
                // /storage/sdcard/x fails while /storage/sd/x passes.
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                if (target.equals(base) || target.startsWith(prefix)) return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * Matches on file path plus track number, so several tracks that share one file stay distinct;
     * returns -1 for a null or empty list, a null target, or no match.
     */
    private int findRealIndex(List<TabFileItem> tmpList, TabFileItem target) {
        if (tmpList == null) return -1;
        if (tmpList.isEmpty()) return -1;
        if (target == null) return -1;
        int pos = -1;
        for (int i = 0; i < tmpList.size(); i++) {
            TabFileItem tmp = tmpList.get(i);
            if (tmp.getFilePath().equals(target.getFilePath()) && tmp.getTrack() == target.getTrack()) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Keeps entries that are not directories, in their original order; the input list must not be
     * null.
     */
    private List<TabFileItem> getTabSongItemByTabFileItem(List<TabFileItem> list) {
        List<TabFileItem> tmp = new ArrayList<>();
        for (TabFileItem tfi : list) {
            if (tfi.isDir()) continue;
            tmp.add(tfi);
        }
        return tmp;
    }
}
