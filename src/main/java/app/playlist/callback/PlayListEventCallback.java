/*
 * Declares the playlist screen callbacks for loading, covers, creating, deleting and renaming
 * playlists, import and export results, and progress display. It has the same methods as
 * PlayListController.PlayListView, plus progress_show.
 */
package app.playlist.callback;

import com.telrizo.music.db.bean.PlayList;

import java.util.List;

public interface PlayListEventCallback {
    void create_playlist_existOrfail(String text);

    void create_playlist_success(String text);

    void load_playlist_success(List<PlayList> playLists);

    void delete_playlist_success(PlayList playList);

    void delete_playlist_fail();

    void load_playlist_cover(List songs);

    void progress_show();

    void rename_playlist(boolean ok);

    void onExportError();

    void onExportFinish();

    void onImportFinish();

    void onImportError();

    void showProgressView();
}
