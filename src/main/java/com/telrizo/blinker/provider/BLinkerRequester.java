/*
 * Wraps the link to a remote music server. Requests are turned into command codes by
 * BLinkerCommandBuilder and sent, and replies come back through the on* methods, which update
 * local state and notify registered callbacks. Library lists are fetched through per-category
 * query objects kept in fields: each get* method returns a query's cached list when it has one,
 * and otherwise creates a fresh query and starts it. onUpdateList routes each reply page to the
 * matching query by its reply code. DataHolder keeps the last known song, love flag, play state
 * and play mode, and bLinkerSetting keeps the last server settings. clearData resets all of this
 * and drops every listener, so callers must register again afterwards.
 */
package com.telrizo.blinker.provider;

import android.content.Intent;
import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.blinker.builder.BLinkerCommandBuilder;
import com.telrizo.blinker.enity.BLinkerAlbum;
import com.telrizo.blinker.enity.BLinkerArtist;
import com.telrizo.blinker.enity.BLinkerSetting;
import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.enity.BLinkerStyle;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.query.AlbumQuery;
import com.telrizo.blinker.query.AllSongQuery;
import com.telrizo.blinker.query.ArtistQuery;
import com.telrizo.blinker.query.CurListQuery;
import com.telrizo.blinker.query.FolderQuery;
import com.telrizo.blinker.query.IQuery;
import com.telrizo.blinker.query.ImageQuery;
import com.telrizo.blinker.query.PlayListQuery;
import com.telrizo.blinker.query.PlayListSongQuery;
import com.telrizo.blinker.query.RecentSongQuery;
import com.telrizo.blinker.query.StyleQuery;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BLinker请求者（封装者）
 */
public class BLinkerRequester {

    private final static String TAG = "BLinkerRequester";

    /**
     * Server handle given at construction. The command builder is built from it, and clearData
     * sets this field to null.
     */
    private FLBaseServer manager;
    /**
     * Created once in the constructor and never replaced. References returned by getDataHolder
     * therefore stay valid across clearData, which only resets the holder's fields.
     */
    private DataHolder dataHolder;
    private BLinkerCommandBuilder commandBuilder;

    /**
     * These query fields double as caches. Null means nothing has been requested yet or the cache
     * was dropped, and onUpdateList discards replies whose query field is null.
     */
    private AllSongQuery allSongQuery;
    private ArtistQuery artistQuery;
    private AlbumQuery albumQuery;
    private StyleQuery styleQuery;
    private FolderQuery folderQuery;
    private PlayListQuery playListQuery;
    private PlayListSongQuery playListSongQuery;
    private CurListQuery curListQuery;
    private ImageQuery imageQuery;
    private RecentSongQuery recentSongQuery;

    /**
     * Both listener lists ignore a duplicate add, so each registered callback is notified once per
     * event. clearData empties both lists.
     */
    private List<BLinkerControlImpl.BLinkerSettingCallBack> settingCallBackList = new ArrayList<>();
    private List<PlaybackListener> playbackStateChangeListeners = new ArrayList<>();
    /**
     * Last settings parsed from the server, or null until the first onUpdateBLinkerSetting and
     * again after clearData.
     */
    private BLinkerSetting bLinkerSetting;

    /**
     * One-shot receiver for the result of createPlayList. onCreatePlayList calls it once and then
     * sets it to null.
     */
    private BLinkerPlayListCallback playListCallback;

    /**
     * The command builder is bound to the same server object, and every request method sends
     * through it.
     */
    public BLinkerRequester(FLBaseServer manager) {
        this.manager = manager;
        dataHolder = new DataHolder();
        commandBuilder = new BLinkerCommandBuilder(manager);
    }

    public DataHolder getDataHolder() {
        return dataHolder;
    }

    public void addBLinkerSettingCallBack(BLinkerControlImpl.BLinkerSettingCallBack settingCallBack) {
        if (!settingCallBackList.contains(settingCallBack))
            settingCallBackList.add(settingCallBack);
    }

    public void removeBLinkerSettingCallBack(BLinkerControlImpl.BLinkerSettingCallBack settingCallBack) {
        settingCallBackList.remove(settingCallBack);
    }

    public void clearBLinkerSettingCallback() {
        settingCallBackList.clear();
    }

