/*
 * Declares the callbacks a song list reports to its listener: checking and edit-mode changes,
 * layout switches, item clicks, and requests to play, queue or transfer songs.
 */
package app.song.callback;

import com.telrizo.music.db.bean.Song;

import java.io.File;
import java.util.List;

public interface ListActionCallback {
    void showLoading();

    void setEditMode(boolean flag);

    void onAddToPlayList(List<Song> songList);

    void setChecked(boolean checked);

    void onWifiTransfer(List<File> list);

    void onChecked(boolean checked);

    void onChangedShowType(boolean isGridView);

    void onItemClick();

    void onPlayAt(Long[] idList, Long songId, int sourceType);
}
