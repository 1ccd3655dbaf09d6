/*
 * Generic callback through which list code reports results for items of type T: tips and warnings,
 * load success or failure, checked state, song lists, playback and playlist requests, deletion,
 * Wi-Fi transfer, reload requests and loading. Methods that deal with songs take Song whatever T
 * is.
 */
package app.list.callback;

import com.telrizo.music.db.bean.Song;

import java.io.File;
import java.util.List;

public interface ListCallback<T> {
    void showTip(String msg);
    void showWarning(String msg);
    void onSuccess(List<T> tList);
    void onFail(String msg);
    void onItemRemove(Song song);
    void onChecked(boolean isChecked);
    void onChangedShowType(boolean isLarge);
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
    void onError(String message);
    void onShowLoading();
    void startDocument();
    void onBLinkerLoadSuccess(List<T> tList);
    void showMessage(String message);
}
