/*
 * Fetches the device's current play list page by page with command 0406 and converts it for the
 * caller. get sends the number of items received so far and waits on syncObj until onUpdateList
 * appends a page and records the total. It repeats until the count reaches listCount, then
 * delivers the converted list. A timeout, an interrupt or an incomplete list clears the items and
 * calls retryOrOnError.
 */
package com.telrizo.blinker.query;

import android.util.Log;

import com.telrizo.blinker.builder.BLinkerCommandBuilder;
import com.telrizo.blinker.enity.BLinkerCurListItem;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.SongFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CurListQuery extends IQuery {
    private static final String TAG = CurListQuery.class.getSimpleName();

    private List<BLinkerCurListItem> itemList = new ArrayList<>();

    public CurListQuery(BLinkerCommandBuilder commandBuilder) {
        super(commandBuilder);
    }

    @Override
    public void clearData() {
        listCount = 0;
        itemList.clear();
    }

    @Override
    public void get(QueryCallback callback, String name) {
    }

    @Override
    public void get(QueryCallback callback) {
        callback.onLoading();
        int size = 0;
        boolean hasSend = false;
        // Same paging as the other queries: one command per growth of itemList. A 2 s wait without
        // a notify, or an interrupt, ends the loop.
        do {
            synchronized (syncObj) {
                if (!hasSend) {
                    commandBuilder.sendCommand(commandBuilder.buildSendCommand("0406", size));
                    hasSend = true;
                }
                try {
                    long currentTime = System.currentTimeMillis();
                    syncObj.wait(2000L);
                    if (System.currentTimeMillis() - currentTime >= 2000L) {
                        Log.e(TAG, "sync wait over time : 2000");
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            if (itemList.size() != size) {
                size = itemList.size();
                hasSend = false;
            }
        } while (size != 0 && size != listCount);
        if (!itemList.isEmpty() && size == listCount) {
            callback.onFinish(parseBLinkerList(itemList));
        } else {
            clearData();
            retryOrOnError(callback);
        }
    }

    /**
     * The first item's flag decides the type of the whole list. Flag 4 makes tab file items; any
     * other flag makes Song objects.
     */
    private List parseBLinkerList(List<BLinkerCurListItem> source) {
        if (source.isEmpty()) {
            return Collections.emptyList();
        }
        if (source.get(0).getFlag() == 4) {
            List<Object> tabFileList = new ArrayList<>();
            for (BLinkerCurListItem item : source) {
                tabFileList.add(SongFactory.blinkerCurItemToTabFileItem(item));
            }
            return tabFileList;
        } else {
            List<Song> list = new ArrayList<>();
            for (int i = 0; i < source.size(); i++) {
                Song song = SongFactory.blinkerCurItemToSong(source.get(i));
                // Each song's id is its position in the list, so the third item gets id 2.
                song.setId((long) i);
                list.add(song);
            }
            return list;
        }
    }

    /**
     * A new converted list is built on every call; null means no items are cached.
     */
    public List getSongList() {
        if (itemList.isEmpty()) {
            return null;
        }
        return parseBLinkerList(itemList);
    }

    @Override
    public void onUpdateSongs(String data, int maxSize) {

    }

    @Override
    public void onUpdateList(String data, int maxSize) {
        synchronized (syncObj) {
            if (this.listCount != maxSize) {
                this.listCount = maxSize;
            }
            List<BLinkerCurListItem> list = gson.fromJson(data, new CurListTypeToken(this).getType());
            // Pages are only appended and never cleared here; itemList is emptied only by
            // clearData. A null parse result is skipped, but waiters are still notified.
            if (list != null) {
                itemList.addAll(list);
            }
            syncObj.notifyAll();
        }
    }
}