    public BLinkerSetting getbLinkerSetting() {
        return bLinkerSetting;
    }

    /**
     * Mutable snapshot of playback state, shared with callers through getDataHolder. Before the
     * first clear, the int fields hold Java's default 0; clear sets them to -1. So on a fresh
     * holder a reported state of 0 is not a change, but after clear it is.
     */
    public class DataHolder {
        Song playingSong;
        boolean isLove;
        int playState;
        int playMode;

        public int getPlayMode() {
            return playMode;
        }

        public void setPlayMode(int playMode) {
            this.playMode = playMode;
        }

        public Song getPlayingSong() {
            return playingSong;
        }

        public void setPlayingSong(Song playingSong) {
            this.playingSong = playingSong;
        }

        public void setLove(boolean love) {
            isLove = love;
        }

        public boolean isLove() {
            return isLove;
        }

        public int getPlayState() {
            return playState;
        }

        public void setPlayState(int playState) {
            this.playState = playState;
        }

        /**
         * Resets to the values used before any server report. Because playState becomes -1, a
         * following report of state 0 counts as a change in onUpdatePlayingInfo.
         */
        public void clear() {
            playingSong = null;
            isLove = false;
            playState = -1;
            playMode = -1;
        }
    }

    /**
     * Returns -1 when no settings have been received, or after clearData, so callers can tell
     * "unknown" apart from a real level.
     */
    public int getServerMaxVolume() {
        if (bLinkerSetting != null)
            return bLinkerSetting.getMaxVolume();
        return -1;
    }

    public int getServerCurrentVolume() {
        if (bLinkerSetting != null)
            return bLinkerSetting.getCurrentVolume();
        return -1;
    }

    /**
     * 添加监听者
     */
    public void addPlayBackStateChangeListener(PlaybackListener playbackListener) {
        if (!playbackStateChangeListeners.contains(playbackListener))
            playbackStateChangeListeners.add(playbackListener);
    }

    /**
     * 移除监听者
     */
    public void removePlayBackStateChangeListener(PlaybackListener playbackListener) {
        if (playbackStateChangeListeners.contains(playbackListener))
            playbackStateChangeListeners.remove(playbackListener);
    }

    /**
     * 清空监听者列表
     */
    public void clearPlayBackStateChangeListener() {
        playbackStateChangeListeners.clear();
    }

    /**
     * 清空数据
     */
    public void clearData() {

        Log.i(TAG, "BLinkerRequester clearData >>>> ");

        // The holder object itself is kept and only reset, so references handed out earlier still
        // point at it.
        if (dataHolder != null)
            dataHolder.clear();

        // Each cached query drops its data before its field is nulled. The next get* call then
        // builds a new query and asks the server again.
        if (allSongQuery != null) {
            allSongQuery.clearData();
            allSongQuery = null;
        }

        if (artistQuery != null) {
            artistQuery.clearData();
            artistQuery = null;
        }

        if (albumQuery != null) {
            albumQuery.clearData();
            albumQuery = null;
        }

        if (styleQuery != null) {
            styleQuery.clearData();
            styleQuery = null;
        }

        if (folderQuery != null) {
            folderQuery.clearData();
            folderQuery = null;
        }

        if (playListQuery != null) {
            playListQuery.clearData();
            playListQuery = null;
        }

        if (playListSongQuery != null) {
            playListSongQuery.clearData();
            playListSongQuery = null;
        }

        if (curListQuery != null) {
            curListQuery.clearData();
            curListQuery = null;
        }

        if (recentSongQuery != null) {
            recentSongQuery.clearData();
            recentSongQuery = null;
        }

        // Settings are forgotten too, so both volume getters return -1 until
        // onUpdateBLinkerSetting runs again.
        if (bLinkerSetting != null)
            bLinkerSetting = null;

        if (imageQuery != null){
            imageQuery.clearData();
            imageQuery = null;
        }

        // A pending createPlayList callback is dropped without being called.
        if (playListCallback != null){
            playListCallback = null;
        }

        // All settings and playback listeners are removed; further updates reach only listeners
        // registered after this call.
        clearBLinkerSettingCallback();
        clearPlayBackStateChangeListener();
        manager = null;
    }

