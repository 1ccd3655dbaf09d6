/*
 * Sends the player's current queue to a connected client in size-limited chunks and forwards play
 * requests to the media player service. The queue ids are read from the service at the start of a
 * sync and kept until the final chunk, then discarded so the next sync sees the current queue.
 * Each id is turned into an item according to the player flag, which decides whether it is looked
 * up as a song, a folder entry or an extra-list song.
 */
package com.telrizo.blinker.provider.infoProvider;

import com.telrizo.blinker.builder.BLinkerAnalysisBuilder;
import com.telrizo.blinker.enity.BLinkerCurListItem;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.service.MediaPlayerService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurListInfoProvider extends BLinkerInfoProvider {
    private static final String TAG = "CurListInfoProvider";
    private SongQuery songDBManger = new SongQuery();
    private ExtraListSongDbManager extraListSongDbManager = new ExtraListSongDbManager();
    /**
     * Queue snapshot shared by all chunks of one sync; null means the next call reads the queue
     * again.
     */
    private Long[] ids;
    private MediaPlayerService service = null;
    public CurListInfoProvider() {
        service = FiiOApplication.getMediaPlayerService();
    }

    /**
     * Picks the item source by player flag; position indexes both ids and, for folder playback,
     * the service's folder list.
     */
    private BLinkerCurListItem parseItem(Long[] ids, int position, int flag) {
        switch (flag) {
            case 1:
            case 2:
            case 3:
            case 10:
            case 18: {
                Song song = songDBManger.getSongById(ids[position]);
                return new BLinkerCurListItem(song, flag);
            }
            // folder list
            case 4: {
                // Folder entries are taken by position from the service's folder list; ids only
                // bound the loop in this case.
                List<TabFileItem> tabFileItemList =  FiiOApplication.getMediaPlayerService().getFolderMusicList();
                return new BLinkerCurListItem(tabFileItemList.get(position), flag);
            }
            case 5:
            case 6:
            {
                ExtraListSong extraListSong = extraListSongDbManager.loadById(ids[position]);
                return new BLinkerCurListItem(extraListSong, flag);
            }

        }

        // Any other flag yields null, which Gson writes as "null"; JSONObject rejects that with a
        // JSONException, so the chunk stops there and syncing is cleared.
        return null;
    }

    @Override
    public void clearData() {
        ids = null;
    }

    @Override
    public void play(int position, int maxLength, String... args) {
        // The position goes straight to the service; args and maxLength are unused.
        FiiOApplication.getMediaPlayerService().play(position);
    }

    public void playAll() {
        FiiOApplication.getMediaPlayerService().play(0);
    }

    public void sendCurListItemByPosition(FLBaseServer server, int position, int maxLength){
        if (ids == null) {
            ids = service.getQueue();
            // A missing or empty queue returns before anything is written or the syncing flag is
            // touched.
            if (ids == null || ids.length == 0) return;
        }
        // Unlike the other providers, there is no pause after raising the flag.
        if (position == 0) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(true);
        }
        // The flag is read on every chunk, so it decides how this chunk's items are parsed.
        int playListFlag = FiiOApplication.getMediaPlayerService().getPlayerFlag();
        BLinkerCurListItem BLinkerCurListItem = null;
        JSONArray mArray = new JSONArray();
        JSONObject obj = null;
        int i;
        for (i = position; i < ids.length; i++) {
            BLinkerCurListItem = parseItem(ids, i, playListFlag);
            try {
                obj = new JSONObject(gson.toJson(BLinkerCurListItem));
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
        String returnMessage = "a406"
                + BLinkerAnalysisBuilder.toHexStringSubZero(mArray.toString().length() + 12, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(ids.length, 4)
                + mArray.toString();
        server.write(returnMessage.getBytes());
        // After the last item, syncing ends and ids are dropped, so the next sync starts from a
        // fresh queue.
        if (position + i - position == ids.length) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
            clearData();
        }
    }
}
