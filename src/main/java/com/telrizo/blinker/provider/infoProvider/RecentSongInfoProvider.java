/*
 * Serves the recently played songs to a connected device as size-limited JSON pages under opcode
 * "a407", and plays them by index. The list is cached after the first page request until clearData
 * runs. Each item carries only the id, name and artist. Items are added until the text reaches
 * packetLimit - 12 bytes, and the item that crosses it is held back for the next page. The sync
 * flag is raised at position 0 and cleared with the final page.
 */
package com.telrizo.blinker.provider.infoProvider;

import com.telrizo.blinker.builder.BLinkerAnalysisBuilder;
import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentSongInfoProvider extends BLinkerInfoProvider{
    private static final String TAG = RecentSongInfoProvider.class.getSimpleName();
    /**
     * Null until the first page request, and again after clearData.
     */
    private List<Song> recentSongList = null;
    private SongQuery songDBManger = new SongQuery();;

    @Override
    public void clearData() {
        if (recentSongList!=null){
            recentSongList.clear();
            recentSongList=null;
        }
    }

    /**
     * The ids come from getRecentSongIds(), not from the cached recentSongList, so position indexes
     * that array. An empty array plays nothing.
     */
    @Override
    public void play(int position,int Messageposition, String... names) {
        Long[] recentIds = songDBManger.getRecentSongIds();
        if (recentIds.length != 0) {
            FiiOApplication.getMediaPlayerService().play(FiiOApplication.getAppContext(), recentIds,recentIds[position], Messageposition);
        }
    }

    public void sendRecentSongByPosition(FLBaseServer blinkerServerService, int position, int packetLimit) {
        if (recentSongList==null){
            recentSongList=songDBManger.getRecentSongs();
        }
        // Unlike the other page senders here, no 100 ms pause follows raising the flag on the
        // first page.
        if (position == 0) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(true);
        }

        JSONArray array = new JSONArray();
        JSONObject object = null;
        int index = 0;
        for (int i = position; i < recentSongList.size(); i++) {

            Song song = recentSongList.get(i);
            BLinkerSong styleSong = new BLinkerSong(song.getId(), song.getSong_name(), song.getSong_artist_name());

            try {
                object = new JSONObject(gson.toJson(styleSong));
            } catch (JSONException e) {
                e.printStackTrace();
                BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
                break;
            }
            array.put(object);
            index++;

            // Example: with packetLimit 300 and 90-byte items, three items make 274 bytes (under
            // 288), four make 365, so the page holds 3 items.
            if (array.toString().getBytes().length >= packetLimit - 12) {
                array.remove(index - 1);
                index--;
                break;
            }
        }

        // The total in the header is the full list size, not the page size.
        blinkerServerService.write(("a407" + BLinkerAnalysisBuilder.toHexStringSubZero(array.toString().length() + 12, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(recentSongList.size(), 4) + array.toString()).getBytes());
        // The flag is cleared once position plus this page's count reaches the list size.
        if (position + index == recentSongList.size()) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
        }
    }
}
