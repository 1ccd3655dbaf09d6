/*
 * Bridges a remote link to the local music player: outgoing methods build text commands (a
 * four-character code, a length field, then an optional payload) and write their bytes through the
 * shared FLBaseServer, and incoming receive* methods act on the player, volume, playlists or
 * settings. Library paging and play requests go to one cached info provider per source, each
 * handed the same server so it can write its own replies. The listSyncing flag, set from outside,
 * mutes media control and duration updates while it is true. clearData tears everything down and
 * recreates nothing, so it is meant as the last call on an instance.
 */
package com.telrizo.blinker.provider;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.telrizo.blinker.builder.BLinkerAnalysisBuilder;
import com.telrizo.blinker.enity.BLinkerSetting;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.provider.infoProvider.AlbumInfoProvider;
import com.telrizo.blinker.provider.infoProvider.AllSongInfoProvider;
import com.telrizo.blinker.provider.infoProvider.ArtistInfoProvider;
import com.telrizo.blinker.provider.infoProvider.CurListInfoProvider;
import com.telrizo.blinker.provider.infoProvider.FolderInfoProvider;
import com.telrizo.blinker.provider.infoProvider.ImageProvider;
import com.telrizo.blinker.provider.infoProvider.PlayListInfoProvider;
import com.telrizo.blinker.provider.infoProvider.RecentSongInfoProvider;
import com.telrizo.blinker.provider.infoProvider.StyleInfoProvider;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.dao.PlayListDbManager;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.util.CharacterParser;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.PlayListManager;
import com.telrizo.product.DeviceManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BLinkerProvider {
    private static final String TAG = "BLinkerProvider";
    /**
     * While true, receiveMediaControl ignores commands and sendDuration sends nothing; only
     * setListSyncing turns it on, and clearData resets it to false.
     */
    private boolean listSyncing = false;
    /**
     * The one transport for every command built here and by the info providers that receive it as
     * a parameter.
     */
    private FLBaseServer manager;

    private AllSongInfoProvider allSongInfoProvider = new AllSongInfoProvider();
    private ArtistInfoProvider artistInfoProvider = new ArtistInfoProvider();
    private AlbumInfoProvider albumInfoProvider = new AlbumInfoProvider();
    private StyleInfoProvider styleInfoProvider= new StyleInfoProvider();
    private FolderInfoProvider folderInfoProvider = new FolderInfoProvider();
    private PlayListInfoProvider playListInfoProvider = new PlayListInfoProvider();
    private CurListInfoProvider curListInfoProvider = new CurListInfoProvider();
    private RecentSongInfoProvider recentSongInfoProvider = new RecentSongInfoProvider();
    /**
     * Built in the constructor because it needs the server; unlike the other providers it also
     * owns something that quit() must stop in clearData.
     */
    private ImageProvider imageProvider;
    private BLinkerSetting bLinkerSetting;
    
    Gson gson = new Gson();

    /**
     * Listeners told about every setting the remote side changes; add and remove check membership
     * first, so a listener is held at most once.
     */
    private List<BLinkerControlImpl.BLinkerSettingCallBack> settingCallBackList = new ArrayList<>();

    public BLinkerProvider(FLBaseServer manager) {
        this.manager = manager;
        // buildProvider returns the setting itself, so the built object is what gets stored.
        bLinkerSetting = new BLinkerSetting().buildProvider();
        imageProvider = new ImageProvider(manager);
    }

    public void addBLinkerSettingCallBack(BLinkerControlImpl.BLinkerSettingCallBack callBack) {
        if (!settingCallBackList.contains(callBack)) {
            settingCallBackList.add(callBack);
        }
    }

    public void removeBLinkerSettingCallBack(BLinkerControlImpl.BLinkerSettingCallBack callBack) {
        if (settingCallBackList.contains(callBack)) {
            settingCallBackList.remove(callBack);
        }
    }


    /**
     * 清理数据
     */
    public void clearData() {
        if (allSongInfoProvider != null) {
            allSongInfoProvider.clearData();
            allSongInfoProvider = null;
        }
        if (artistInfoProvider != null) {
            artistInfoProvider.clearData();
            artistInfoProvider = null;
        }
        if (albumInfoProvider != null) {
            albumInfoProvider.clearData();
            albumInfoProvider = null;
        }
        if (styleInfoProvider != null) {
            styleInfoProvider.clearData();
            styleInfoProvider = null;
        }
        if (folderInfoProvider != null) {
            folderInfoProvider.clearData();
            folderInfoProvider = null;
        }
        if (playListInfoProvider != null) {
            playListInfoProvider.clearData();
            playListInfoProvider = null;
        }
        if (curListInfoProvider != null) {
            curListInfoProvider.clearData();
            curListInfoProvider = null;
        }
        if (recentSongInfoProvider != null) {
            recentSongInfoProvider.clearData();
            recentSongInfoProvider = null;
        }
        if (imageProvider != null) {
            imageProvider.clearData();
            imageProvider.quit();
            imageProvider = null;
        }
        clearBLinkerSettingCallback();
        bLinkerSetting = null;
        listSyncing = false;
    }

    public void clearBLinkerSettingCallback(){
        settingCallBackList.clear();
    }

    /**
     * The isLove argument is used only in the log line: the playing song is passed to updateMyLove
     * with true and the current queue type, and nothing happens when no song is playing.
     */
    public void onSetPlayingSongLove(boolean isLove) {
        Log.i(TAG, "onSetPlayingSongLove: " +isLove);
        Song song = FiiOApplication.getMediaPlayerService().getPlayingSong();
        if (song == null){
            return;
        }
        int playQueueType = FiiOApplication.getMediaPlayerService().getPlayerFlag();
        PlayListManager.getInstant().updateMyLove(song,playQueueType,true);
    }


    public void sendBLinkerSetting() {
        if(bLinkerSetting == null){
            return;
        }
        // Rebuilt right before serialising so the JSON reflects current local values.
        bLinkerSetting.buildProvider();
        String cmd = "a501";
        String jsonStr = gson.toJson(bLinkerSetting);
        // The length counts the whole command: the JSON length plus 8 for the four-character code
        // and the four-character length field, so a 40-character JSON gives a length of 48.
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero((jsonStr.toString().length() + 8),4);
        cmd += jsonStr;
        manager.write(cmd.getBytes());

        // Spaces the two writes by 100 ms; an interrupt is only printed, and the memory-type
        // message is still sent.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        cmd = "a503";
        // 12 is 8 for the header plus the four-character value field that follows.
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(12,4);
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(bLinkerSetting.getMemoryType(),4);
        manager.write(cmd.getBytes());

    }

    /**
     * Reports the current STREAM_MUSIC volume; with volume 7 the command is a502, a length field
     * for 12, then a four-character field for 7.
     */
    public void sendCurrentVolume() {
        AudioManager audioManager = (AudioManager) FiiOApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        String cmd = "a502";
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(12, 4);
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(current, 4);
        manager.write(cmd.getBytes());
    }


    public void sendMountEvent(int event) {
        // The cached folder listing is dropped before the event is reported, so folder requests
        // after a mount change reload it; the null check keeps this working after clearData.
        if (folderInfoProvider != null){
            folderInfoProvider.clearData();
        }
        String cmd = "a602";
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(12, 4);
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(event,4);
        manager.write(cmd.getBytes());
    }

    public void sendPlayingCover(int width) {
        imageProvider.sendImageData(width);
    }


    /**
     * Clears the caches of all songs, artists, albums, styles and recent songs, leaving folder,
     * playlist and current-list caches as they are, then sends a bare a601 whose length of 8 is
     * the header alone.
     */
    public void sendUpdateDataBaseMsg() {
        if (allSongInfoProvider != null){
            allSongInfoProvider.clearData();
        }
        if (artistInfoProvider != null){
            artistInfoProvider.clearData();
        }

        if (albumInfoProvider != null){
            albumInfoProvider.clearData();
        }

        if (styleInfoProvider != null){
            styleInfoProvider.clearData();
        }

        if (recentSongInfoProvider != null){
            recentSongInfoProvider.clearData();
        }


        String cmd = "a601";
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(8, 4);
        manager.write(cmd.getBytes());
    }


    public void receiveMediaControl(int action) {
        // Checked first so nothing reaches the player during a list sync.
        if (listSyncing) {
            return;
        }
        MediaPlayerService mediaPlayerService = FiiOApplication.getMediaPlayerService();
        if (mediaPlayerService == null || mediaPlayerService.getPlayingSong() == null){
            return;
        }
        // 0 toggles play and pause, 1 skips forward, 2 skips back; any other action is ignored.
        switch (action) {
            case 0:
                mediaPlayerService.playOrPause();
                break;
            case 1:
                mediaPlayerService.next(FiiOApplication.getAppContext());
                break;
            case 2:
                mediaPlayerService.previous(FiiOApplication.getAppContext());
                break;
        }
    }


    /**
     * A null playListName means the love list: the song goes through updateMyLove and the reply
     * code is a445, otherwise it is inserted into the named list and the reply is a435. When no
     * song is playing nothing is sent at all.
     */
    public void receiveAddPlayingSongToPlayList(String playListName) {
        PlayListManager playListManager = PlayListManager.getInstant();
        Song song = FiiOApplication.getMediaPlayerService().getPlayingSong();
        if (song == null){
            return;
        }
        int playQueueType = FiiOApplication.getMediaPlayerService().getPlayerFlag();
        boolean newItem = false;
        if (playListName != null){
            newItem = playListManager.insertSongIntoPlayList(song, playQueueType, playListName);
        }else {
            newItem = playListManager.updateMyLove(song, playQueueType, false);
        }

        // Only a newly added item refreshes the playlist cache; in the love-list case the name
        // passed is null.
        if (newItem){
            playListInfoProvider.updateData(playListName);
        }

        String cmd = playListName != null ? "a435" :"a445";
        // Length 9 is the 8-character header plus a one-character 1 or 0 result.
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(9,4);
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(newItem ? 1 : 0,1);
        manager.write(cmd.getBytes());
    }

    /**
     * The requested mode is only logged; the player's notiChangeModel is called without it.
     */
    public void receivePlayMode(int playMode) {
        Log.i(TAG, "receivePlayMode: receive PlayMode "+playMode);
        FiiOApplication.getMediaPlayerService().notiChangeModel();
    }

    public void receiveVolumeUpdate(int volume) {
        // Devices reporting isM15 ignore remote volume changes and send no reply.
        if (DeviceManager.getInstance().isM15()){
            Log.e(TAG, "receiveVolumeUpdate: M15 unsupport volume control !");
            return;
        }
        AudioManager audioManager = (AudioManager) FiiOApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 sets the volume without extra AudioManager behaviour; the follow-up
        // sendCurrentVolume reads the level back, so the remote side gets the value the system
        // actually applied.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        sendCurrentVolume();

    }

    public void seek(int position) {
        // Seeking goes through a broadcast to the player service rather than a direct call, with
        // flag 8 and the position under seekToMsec.
        Intent controlService = new Intent("com.telrizo.music.service.meidaplayer");
        controlService.putExtra("flag", 8);
        controlService.putExtra("seekToMsec", position);
        FiiOApplication.getAppContext().sendBroadcast(controlService);
    }

    public void receiveSetting(int type, int value) {
        Log.i(TAG, "receiveSetting: target : "+type + " value : "+value);
        // Null after clearData, in which case the update is dropped; otherwise each listener
        // receives the same mutable setting object.
        if (bLinkerSetting != null){
            bLinkerSetting.setLocalSettingValue(type,value);
            for (BLinkerControlImpl.BLinkerSettingCallBack callBack : settingCallBackList) {
                callBack.onSettingUpdate(bLinkerSetting);
            }
        }
    }

    /**
     * A playlist is inserted only when no list of that name exists, and isCreated mirrors
     * insert2's result, so a duplicate name or a failed insert both reply 0. On success the
     * provider is told of the new list before its data for that name is loaded.
     */
    public void receiveCreatePlayList(String listName) {
        PlayListDbManager playListDbManager = new PlayListDbManager();

        boolean isCreated = false;

        if (!playListDbManager.isPlayListExist(listName)) {
            PlayList playList = getPlayListByPlayListName(listName);
            isCreated = playListDbManager.insert2(playList);
        }
        if (isCreated){
            playListInfoProvider.afterCreatePlayList();
            playListInfoProvider.updateData(listName);
        }

        String cmd = "a425";
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(9,4);
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(isCreated ? 1 : 0,1);
        manager.write(cmd.getBytes());
    }

    /**
     * Builds an unsaved PlayList whose name sort key comes from the spelling CharacterParser gives
     * for the name, turned into a number by ThreeStringToAscii and convertToInt with 0 as
     * fallback; if any step throws, 900000000 is used instead. The name "favorite" gets id 0 and a
     * key of -1, the last check overriding whatever was computed.
     */
    private static PlayList getPlayListByPlayListName(String name) {
        PlayList playList = new PlayList();
        playList.setPlaylist_name(name);
        if (name.equals("favorite")) {
            playList.setId(0L);
        }
        try {
            String all = CommonUtil.ThreeStringToAscii(CharacterParser.getInstance().getSelling(name));
            int asc = CommonUtil.convertToInt(all, 0);
            playList.setPlaylist_name_asscll(asc);
        } catch (Exception e) {
            playList.setPlaylist_name_asscll(900000000);
        }
        if (name.equals("favorite")) {
            playList.setPlaylist_name_asscll(-1);
        }
        playList.setPlayList_is_selected(false);
        return playList;
    }

    /**
     * Routes a play request by source type: 1 all songs, 2 artist, 3 album, 10 style, 4 folder, 5
     * and 6 playlists, 13 and 18 recent songs, 0 the current list. Unknown types do nothing, and
     * only some providers receive the name.
     */
    public void play(int index,int fromType, String name){
        switch (fromType) {
            case 1:
                allSongInfoProvider.play(index, fromType);
                break;
            case 2:
                artistInfoProvider.play(index,fromType,name);
                break;
            case 3:
                albumInfoProvider.play(index,fromType,name);
                break;
            case 10:
                styleInfoProvider.play(index,fromType,name);
                break;
            case 4:
                folderInfoProvider.play(index,fromType,name);
                break;
            case 5:
            case 6:
                playListInfoProvider.play(index,fromType,name);
                break;
            case 13:
            case 18:
                recentSongInfoProvider.play(index,fromType);
                break;
            case 0:
                curListInfoProvider.play(index,0);//在这个页面中暂时不管from_type
                break;
        }
    }

    /**
     * Handles fewer source types than play: playlist and recent types fall through and nothing is
     * played.
     */
    public void playAll(int fromType, String name){
        switch (fromType) {
            case 1:
                allSongInfoProvider.playAll();
                break;
            case 2:
                artistInfoProvider.playAll(name);
                break;
            case 3:
                albumInfoProvider.playAll(name);
                break;
            case 10:
                styleInfoProvider.playAll(name);
                break;
            case 4:
                folderInfoProvider.playAll();
                break;
            case 0:
                curListInfoProvider.playAll();
                break;
        }
    }

    /**
     * Returns only when there is neither a song nor a state; the song and its love flag are added
     * together, the state only when it is not -1. With no song and state 2 the payload is just the
     * state key; the song is stored as its JSON string, not as a nested object.
     */
    public void sendPlayingInfo(Song song, boolean isLove, int playState) {
        if (song == null && playState == - 1) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        if (song != null){
            try {
                jsonObject.put("song", song.toJsonString());
                jsonObject.put("love", isLove);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (playState != -1){
            try {
                jsonObject.put("state", playState);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A JSONException is only printed, so the message still goes out with whatever keys were
        // added.
        String cmd = "a202";
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero((jsonObject.toString().length() + 8),4);
        cmd += jsonObject.toString();
        manager.write(cmd.getBytes());
    }

    /**
     * Suppressed during list sync; the duration goes in an eight-character field, so the length is
     * 16.
     */
    public void sendDuration(int duration) {
        if (listSyncing){
            return;
        }
        String cmd = "a103";
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(16,4);
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(duration, 8);
        manager.write(cmd.getBytes());
    }

    /**
     * Length 12 covers the header plus a four-character play-mode field.
     */
    public void sendPlayMode(int playMode) {
        String cmd = "a102";
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(12,4);
        cmd += BLinkerAnalysisBuilder.toHexStringSubZero(playMode, 4);
        manager.write(cmd.getBytes());
    }

    /**
     * The paging methods below only delegate, passing the server so each provider writes its own
     * replies for the requested start position and count.
     */
    public void sendPlayListByPosition(int startPosition, int count) {
        playListInfoProvider.sendPlayListByPosition(manager,startPosition,count);
    }

    public void sendPlayListSongByListName(String listName,int startPosition, int count) {
        playListInfoProvider.sendPlayListSongByListName(manager,listName,startPosition,count);
    }
    
    public void sendRecentAddSongByPosition(int startPosition, int count){
        recentSongInfoProvider.sendRecentSongByPosition(manager,startPosition,count);
    }

    public void sendFolderItemByPosition(String path, int startPosition, int count) {
        folderInfoProvider.sendFolderByPosition(manager,path,startPosition,count);
    }

    public void sendArtistByPosition(int startPosition, int count) {
        artistInfoProvider.sendArtistByPosition(manager,startPosition,count);
    }

    public void sendArtistSongByNameAndPosition(String name, int startPosition, int count) {
        artistInfoProvider.sendSongByPosition(manager,name,startPosition,count);
    }

    public void sendStyleSongByNameAndPosition(String name, int startPosition, int count) {
        styleInfoProvider.sendSongByPosition(manager,name,startPosition,count);
    }
    public void sendStyleByPosition(int startPosition, int count) {
        styleInfoProvider.sendStyleByPosition(manager,startPosition,count);
    }

    public void sendAlbumSongByNameAndPosition(String name, int startPosition, int count) {
        albumInfoProvider.sendSongByPosition(manager,name,startPosition,count);
    }
    public void sendAlbumByPosition(int startPosition, int count) {
        albumInfoProvider.sendAlbumByPosition(manager,startPosition,count);
    }

    public void sendAllSongByPosition(int startPosition, int count) {
        allSongInfoProvider.sendAllSongByPosition(manager,startPosition,count);
    }

    public void sendCurList(int startPosition, int count) {
        curListInfoProvider.sendCurListItemByPosition(manager,startPosition,count);
    }

    /**
     * Only external code turns syncing on or off; this class reads the flag but never sets it to
     * true.
     */
    public void setListSyncing(boolean listSyncing) {
        this.listSyncing = listSyncing;
    }
}