    /**
     * 获取专辑列表
     */
    public void getAlbumList(IQuery.QueryCallback callback) {
        // Locks on this object while checking and replacing albumQuery. A non-null list from the
        // existing query is handed to the callback at once and no request is sent. Otherwise a new
        // query replaces the field and starts a request.
        synchronized (this) {
            if (albumQuery != null) {
                List<BLinkerAlbum> albumList = albumQuery.getAlbumList();
                if (albumList != null) {
                    callback.onFinish(albumList);
                    return;
                }
            }
            // The old query is replaced without calling its clearData. Once the field points at
            // the new query, onUpdateList sends the a403 reply pages to the new one.
            albumQuery = new AlbumQuery(commandBuilder);
            albumQuery.get(callback);
        }
    }

    /**
     * 根据专辑获取歌曲列表
     */
    public void getAlbumSongByAlbum(IQuery.QueryCallback callback, String album) {
        // Runs without the lock used by getAlbumList. An album's songs are looked up in the
        // existing AlbumQuery, so song lists for several albums share one query object. On a miss,
        // that same query is asked for the album, and it keeps any album list it already holds.
        // Only when no query exists is a new one created.
        if (albumQuery == null) {
            albumQuery = new AlbumQuery(commandBuilder);
        } else {
            List<BLinkerSong> albumSongList = albumQuery.getAlbumSongList(album);
            if (albumSongList != null) {
                callback.onFinish(albumSongList);
                return;
            }
        }

        albumQuery.get(callback, album);
    }

    /**
     * 获取所有歌曲列表
     */
    public void getAllSongList(IQuery.QueryCallback callback) {
        synchronized (this) {
            if (allSongQuery != null) {
                List<BLinkerSong> songList = allSongQuery.getSongList();
                // With a null callback the cached list is not used. The method falls through,
                // replaces allSongQuery with a new query and sends a new request.
                if (songList != null && callback != null) {
                    callback.onFinish(songList);
                    return;
                }
            }
            allSongQuery = new AllSongQuery(commandBuilder);
            allSongQuery.get(callback);
        }
    }

    /**
     * 获取歌手列表
     */
    public void getArtistList(IQuery.QueryCallback callback) {
        // Same cache-or-refetch pattern as getAlbumList, here for the artist list that arrives as
        // a402 pages.
        synchronized (this) {
            if (artistQuery != null) {
                List<BLinkerArtist> artistList = artistQuery.getArtistList();
                if (artistList != null) {
                    callback.onFinish(artistList);
                    return;
                }
            }
            artistQuery = new ArtistQuery(commandBuilder);
            artistQuery.get(callback);
        }
    }

    /**
     * 根据歌手获取歌曲列表
     */
    public void getArtistSongByArtist(IQuery.QueryCallback callback, String artist) {
        // Songs for each artist live in the shared ArtistQuery. A miss asks that same query for
        // the artist instead of replacing it, and the reply arrives as a412 pages.
        if (artistQuery == null) {
            artistQuery = new ArtistQuery(commandBuilder);
        } else {
            List<BLinkerSong> artistSongList = artistQuery.getArtistSongList(artist);
            if (artistSongList != null) {
                callback.onFinish(artistSongList);
                return;
            }
        }

        artistQuery.get(callback, artist);
    }

    /**
     * 获取风格类型列表
     */
    public void getStyleList(IQuery.QueryCallback callback) {
        // Same cache-or-refetch pattern as getAlbumList, for the style list that arrives as a404
        // pages.
        synchronized (this) {
            if (styleQuery != null) {
                List<BLinkerStyle> styleList = styleQuery.getStyleList();
                if (styleList != null) {
                    callback.onFinish(styleList);
                    return;
                }
            }
            styleQuery = new StyleQuery(commandBuilder);
            styleQuery.get(callback);
        }
    }

    /**
     * 根据风格类型获取歌曲列表
     */
    public void getStyleSongByStyle(IQuery.QueryCallback callback, String style) {
        // Style song lists share one StyleQuery; a miss asks that query for the style, and the
        // reply arrives as a414 pages.
        if (styleQuery == null) {
            styleQuery = new StyleQuery(commandBuilder);
        } else {
            List<BLinkerSong> styleSongList = styleQuery.getStyleSongList(style);
            if (styleSongList != null) {
                callback.onFinish(styleSongList);
                return;
            }
        }

        styleQuery.get(callback, style);
    }

