/*
 * Serves the playlists, and the songs of one playlist, to a connected device page by page, and
 * starts playback of a playlist. Two caches persist between calls: the playlist list, and the
 * songs of the current list (extraListSongs, keyed by curListName). A client can therefore page
 * with growing positions, and only the first request for a different list queries the database.
 * Each page is a JSON array preceded by an opcode, a length and the total item count, kept under
 * the caller's packetLimit. The shared sync flag is raised at position 0 and lowered when the last
 * item goes out.
 */
package com.telrizo.blinker.provider.infoProvider;

import com.telrizo.blinker.builder.BLinkerAnalysisBuilder;
import com.telrizo.blinker.enity.BLinkerExtraListSong;
import com.telrizo.blinker.enity.BLinkerPlayList;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.dao.PlayListDbManager;
import com.telrizo.music.util.CharacterParser;
import com.telrizo.music.util.CommonUtil;
import app.playlist.presenter.PlayListController;
import app.util.SortSettings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayListInfoProvider extends BLinkerInfoProvider {
    private static final String TAG = PlayListInfoProvider.class.getSimpleName();

    /**
     * Null means the playlists will be loaded and sorted on the next page request.
     */
    private List<PlayList> playLists = null;
    private List<ExtraListSong> extraListSongs = null;
    private PlayListDbManager playListDBManager = new PlayListDbManager();
    private ExtraListSongDbManager extraListSongDbManager = new ExtraListSongDbManager();


    //当前正在请求的歌单名
    private String curListName;

    /**
     * Builds an in-memory favourites entry with id -1, a name code of -1, and selection turned
     * off.
     */
    private static PlayList getMyLovePlayList() {
        PlayList myLovePlayList = new PlayList();
        myLovePlayList.setPlaylist_name("favorite");
        myLovePlayList.setId(-1L);
        try {
            String ascillStr = CharacterParser.getInstance().getSelling("favorite");
            ascillStr = CommonUtil.ThreeStringToAscii(ascillStr);
            myLovePlayList.setPlaylist_name_asscll(CommonUtil.convertToInt(ascillStr, 0));
        } catch (Exception e) {
            myLovePlayList.setPlaylist_name_asscll(900000000);
        }
        myLovePlayList.setPlaylist_name_asscll(-1);
        myLovePlayList.setPlayList_is_selected(false);
        return myLovePlayList;
    }

    /**
     * Drops the playlist cache, so the next sendPlayListByPosition reloads and re-sorts the lists.
     */
    public void afterCreatePlayList() {
        if (playLists != null) {
            playLists.clear();
            playLists = null;
        }
    }

    @Override
    public void clearData() {
        if (playLists != null) {
            playLists.clear();
            playLists = null;
        }
        if (extraListSongs != null) {
            extraListSongs.clear();
            extraListSongs = null;
        }
        curListName = null;
        if (playListDBManager != null) {
            playListDBManager = null;
        }
        if (extraListSongDbManager != null) {
            extraListSongDbManager = null;
        }
    }

    @Override
    public void play(int position,int Messageposition, String... names) {
        if (names != null && names.length == 1) {
            List<ExtraListSong> songs = null;
            if (names[0].equals(curListName)) {
                songs = this.extraListSongs;
            } else if ("我的最爱".equals(names[0])) {
                songs = extraListSongDbManager.queryFavouriteOrdered(6);
            } else {
                songs = extraListSongDbManager.queryByPlayListNameOrdered(names[0], 6);
            }
            Long[] ids = null;
            if (songs.isEmpty()) {
                return;
            }
            ids = new Long[songs.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = songs.get(i).getId();
            }
            FiiOApplication.getMediaPlayerService().play(FiiOApplication.getAppContext(), ids, ids[position], Messageposition);
        }
    }


    /**
     * Sends one page starting at position. Items are added until the JSON text reaches packetLimit
     * - 12 bytes; the item that crosses that limit is removed and left for the next page. Example:
     * with packetLimit 512 and 150-byte entries, three items make 454 bytes, four make 605, so the
     * page holds 3 items. An item over the limit on its own gives an empty page.
     */
    public void sendPlayListByPosition(FLBaseServer blinkerServerService, int position, int packetLimit) {
        if (playLists == null) {
            int sort_type = SortSettings.getPlaylistSort(FiiOApplication.getAppContext());
            playLists = playListDBManager.getPlayListListOrderByCode(sort_type);
            // The lists are loaded in the saved playlist sort and then sorted again by
            // PlayListController using the same type.
            playLists = PlayListController.sortPlayLists(playLists, sort_type);
        }
        if (position == 0) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(true);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        JSONArray array = new JSONArray();
        JSONObject object = null;
        int index = 0;
        for (int i = position; i < playLists.size(); i++) {
            PlayList playList = playLists.get(i);
            BLinkerPlayList song = new BLinkerPlayList(playList);
            try {
                object = new JSONObject(gson.toJson(song));
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
            array.put(object);
            index++;

            // The size is measured in encoded bytes, which is more than the character count for
            // non-ASCII names.
            if (array.toString().getBytes().length >= packetLimit - 12) {
                array.remove(index - 1);
                index--;
                break;
            }
        }

        // The value 12 matches the opcode plus the two width-4 fields in front of the array. The
        // total count lets the device know how many items to expect.
        blinkerServerService.write(("a405" + BLinkerAnalysisBuilder.toHexStringSubZero(array.toString().length() + 12, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(playLists.size(), 4) + array.toString()).getBytes());
        // The flag is cleared only when this page reaches the end. An empty list requested at
        // position 0 also clears it, because 0 + 0 equals the size.
        if (position + index == playLists.size()) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
        }

    }

    /**
     * Songs are reloaded only when listName changes. "我的最爱" is loaded through
     * queryFavouriteOrdered(6) and any other name through queryByPlayListNameOrdered.
     */
    public void sendPlayListSongByListName(FLBaseServer blinkerServerService, String listName, int position, int packetLimit) {
        if (!listName.equals(curListName)) {
            curListName = listName;
            if ("我的最爱".equals(listName)){
                extraListSongs = extraListSongDbManager.queryFavouriteOrdered(6);
            }else {
                extraListSongs = extraListSongDbManager.queryByPlayListNameOrdered(listName, 6);
            }
        }
        if (position == 0) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(true);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        JSONArray array = new JSONArray();
        JSONObject object = null;
        int index = 0;
        for (int i = position; i < extraListSongs.size(); i++) {
            ExtraListSong extraListSong = extraListSongs.get(i);
            BLinkerExtraListSong song = new BLinkerExtraListSong(extraListSong);
            try {
                object = new JSONObject(gson.toJson(song));
            } catch (JSONException e) {
                e.printStackTrace();
                // A serialization error clears the flag, and the items collected so far are still
                // sent.
                BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
                break;
            }
            array.put(object);
            index++;

            if (array.toString().getBytes().length >= packetLimit - 12) {
                array.remove(index - 1);
                index--;
                break;
            }
        }

        blinkerServerService.write(("a415" + BLinkerAnalysisBuilder.toHexStringSubZero(array.toString().length() + 12, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(extraListSongs.size(), 4) + array.toString()).getBytes());

        // Ends the sync only when the current list's last song has been sent; earlier pages leave
        // the flag raised.
        if (position + index == extraListSongs.size()) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
        }
    }

    /**
     * 刷新当前歌单的歌曲，listName 为 null 时刷新“我的最爱”
     */
    public void updateData(String listName) {
        // Reloads only when listName is the list now cached. A null listName refreshes the
        // favourites when the current list is named "我的最爱" or "favorite". In every other case the
        // cache is left alone.
        if ((listName != null && curListName != null && curListName.equals(listName)) || (listName == null && "我的最爱".equals(curListName))||(listName==null&&"favorite".equals(curListName))) {
            if (listName==null){
                extraListSongs= extraListSongDbManager.queryFavouriteOrdered(6);
            }else {
                extraListSongs = extraListSongDbManager.queryByPlayListNameOrdered(listName, 6);
            }
        }
    }
}
