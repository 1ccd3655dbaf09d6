/*
 * Generic view contract for list screens holding items of type T, extending LoadingView with
 * callbacks for load results, empty and end states, checking items, song lists, playback, playlist
 * additions, deletion, Wi-Fi transfer and reload. It closely mirrors ListCallback but adds
 * onEmpty, onBLinkerLoadError and onLoadEnd, and itself declares none of showTip, showWarning or
 * showMessage.
 */
package app.list.view;

import com.telrizo.base.LoadingView;
import com.telrizo.music.db.bean.Song;

import java.io.File;
import java.util.List;

/**
 * 列表操作接口
 */
public interface ListView2<T> extends LoadingView {
    void onFail(String msg);

    void onSuccess(List<T> tList);

    void onItemRemove(Song song);

    void onChecked(boolean isChecked);

    void onChangedShowType(boolean isLary);

    void getSongListFail();

    void getsongListSuccess(List<Song> songList);

    void onQuickSearch(int position);

    void onCheckListFail();

    void onCheckListSuccess(List<T> tList);

    void onCheckedAll(boolean isChecked, List<T> tList);

    void onPlay(Long[] arrayId, Long songNum, int position);

    void onAddToPlayList(List<Song> songIds);

    void onDeleteSuccess();

    void onWifiTransfer(List<File> files);

    void needReloadData();

    void onEmpty();

    void startDocument();

    void onBLinkerLoadSuccess(List<T> tList);

    void onBLinkerLoadError(String msg);

    void onError(String message);

    void onLoadEnd();
}
