package app.song.callback;

import com.telrizo.music.db.bean.Song;

/**
 * Contract between the song list screen and its action bar. The on* methods carry user actions,
 * the notify* methods refresh list state, and the blinker* pair handles Blinker refresh and
 * play-all.
 */
public interface SongActionCallback {
    /**
     * 全选
     *
     * @param check
     */
    void onActionChecked(boolean check);

    /**
     * 取消
     */
    void onActionCancel();

    /**
     * 删除
     */
    void onActionDelete();

    /**
     * 播放
     */
    void onActionPlay();

    /**
     * 播放列表
     */
    void onActionPlayList();

    /**
     * 全部播放
     */
    void onActionPlayAll();

    /**
     * 传输
     */
    void onActionTransfer();

    /**
     * 列表展示类型切换
     *
     * @param isGridView
     */
    void onActionShowType(boolean isGridView);

    /**
     * 刷新列表
     */
    void notifyActionUpdate();

    /**
     * 刷新列表删除条目
     */
    void notifyDelete();

    /**
     * 刷新列表当前播放歌曲
     *
     * @param song
     * @param state
     */
    void notifyPlayState(Song song, int state);

    /**
     * Blinker刷新数据
     */
    void blinkerRefreshData();

    /**
     * Blinker执行全部播放操作
     */
    void blinkerOnActionPlayAll();

    /**
     * 刷新滑动歌曲
     */
    void notifyLocateSongPosition();

    /**
     * 返回处理
     */
    void onActionBack();
}