    /**
     * 根据文件夹路径获取文件列表
     */
    public void getFolderByPath(IQuery.QueryCallback callback, String path) {
        // Folder listings are never served from cache here. The FolderQuery object is reused, but
        // every call sends a new request for the path. onReceiveMountEvent drops the object, so
        // the next call builds a new one.
        if (folderQuery == null)
            folderQuery = new FolderQuery(commandBuilder);

        folderQuery.get(callback, path);
    }

    /**
     * 获取播放列表
     */
    public void getPlayList(IQuery.QueryCallback callback) {

        // Not synchronized, unlike the library list getters. The add-to-playlist,
        // add-to-favourites and create-playlist replies all null this field, so the next call
        // after any of them refetches.
        if (playListQuery != null) {
            List<PlayList> playList = playListQuery.getPlayList();

            if (playList!=null){
                callback.onFinish(playList);
                return;
            }
        }

        playListQuery = new PlayListQuery(commandBuilder);
        playListQuery.get(callback);
    }

    /**
     * 根据播放列表名称获取歌曲列表
     */
    public void getPlayListSongByListName(String listName, IQuery.QueryCallback callback) {
        // The cache check asks the current query for the given name. A miss replaces the query
        // with one bound to the new name, so only the query for the most recently fetched playlist
        // is kept.
        if (playListSongQuery != null) {
            List<ExtraListSong> songList = playListSongQuery.getSongList(listName);

            if (songList!=null){
                callback.onFinish(songList);
                return;
            }
        }

        playListSongQuery = new PlayListSongQuery(commandBuilder, listName);
        playListSongQuery.get(callback);
    }

    /**
     * 获取当前播放列表
     */
    public void getCurList(IQuery.QueryCallback callback) {
        // The current list is always fetched fresh: any earlier query is replaced without clearing
        // it, and the new one receives the a406 pages.
        curListQuery = new CurListQuery(commandBuilder);
        curListQuery.get(callback);
    }

    /**
     * 获取最近添加
     */
    public void getRecentSongList(IQuery.QueryCallback callback){
        // Same cache-or-refetch pattern for recently added songs; onUpdateAfterScan clears this
        // query's data in place.
        if (recentSongQuery != null){
            List<BLinkerSong> songList = recentSongQuery.getSongList();
            if (songList != null) {
                callback.onFinish(songList);
                return;
            }
        }

        recentSongQuery = new RecentSongQuery(commandBuilder);
        recentSongQuery.get(callback);
    }

    /**
     * 获取正在播放歌曲image
     */
    public void getPlayingCover(ImageQuery.ImageQueryCallback callback) {
        // The previous image query's data is cleared before the replacement. Cover packets from
        // onUpdatePlayingCoverData then go only to the newest query.
        if (imageQuery != null)
            imageQuery.clearData();

        imageQuery = new ImageQuery(commandBuilder);
        imageQuery.get(callback);
    }

    /**
     * 获取正在播放歌曲的信息
     */
    public void getPlayingMediaInfo() {
        // Only sends the command; nothing is returned or stored here.
        commandBuilder.sendCommand(commandBuilder.buildSendCommand("0202"));
    }

    /**
     * 添加正在播放的歌曲到播放列表
     * @param name 播放列表名称
     */
    public void addPlayingSongToPlayList(String name) {
        // The playlist name is the single argument. The outcome arrives in
        // onAddSongToPlayListCallback, which also drops the playlist cache.
        commandBuilder.sendCommand(commandBuilder.buildSendCommand("0435", new String[]{name}));
    }

    /**
     * 添加正在播放的歌曲到“我的最爱”
     */
    public void addPlayingSongToMyLove(){
        commandBuilder.sendCommand(commandBuilder.buildSendCommand("0445"));
    }

    /**
     * 设置正在播放的歌曲喜爱度
     */
    public void setPlayingSongLove(boolean love){
        // The local love flag is set, and the media service is told to refresh at once, without
        // waiting for any reply. A later onUpdatePlayingInfo that carries love overwrites the flag
        // with the server's value.
        commandBuilder.sendCommand(commandBuilder.buildSendCommand("0104", new Boolean[]{love}));
        dataHolder.setLove(love);
        FiiOApplication.getMediaPlayerService().notiUpdateMediaInfo();
    }

