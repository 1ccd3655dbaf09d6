/*
 * Serves the style list, and the songs of one style, to a connected device as size-limited JSON
 * pages, and starts playback of a style on a new worker thread. styleList is cached in the saved
 * style sort, with sort type 9 when the app language is Japanese. songList and curName hold the
 * songs of the last requested style and are package-visible. A play or playAll request that
 * arrives while threadRunning is set is dropped, not queued.
 */
package com.telrizo.blinker.provider.infoProvider;

import com.telrizo.blinker.builder.BLinkerAnalysisBuilder;
import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.enity.BLinkerStyle;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Style;
import app.util.SortSettings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风格列表及风格下歌曲的同步与播放
 */
public class StyleInfoProvider extends BLinkerInfoProvider {
    private static final String TAG = StyleInfoProvider.class.getSimpleName();

    SongQuery songDBManger = new SongQuery();

    List<Style> styleList ;
    List<Song> songList;
    /**
     * Key for songList. A page request with a different style name replaces both of them.
     */
    String curName;



    @Override
    public void clearData() {
        if (styleList != null) {
            styleList.clear();
            styleList = null;
        }
        if (songList != null) {
            songList = null;
        }
        curName = null;
    }



    @Override
    public void play(int position,int Messageposition, String... names) {
        if (names != null && names.length == 1) {
            if (threadRunning) {
                return;
            }
            new Thread(new StylePlayByNameTask(this, names,position,Messageposition)).start();
        }
    }

    /**
     * The name goes to StylePlayTask. The call returns at once and does nothing while another task
     * runs.
     */
    public void playAll(String name) {
        if (threadRunning) {
            return;
        }
        new Thread(new StylePlayTask(this, name)).start();
    }


    /**
     * Pages the songs of name under opcode "a414". A name different from the cached one reloads
     * songList first, so positions then index the new list.
     */
    public void sendSongByPosition(FLBaseServer blinkerServerService, String name, int position, int packetLimit) {

        if (!name.equals(curName)) {
            curName = name;
            songList= songDBManger.getSongsByStyle(curName);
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
        for (int i = position; i < songList.size(); i++) {
            Song song = songList.get(i);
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

            // The item that pushes the text to packetLimit - 12 bytes or more is removed, so the
            // next page starts with it.
            if (array.toString().getBytes().length >= packetLimit - 12) {
                array.remove(index - 1);
                index--;
                break;
            }
        }

        blinkerServerService.write(("a414" + BLinkerAnalysisBuilder.toHexStringSubZero(array.toString().length() + 12, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(songList.size(), 4) + array.toString()).getBytes());
        // The flag is cleared only when position plus this page's count reaches the song total.
        if (position + index == songList.size()) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
        }
    }

    /**
     * Pages the style list under opcode "a404". The list is loaded once and reused until
     * clearData.
     */
    public void sendStyleByPosition(FLBaseServer blinkerServerService, int position, int packetLimit) {

        if (styleList == null) {
            int sort_type = SortSettings.getStyleSort(FiiOApplication.getAppContext());
            if(LanguageUtils.isJapanese(FiiOApplication.getAppContext())){
                sort_type = 9;
            }
            styleList = songDBManger.getStyles(sort_type);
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
        for (int i = position; i < styleList.size(); i++) {
            Style style = styleList.get(i);
            BLinkerStyle style1 = new BLinkerStyle(style);
            try {
                object = new JSONObject(gson.toJson(style1));
            } catch (JSONException e) {
                e.printStackTrace();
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

        blinkerServerService.write(("a404" + BLinkerAnalysisBuilder.toHexStringSubZero(array.toString().length() + 12, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(styleList.size(), 4) + array.toString()).getBytes());
        // An empty style list at position 0 also clears the flag, since 0 + 0 equals the size.
        if (position + index == styleList.size()) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
        }
    }

}
