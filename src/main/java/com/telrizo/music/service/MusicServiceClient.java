/*
 * Lets UI code drive the media playback service through a bound-service connection. bind or
 * startAndBind must run first. Until the connection delivers a service, and again after unbind,
 * mediaService is null, and every forwarding method then does nothing or returns a fixed default.
 * Playback, queue, delete, memory-play, lyric/cover loading and mode calls are forwarded
 * one-to-one. The class also holds ten-band equalizer presets as public constants.
 */
package com.telrizo.music.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.other.bean.FiiOAInfo;

import java.util.List;

/**
 * Not thread-checked: mediaService and bound are plain fields, read and written without
 * synchronization.
 */
public class MusicServiceClient {
    public static String deleteAction = "delete";
    private ContextWrapper context;
    /**
     * Optional callback stored by setServiceConnectionListener; it stays null until that is
     * called.
     */
    ServiceConnectionListener listener;

    /**
     * One connection object, created with this client, is reused for every bind and unbind, so
     * unbindService always receives the same instance that was bound.
     */
    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);
    /**
     * This class only ever clears the field. Each forwarder null-checks it instead of assuming a
     * live connection.
     */
    MediaPlayerService mediaService;
    /**
     * Tracks whether bindService was requested, so unbind calls unbindService at most once per
     * bind.
     */
    private boolean bound;
    Handler handler = new Handler();

    /**
     * 均衡器预设，每组10个值
     */
    public final static float[] presetClassical = new float[]{-2f, 0F, 2f, 2f, 0F, 0F, 0F, 0F, -2f, -4f};
    //摇滚男声修饰
    public final static float[] presetRock = new float[]{0F, 6f, 6f, 4.0f, 0F, 0F, 0F, 0F, 2f, 2f};
    //流行娇声女声修饰
    public final static float[] presetPop = new float[]{-2f, 3.0f, 4f, 1f, -2f, -2f, 0F, 0F, 4.0f, 4.0f};
    //爵士低频修饰
    public final static float[] presetJazz = new float[]{0F, 0F, 0F, 4f, 4f, 4f, 0F, 2.0f, 3.0f, 4f};
    //电子，低音加强
    public final static float[] presetBassBoost = new float[]{-6.0f, 0F, 0F, 0F, 0F, 0F, 2f, 0F, 2f, 0F};
    //人声加强(只要求低频低一点)
    public final static float[] presetVocal = new float[]{3.0f, 1f, 0F, -2f, -4f, -4f, -2f, 0F, 1.0f, 2f};
    //舞曲：高频增加
    public final static float[] presetDance = new float[]{-2.0f, 0F, 2f, 4f, -2f, -2f, 0F, 0F, 4f, 4f};
    //低音
    public final static float[] presetBass = new float[]{-4.0f, 0F, 2f, 1f, 0F, 0F, 0F, 0F, -4f, -6.0f};
    //所有EQ全部置0
    public static final float[] presetFlat = new float[]{0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F};

    public MusicServiceClient(ContextWrapper context) {
        // Stores the wrapper used to build the service intent and to bind and unbind.
        this.context = context;
    }

    /**
     * 绑定服务
     */
    public void bind() {
        Intent bindIntent = new Intent(context, MediaPlayerService.class);
        context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Set as soon as the request is made, without checking bindService's return value.
        bound = true;
    }

    /**
     * 更改播放模式
     *
     * @param playerMode 要更改的播放模式
     */
    public void setPlayerMode(int playerMode) {
        // Dropped silently when not connected; the same pattern holds for every void forwarder
        // below.
        if (mediaService != null) {
            mediaService.setPlayerMode(playerMode);
        }
    }

    /**
     * 暂停
     */
    public void forcePause() {
        if (mediaService != null) {
            mediaService.forcePause();
        }
    }

    /**
     * 当前播放的歌曲的总时长
     */
    public int getCurrentDuration() {
        if (mediaService != null) {
            return mediaService.getCurrentDuration();
        }

        // 0 is the duration reported while disconnected.
        return 0;
    }

    public FiiOAInfo getFiiOAInfo() {
        if (mediaService != null) {
            return mediaService.getFiiOAInfo();
        }
        // null while disconnected, so callers must null-check the decode info.
        return null;
    }

    public List getFolderMusicList() {
        if (mediaService != null) {
            return mediaService.getFolderMusicList();
        }
        // null while disconnected, not an empty list.
        return null;
    }

    /**
     * 获取播放状态
     */
    public int getPlayState() {
        if (mediaService != null) {
            return mediaService.getPlayState();
        }

        // 2 is the fixed play state reported while disconnected.
        return 2;
    }

    /**
     * 获取当前的来源flag
     *
     * @return flag
     */
    public int getPlayerFlag() {
        if (mediaService != null) {
            return mediaService.getPlayerFlag();
        }
        // -1 stands in for "no flag" while disconnected.
        return -1;
    }

    /**
     * 获取当前播放模式
     *
     * @return playerMode
     */
    public int getPlayerMode() {
        if (mediaService != null) {
            return mediaService.getPlayerMode();
        }
        // -1 is returned for the mode while disconnected.
        return -1;
    }

    public Song getPlayingSong() {
        if (mediaService != null) {
            return mediaService.getPlayingSong();
        }
        return null;
    }

    public Long[] getQueue() {
        if (mediaService != null) {
            return mediaService.getQueue();
        }
        // Disconnected gives an empty array rather than null, so callers can read length safely.
        return new Long[]{};
    }

    public int getSongListSize() {
        if (mediaService != null) {
            return mediaService.getSongListSize();
        }
        // 0 while disconnected, matching the empty queue above.
        return 0;
    }

    public boolean isAutoSearchCoverAndLyric() {
        if (mediaService != null) {
            return mediaService.isAutoSearchCoverAndLyric();
        }
        // Defaults to false while disconnected.
        return false;
    }

    /**
     * 如果正在播放 则暂停播放
     * 如果没有在播放，则开始播放
     */
    public void playOrPause() {
        if (mediaService != null) {
            mediaService.playOrPause();
        }
    }

    /**
     * 启动服务 并绑定
     */
    public void startAndBind() {
        Intent bindIntent = new Intent(context, MediaPlayerService.class);
        // Starting the service before binding keeps it alive after unbind, until it is stopped;
        // plain bind gives no such guarantee.
        context.startService(bindIntent);
        context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    /**
     * 接触绑定
     */
    public void unbind() {
        // unbindService is skipped while no binding is held.
        if (bound) {
            // Unbinding twice would throw in Android, so the flag guards it and is cleared
            // afterwards.
            context.unbindService(serviceConnection);
            bound = false;
        }
        // Cleared even when nothing was bound, so all forwarders go quiet right after this call.
        mediaService = null;
    }

    /**
     * 更新数据库的播放状态
     */
    public void updateMemoryPlay() {
        if (mediaService != null) {
            mediaService.updateMemoryPlay();
        }
    }

    public void updateMemoryPlaySPFlag() {
        if (mediaService != null) {
            mediaService.updateMemoryPlaySPFlag();
        }
    }

    /**
     * 更新数据库的播放列表状态
     */
    public void updateMemoryPlaylist() {
        if (mediaService != null) {
            mediaService.updateMemoryPlaylist();
        }
    }

    public void memoryPlayLocal(Context context, Long[] songIds, Long id, int position, int flag) {
        if (mediaService != null) {
            // Uses the context argument, not the client's stored ContextWrapper; the same holds
            // for the other methods that take a Context.
            mediaService.memoryPlay(context, songIds, id, position, flag);
        }
    }

    /**
     * 根据指定的position播放音乐
     *
     * @param position 指定的位置
     */
    public void play(int position) {
        if (mediaService != null) {
            mediaService.play(position);
        }
    }

    /**
     * 关闭服务
     */
    public void closeService() {
        if (mediaService != null) {
            // Only forwards the request; the binding and the bound flag are left for unbind to
            // clear.
            mediaService.closeService();
        }
    }

    /**
     * 根据记忆播放
     *
     * @param context  执行environment
     * @param songList 播放列表
     * @param position 播放位置
     * @param flag     播放器Flag
     */
    public void memoryPlayFolder(Context context, List songList, int position, int flag, int playMode) {
        if (mediaService != null) {
            // Folder variant of memory play: takes a song list and play mode instead of an id
            // array.
            mediaService.memoryPlay(context, songList, position, flag, playMode);
        }
    }

    public void previous(Context context) {
        if (mediaService != null) {
            mediaService.previous(context);
        }
    }

    public void setVehicleMode(boolean isVehicleMode) {
        if (mediaService != null) {
            mediaService.setVehicleMode(isVehicleMode);
        }
    }

    public void setServiceConnectionListener(ServiceConnectionListener listener) {
        this.listener = listener;
    }

    public boolean deleteQuietly(int position, Long... ids) {
        if (mediaService != null) {
            // Forwards to delete_, which takes a position; deleteSongs uses delete with a flag
            // instead. Both return false while disconnected.
            return mediaService.delete_(position, ids);
        } else {
            return false;
        }
    }

    /**
     * 判断Service是不是已经断开连接
     */
    public boolean isServiceDisconnected() {
        // True both before the first connection arrives and after unbind.
        return mediaService == null;
    }

    public void updateQueue(Long[] queue) {
        if (mediaService != null) {
            // Replaces the service's queue; ignored while disconnected.
            mediaService.updateQueue(queue);
        }
    }

    public void setFirstFlag(boolean firstFlag) {
        if (mediaService != null) {
            mediaService.setFirst(firstFlag);
        }
    }

    /**
     * 播放目录音乐
     *
     * @param context  执行环境
     * @param songList 进行播放的目录音乐
     * @param position 音乐播放的位置
     */
    public void playFolder(Context context, List songList, int position, int playMode) {
        if (mediaService != null) {
            mediaService.play(context, songList, position, playMode);
        }
    }

    /**
     * 后台读取楼词
     *
     * @param currentSong 当前播放的歌曲
     */
    public void loadLyricInBackground(Song currentSong) {
        if (mediaService != null && currentSong != null) {
            // Skips a null song as well as a missing service.
            mediaService.getLyricInBackground(currentSong);
        }
    }

    public void playLocal(Context context, Long[] queue, Long songId, int playMode) {
        if (mediaService != null) {
            // Local-queue variant: plays by song id within the given queue.
            mediaService.play(context, queue, songId, playMode);
        }
    }

    public void next(Context context) {
        if (mediaService != null) {
            mediaService.next(context);
        }
    }

    public int getPositionInQueue(Long songId, Long[] queue) {
        if (mediaService != null) {
            // Disconnected returns 0, which is also the first index; the connected lookup can
            // return -1, as DeleteCurrentSongConsumer checks.
            return mediaService.getPositionInSongList(songId, queue);
        } else {
            return 0;
        }
    }

    public boolean deleteSongs(int memoryPlaySPFlag, Long... ids) {
        if (mediaService != null) {
            // The first argument is passed to the service's delete as its flag. Returns false
            // while disconnected.
            return mediaService.delete(memoryPlaySPFlag, ids);
        } else {
            return false;
        }
    }

    public void afterDeleteFolders(List<TabFileItem> tabFileItems) {
        if (mediaService != null) {
            mediaService.afterDeleteFolderList(tabFileItems);
        }
    }

    public void setFolderJump(boolean b) {
        if (mediaService != null) {
            mediaService.setFolderJump(b);
        }
    }

    public void seekPause(int xByProgress) {
        if (mediaService != null){
            // Forwards the progress value to the service's pauseSeek.
            mediaService.pauseSeek(xByProgress);
        }
    }

    public void loadCoverInBackground(Song currentSong) {
        if (mediaService != null && currentSong != null) {
            // Like the lyric loader, does nothing for a null song.
            mediaService.getCoverInBackground(currentSong);
        }
    }

    /**
     * Mirrors the two ServiceConnection callbacks for callers that want connection events without
     * holding the connection itself.
     */
    public interface ServiceConnectionListener {
        void onServiceConnected(ComponentName name, IBinder service);

        void onServiceDisconnected(ComponentName name);
    }
}