    /**
     * 播放媒体资源
     * @param type 媒体类型
     * @param position 播放第几首
     * @param item 媒体路径
     */
    public void play(int type, int position, String item) {
        // The arguments go to the builder in the order type, position, item, packed as one
        // Serializable array.
        commandBuilder.sendCommand(commandBuilder.buildSendCommand("0100",
                new Serializable[]{type, position, item}));
    }

    /**
     * 播放all媒体资源
     * @param type 媒体类型
     * @param item 媒体路径
     */
    public void playAll(int type, String item) {
        commandBuilder.sendCommand(commandBuilder.buildSendCommand("0101", new Serializable[]{type, item}));
    }

    /**
     * 设置播放模式
     * @param mode 播放模式
     */
    public void setPlayMode(int mode) {
        commandBuilder.sendCommand(commandBuilder.buildSendCommand("0102", new Integer[]{mode}));
    }

    /**
     * 媒体控制
     * @param operate 操作数
     */
    public void mediaControl(int operate) {
        // This is the only sender here that checks commandBuilder for null before use.
        if(commandBuilder != null)
            commandBuilder.sendCommand(commandBuilder.buildSendCommand("0201", new Integer[]{operate}));
    }

    /**
     * 跳转
     * @param sec 位置
     */
    public void seek(int sec) {
        commandBuilder.sendCommand(commandBuilder.buildSendCommand("0103", new Integer[]{sec}));
    }

    /**
     * 设置服务端的音量
     * @param level 级别
     */
    public void setServerVolume(int level) {
        commandBuilder.sendCommand(commandBuilder.buildSendCommand("0502", new Integer[]{level}));
    }

    /**
     * 创建播放列表
     * @param name 列表名称
     */
    public void createPlayList(String name, BLinkerPlayListCallback playListCallback) {
        // A null callback leaves any earlier registered callback in place, and that callback will
        // then receive this result.
        if (playListCallback != null)
            this.playListCallback = playListCallback;

        commandBuilder.sendCommand(commandBuilder.buildSendCommand("0425", new String[]{name}));
    }

    /**
     * Result of createPlayList, delivered at most once by onCreatePlayList and then unregistered.
     */
    public interface BLinkerPlayListCallback{
        void onBLinkerPlayListSuccess();

        void onBLinkerPlayListFailed();
    }

    public void removePlayListCallback(){
        playListCallback = null;
    }

    /**
     * 获取BLinker设置
     */
    public void getBLinkerSetting() {
        commandBuilder.sendCommand(commandBuilder.buildSendCommand("0501"));
    }

    /**
     * 更新设置
     * @param id 设置id
     * @param open true - 打开，false - 关闭
     */
    public boolean setbLinkerSetting(int id, boolean open) {
        // Returns true only for memory play, seamless play and folder jump. The two memory-type
        // ids still send their command but return false. Each command carries a key and 1 or 0 for
        // open; for example, st_folder_jump with open true sends {3, 1}. Unknown ids send nothing
        // and return false.
        boolean update = false;
        switch (id) {
            case R.id.st_memroy_play:
            case R.id.cb_memory_play:
                // The local settings are changed only for memory play and the memory type, and
                // only when settings were already received. The other keys leave bLinkerSetting
                // unchanged.
                if (bLinkerSetting != null)
                    bLinkerSetting.setMemoryPlay(open);
                commandBuilder.sendCommand(commandBuilder.buildSendCommand("0511",
                        new Integer[]{1, open ? 1 : 0}));
                update = true;
                break;
            case R.id.cb_memory_song:
                if (bLinkerSetting != null)
                    bLinkerSetting.setMemoryType(0);
                commandBuilder.sendCommand(commandBuilder.buildSendCommand("0511",
                        new Integer[]{101, open ? 1 : 0}));
                break;
            case R.id.cb_memory_position:
                if (bLinkerSetting != null)
                    bLinkerSetting.setMemoryType(1);
                commandBuilder.sendCommand(commandBuilder.buildSendCommand("0511",
                        new Integer[]{102, open ? 1 : 0}));
                break;
            case R.id.st_seamless_play:
                commandBuilder.sendCommand(commandBuilder.buildSendCommand("0511",
                        new Integer[]{2, open ? 1 : 0}));
                update = true;
                break;
            case R.id.st_folder_jump:
                commandBuilder.sendCommand(commandBuilder.buildSendCommand("0511",
                        new Integer[]{3, open ? 1 : 0}));
                update = true;
                break;
        }
        return update;
    }

