/*
 * Callbacks a browser screen implements so the presenter can report loading, results, removals,
 * selection state, deletion and playback requests. K is the browsed key type and V the listed item
 * type, with loading feedback inherited from LoadingView.
 */
package app.browser.presenter;

import com.telrizo.base.LoadingView;
import com.telrizo.music.db.bean.Song;

import java.io.File;
import java.util.List;

public interface BrowserPresenterView<K, V> extends LoadingView {

    void onLoadKey(K k);

    void onFail(String content);

    void startDocument();

    void onPlay(Long[] songIDs, Long topSongID, int contrast);

    void onAddToPlayList(List<Song> songs);

    void onSuccess(List<V> p);

    void needReloadData();

    void onItemRemove(V item);

    void onWifiTransfer(List<File> files);

    void onShowType(boolean isRemove);

    void onCheck(boolean isCheck);

    void onCheckListSuccess(List<V> item);

    void onChecklistFail();

    void onCheck();

    void onCaculetPos(int selectedSongsSize, int maxCount);

    void onDeleteSuccess();

    void onBLinkerLoadError(String msg);

    void onBLinkerLoadSuccess(List<V> lastData);
}
