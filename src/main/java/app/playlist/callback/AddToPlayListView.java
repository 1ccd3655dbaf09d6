/*
 * Callbacks through which PlayListPresenter reports to the add-to-playlist screen: loaded and
 * reloaded lists, create conflicts and failures, added songs, messages, errors and progress
 * visibility.
 */
package app.playlist.callback;

import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;

import java.util.List;

public interface AddToPlayListView {
    void showMessage(String message);

    void showMessageWithResult(String message, boolean success);

    void showPlayLists(List<PlayList> playLists);

    /**
     * count is the list size before the reload, or -1 if no list had been loaded.
     */
    void onPlayListsLoaded(List<PlayList> playLists, PlayList playList, int count);

    void onPlayListExists(String name);

    void onPlayListCreateFailed(PlayList playList);

    void onSongAdded(PlayList playList, ExtraListSong extraListSong);

    void setProgressVisible(int visibility);

    void showError(String message);

    void showToast(String message);
}