    /**
     * 更新设置
     * @param id 设置id
     * @param value 值
     * @return 更新成功 true，更新失败 false
     */
    public boolean setbLinkerSetting(int id, int value) {
        // Only ids 4 and 5 are forwarded, as {id, value}; for example, id 5 with value 3 sends {5,
        // 3}. Any other id sends nothing and returns false. Unlike the boolean overload,
        // bLinkerSetting is never changed here.
        boolean update = false;
        switch (id) {
            case 4:
                commandBuilder.sendCommand(commandBuilder.buildSendCommand("0511",
                        new Integer[]{4, value}));
                update = true;
                break;
            case 5:
                commandBuilder.sendCommand(commandBuilder.buildSendCommand("0511",
                        new Integer[]{5, value}));
                update = true;
                break;
        }
        return update;
    }

    /**
     * Changes only the cached setting. Nothing is sent and no callback runs, and with no settings
     * received the call does nothing.
     */
    public void updateCurrentVolume(int volume){
        if (bLinkerSetting != null)
            bLinkerSetting.setCurrentVolume(volume);
    }

    /**
     * 列表数据更新回调，按指令码分发给对应的查询
     * @param data 返回数据
     * @param code 指令码
     * @param curPage 当前页码
     */
    public void onUpdateList(String data, String code, int curPage) {
        // For artists, albums and styles, the a40x code fills the category list and the matching
        // a41x code fills song lists; for example, a402 and a412 both go to artistQuery. Playlists
        // use a405 for the lists and a415 for a list's songs, and these go to two different
        // queries. A reply whose query field is null, or whose code is not listed, is dropped.
        switch (code) {
            case "a401":
                if (allSongQuery != null)
                    allSongQuery.onUpdateList(data, curPage);
                break;
            case "a402":
                if (artistQuery != null)
                    artistQuery.onUpdateList(data, curPage);
                break;
            case "a412":
                if (artistQuery != null)
                    artistQuery.onUpdateSongs(data, curPage);
                break;
            case "a403":
                if (albumQuery != null)
                    albumQuery.onUpdateList(data, curPage);
                break;
            case "a413":
                if (albumQuery != null)
                    albumQuery.onUpdateSongs(data, curPage);
                break;
            case "a404":
                if (styleQuery != null)
                    styleQuery.onUpdateList(data, curPage);
                break;
            case "a414":
                if (styleQuery != null)
                    styleQuery.onUpdateSongs(data, curPage);
                break;
            case "a408":
                if (folderQuery != null)
                    folderQuery.onUpdateList(data, curPage);
                break;
            case "a405":
                if (playListQuery != null)
                    playListQuery.onUpdateList(data, curPage);
                break;
            case "a415":
                if (playListSongQuery != null)
                    playListSongQuery.onUpdateList(data, curPage);
                break;
            case "a406":
                if (curListQuery != null)
                    curListQuery.onUpdateList(data, curPage);
                break;
            case "a407":
                if (recentSongQuery != null)
                    recentSongQuery.onUpdateList(data, curPage);
                break;
        }
    }

    /**
     * 更新正在播放歌曲image数据
     * @param data 数据
     * @param pkgCount 总包数
     * @param curCount 当前包数
     */
    public void onUpdatePlayingCoverData(byte[] data, int pkgCount, int curCount) {
        // Packets are dropped when no cover request is active. Otherwise the data and both counts
        // are passed to the current image query unchanged.
        if (imageQuery != null)
            imageQuery.onUpdateData(data, pkgCount, curCount);
    }

