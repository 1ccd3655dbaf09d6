/*
 * Requests a folder listing through commandBuilder page by page and turns the collected entries
 * into TabFileItem objects. get(callback, path) blocks the calling thread: it sends a 0408 command
 * with the current offset and path, then waits on syncObj while onUpdateList, which must run on
 * another thread, appends a parsed JSON page, records the announced total in listCount and
 * notifies. The loop ends when a page brings nothing or the collected count reaches that total. A
 * full result goes to onFinish, and anything else is cleared and handed to retryOrOnError.
 */
package com.telrizo.blinker.query;

import android.util.Log;

import com.telrizo.blinker.builder.BLinkerCommandBuilder;
import com.telrizo.blinker.enity.BLinkerFolderItem;
import com.telrizo.music.entity.TabFileItem;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FolderQuery extends IQuery{

    private static final String TAG = FolderQuery.class.getSimpleName();

    /**
     * Entries gathered across all pages of the current request; get empties it at the start and
     * onUpdateList appends to it under syncObj.
     */
    private List<BLinkerFolderItem> bLinkerFolderItemList = new ArrayList<>();

    public FolderQuery(BLinkerCommandBuilder mCommandBuilder) {
        super(mCommandBuilder);
    }

    @Override
    public void get(QueryCallback callback) {

    }

    @Override
    public void get(QueryCallback callback, String path) {
        callback.onLoading();
        // Reset so entries from an earlier listing do not count toward this request's total.
        if (bLinkerFolderItemList == null){
            bLinkerFolderItemList = new ArrayList<>();
        }else {
            bLinkerFolderItemList.clear();
        }

        boolean isSend = false;
        int currentCount = 0;
        // isSend marks that the request for offset currentCount is already out, so each page is
        // asked for only once.
        for (; ; ) {
            synchronized (syncObj) {
                if (!isSend) {
                    commandBuilder.sendCommand(commandBuilder.buildSendCommand("0408", currentCount, path));
                    isSend = true;
                }
                try {
                    long currentTime = System.currentTimeMillis();
                    // Wait only if nothing new has arrived since the last count; if onUpdateList
                    // already added entries, the wait is skipped and the loop goes straight to
                    // recounting.
                    if (bLinkerFolderItemList.size() == currentCount) {
                        syncObj.wait(WAIT_TIME);
                    }
                    // Only a wait that runs the full 2000 ms counts as no reply and ends the loop;
                    // a notified or skipped wait takes less time.
                    if (System.currentTimeMillis() - currentTime >= WAIT_TIME) {
                        //超时处理
                        Log.e(TAG, "sync wait over time : " + WAIT_TIME);
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Growth means a page arrived, so the offset moves to the new size and the next
            // request is allowed. Example: with listCount 45 and 20 entries per reply, offsets 0,
            // 20 and 40 are sent and the loop ends at 45.
            if (bLinkerFolderItemList.size() != currentCount) {
                isSend = false;
                currentCount = bLinkerFolderItemList.size();
            }
            if (currentCount == 0 || currentCount == listCount) {
                break;
            }
        }

        // Success needs at least one entry and an exact match with the announced total; a timeout
        // partway, such as at 40 of 45, takes the retry path.
        if (!bLinkerFolderItemList.isEmpty() && currentCount == listCount) {
            //组装数据
            List<TabFileItem> datas = parseToTabFileItemList(bLinkerFolderItemList);
            callback.onFinish(datas);
        } else {
            clearData();
            retryOrOnError(callback, path);
        }
    }

    /**
     * Every entry becomes an unchecked, non-root TabFileItem carrying path, name, directory, cue,
     * SACD and track; a null input gives null.
     */
    private List<TabFileItem> parseToTabFileItemList(List<BLinkerFolderItem> bLinkerFolderItemList) {
        if (bLinkerFolderItemList == null){
            return null;
        }
        List<TabFileItem> tabFileItemList = new ArrayList<>();
        for (BLinkerFolderItem item : bLinkerFolderItemList) {
            TabFileItem tabFileItem = new TabFileItem();
            tabFileItem.setFilePath(item.getFilePath());
            tabFileItem.setFileName(item.getFileName());
            tabFileItem.setDir(item.isDir());
            tabFileItem.setCue(item.isCue());
            tabFileItem.setSacd(item.isSacd());
            tabFileItem.setTrack(item.getTrack());
            tabFileItem.setChecked(false);
            tabFileItem.setRoot(false);
            tabFileItemList.add(tabFileItem);
        }
        return tabFileItemList;
    }

    /**
     * Runs once per reply page and needs syncObj, which get releases only while waiting.
     */
    @Override
    public void onUpdateList(String value, int count) {
        synchronized (syncObj) {
            if (listCount != count) {
                listCount = count;
            }
            TypeToken<List<BLinkerFolderItem>> typeTokenTemp = new FolderTypeToken(this);
            Type typeTemp = typeTokenTemp.getType();
            List<BLinkerFolderItem> folderItemTemp = gson.fromJson(value, typeTemp);
            // A null parse result adds nothing but still wakes get, which then sees no growth.
            if (folderItemTemp != null){
                bLinkerFolderItemList.addAll(folderItemTemp);
            }
            syncObj.notifyAll();
        }
    }

    @Override
    public void onUpdateSongs(String value, int count) {

    }

    /**
     * Only the entries are emptied; listCount keeps the last announced total until the next reply
     * overwrites it.
     */
    @Override
    public void clearData() {
        bLinkerFolderItemList.clear();
    }
}
