/*
 * Callback interface through which a browser model reports to its screen, typed by the item V it
 * lists. Models in this package call it for results, messages, selection state, onStart and onStop
 * around background work, reload requests and play requests.
 */
package app.browser.view;

import com.telrizo.music.db.bean.Song;

import java.io.File;
import java.util.List;

public interface BrowserView<V> {
    void onSuccess(List<V> data);

    void showMessage(String msg);

    void onFail(String msg);

    void startDocument();

    void onItemRemove(V v);

    void onChecked(boolean isChecked);

    void onDeleteSuccess();

    void onCheck();

    void onShowType(boolean bool);

    void onStop();

    void onStart();

    void reset();

    void onBLinkerLoadSuccess(List<V> v);

    void needReloadData();

    void onPlay(Long[] ids, Long id, int type);

    void onCheckListSuccess(List<V> data);

    void onCheckListFail();

    void onAddToPlayList(List<Song> songs);

    void onWifiTransfer(List<File> files);

    void onCaculetPos(int runCount, int count);
}