    /**
     * 更新正在播放歌曲信息回调
     * @param data 数据
     */
    public void onUpdatePlayingInfo(String data) {
        // song stays null unless the reply has a song key, so a new song is announced only when
        // the reply carries one.
        Song song = null;

        // Counts how many of song, love and state differ from the holder. Listeners are notified
        // only when at least one of them did.
        int somethingChange = 0;

        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("song")) {
                // The song value is read as a string and turned into a Song through its String
                // constructor. The holder is updated only when Song.equals reports a difference.
                song = new Song((String) jsonObject.get("song"));
                if (!song.equals(dataHolder.getPlayingSong())){
                    dataHolder.setPlayingSong(song);
                    somethingChange++;
                }
            }
            if (jsonObject.has("love")) {
                // love and state are cast straight from the parsed value, so the reply must carry
                // them as a JSON boolean and a JSON integer.
                boolean newLove = (boolean) jsonObject.get("love");
                if (newLove != dataHolder.isLove()){
                    somethingChange++;
                    dataHolder.setLove(newLove);
                }
            }
            if (jsonObject.has("state")) {
                // For example, after clear, playState is -1. A reply {"state":0} counts one change
                // and sets playState to 0, and each listener then gets onMusicPlayed.
                int newPlayState = (int) jsonObject.get("state");
                if (newPlayState != dataHolder.getPlayState()){
                    somethingChange++;
                    dataHolder.setPlayState(newPlayState);
                }
            }

        } catch (JSONException e) {
            // A parse error keeps the fields already applied and counted before it, so listeners
            // can still be notified of a partial update.
            e.printStackTrace();
        }

        Log.i(TAG, "onUpdatePlayingInfo: somethingChange : " + somethingChange);

        // 数据确实有变化的时候才通知给上游
        if (somethingChange == 0) return;

        // The media service is refreshed once per changed reply, before any listener is called.
        FiiOApplication.getMediaPlayerService().notiUpdateMediaInfo();
        for (PlaybackListener playbackListener : playbackStateChangeListeners) {
            // onPlayNewSong fires whenever the reply held a song key and something changed, even
            // when only love or state changed and the song is the same.
            if (song != null) {
                Log.i(TAG, "onUpdatePlayingInfo: playingSong : " + song);
                playbackListener.onPlayNewSong(song);
            }
            // State 0 counts as playing and any other value as paused, so each listener gets
            // exactly one of the two calls per notification.
            if (dataHolder.getPlayState() == 0)
                playbackListener.onMusicPlayed();
            else
                playbackListener.onMusicPaused();
        }
    }

    /**
     * 更新播放时间
     * @param duration 播放时间
     */
    public void onUpdateDuration(int duration) {
        // Each listener first gets the held song's total duration, skipped when no song is known,
        // and then the reported progress. Nothing is stored here.
        for (PlaybackListener l : playbackStateChangeListeners) {
            if (dataHolder.playingSong != null)
                l.onSongDurationUpdate(dataHolder.playingSong.getSong_duration_time());
            l.onPlayProgressUpdate(duration);
        }
    }

    /**
     * 添加正在播放的歌曲到“我的最爱”回调
     * @param update 更新标志
     */
    public void onAddSongToMyLoveCallback(int update) {
        // The playlist cache is dropped whatever the outcome, so the next getPlayList fetches
        // fresh contents.
        if (playListQuery != null)
            playListQuery.clearData();
        playListQuery = null;

        // A value of 1 means added: the love flag is set locally, the media service refreshed and
        // a success toast shown. Any other value shows the already-exists toast and leaves the
        // flag.
        if (update == 1){
            dataHolder.setLove(true);
            FiiOApplication.getMediaPlayerService().notiUpdateMediaInfo();
            ToastHelper.getInstance().showToast(FiiOApplication.getAppContext().getString(R.string.linker_add_success));
        }else{
            ToastHelper.getInstance().showToast(FiiOApplication.getAppContext().getString(R.string.addtoplaylist_hasexist));
        }
    }

    /**
     * 添加正在播放的歌曲到播放列表回调
     * @param update 更新标志
     */
    public void onAddSongToPlayListCallback(int update) {
        if (playListQuery != null)
            playListQuery.clearData();
        playListQuery = null;

        // A value of 1 shows the success toast; any other value shows the already-exists toast. No
        // local state besides the playlist cache changes.
        if (update == 1){
            ToastHelper.getInstance().showToast(FiiOApplication.getAppContext().getString(R.string.linker_add_success));
        }else{
            ToastHelper.getInstance().showToast(FiiOApplication.getAppContext().getString(R.string.addtoplaylist_hasexist));
        }
    }

    /**
     * 创建播放列表回调
     * @param update 更新标志
     */
    public void onCreatePlayList(int update) {

        Log.i(TAG, "onCreatePlayList: flag : " + update);

        // The cache is dropped before the callback runs, so a success handler that calls
        // getPlayList gets a new query rather than the old list.
        if (playListQuery != null)
            playListQuery.clearData();
        playListQuery = null;

        // The callback is called at most once per registration and cleared afterwards. With no
        // callback registered, only the cache is dropped.
        if (playListCallback != null){
            if (update == 1)
                playListCallback.onBLinkerPlayListSuccess();
            else
                playListCallback.onBLinkerPlayListFailed();

            playListCallback = null;
        }
    }

    /**
     * 更新BLinker设置回调
     * @param data 数据
     */
    public void onUpdateBLinkerSetting(String data) {
        // Gson maps the JSON fields onto BLinkerSetting. On a syntax error the reply is ignored
        // and the previous settings stay.
        if (data == null) return;
        Gson gson = new Gson();   //创建Gson对象
        BLinkerSetting tempSetting = null;
        try {
            //解析JSON数据
            tempSetting = gson.fromJson(data, BLinkerSetting.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }

        // A reply equal to the cached settings returns early, so callbacks fire only when the
        // server's settings differ from the cached ones.
        if (bLinkerSetting != null && tempSetting.equals(bLinkerSetting))
            return;

        bLinkerSetting = tempSetting;

        // The play mode from the settings overwrites the holder's value. Settings replies and
        // onUpdatePlayMode therefore feed the same field, but only onUpdatePlayMode notifies
        // playback listeners.
        if (dataHolder != null)
            dataHolder.playMode = bLinkerSetting.getPlayMode();

        Log.i(TAG, "onUpdateBLinkerSetting: " + tempSetting);

        // Each settings callback receives the cached bLinkerSetting object itself.
        for (BLinkerControlImpl.BLinkerSettingCallBack settingCallBack : settingCallBackList) {
            settingCallBack.onSettingUpdate(bLinkerSetting);
        }
    }

    /**
     * 更新设置 memory type 内容回调
     * @param flag 内容
     */
    public void onUpdateSettingMemoryPlayType(int flag) {
        // Ignored until settings have been received once. After that, every settings callback is
        // notified even when the flag equals the current type.
        if (bLinkerSetting != null) {
            bLinkerSetting.setMemoryType(flag);
            for (BLinkerControlImpl.BLinkerSettingCallBack settingCallBack : settingCallBackList) {
                settingCallBack.onSettingUpdate(bLinkerSetting);
            }
        }
    }

    /**
     * 更新播放模式
     */
    public void onUpdatePlayMode(int playMode) {
        Log.i(TAG, "onUpdatePlayMode: playMode > " + playMode);
        // Unlike settings replies, every call notifies the playback listeners, without comparing
        // against the old mode.
        dataHolder.setPlayMode(playMode);
        for (PlaybackListener l : playbackStateChangeListeners) {
            l.onPlayModeChanged(playMode);
        }
    }

    /**
     * 扫描完成之后清空缓存并通知
     */
    public void onUpdateAfterScan() {

        Log.i(TAG, "onUpdateAfterScan: >>>>>>>>>>>");

        // Unlike clearData, the query objects stay assigned and only their data is cleared.
        // Folder, playlist, playlist-song, current-list and cover queries are left untouched.
        if (allSongQuery != null)
            allSongQuery.clearData();

        if (artistQuery != null)
            artistQuery.clearData();

        if (albumQuery != null)
            albumQuery.clearData();

        if (styleQuery != null)
            styleQuery.clearData();

        if (recentSongQuery != null)
            recentSongQuery.clearData();

        // Receivers of this action get msg 1. onReceiveMountEvent sends the same broadcast, so
        // receivers cannot tell a scan from a mount event.
        Intent intent = new Intent("com.telrizo.blinker.action");
        intent.putExtra("msg", 1);
        FiiOApplication.getAppContext().sendBroadcast(intent);
    }

    public void onReceiveMountEvent(int action) {

        // Whatever the action value, the folder query is cleared and dropped, so the next
        // getFolderByPath builds a new one.
        if (folderQuery != null){
            folderQuery.clearData();
            folderQuery = null;
        }

        Intent intent = new Intent("com.telrizo.blinker.action");
        intent.putExtra("msg", 1);
        FiiOApplication.getAppContext().sendBroadcast(intent);
    }
}
