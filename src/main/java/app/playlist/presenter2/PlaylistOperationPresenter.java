/*
 * Connects the playlist UI to a PlayListController: UI calls such as sort, create, delete, rename,
 * import and export go to the controller, and the controller's result callbacks are relayed to a
 * PlayListEventCallback. The controller is created in the constructor with this object as its
 * view, and the callback is supplied there too. Every relayed callback is skipped when the
 * callback is null; showProgress is the one UI-facing method that reaches only the callback.
 */
package app.playlist.presenter2;

import android.content.Context;

import app.playlist.callback.PlayListEventCallback;
import app.playlist.presenter.PlayListController;
import app.util.SortSettings;

import com.telrizo.music.db.bean.PlayList;

import java.util.List;

public class PlaylistOperationPresenter implements PlayListController.PlayListView {
    private PlayListEventCallback callback;
    private PlayListController controller;

    /**
     * Import and export check for a controller, while the other controller calls rely on the
     * constructor always setting one.
     */
    public void importPlaylists() {
        if (this.controller == null) {
            return;
        }
        this.controller.importPlayLists();
    }

    @Override
    public void create_playlist_existOrfail(String str) {
        if (!(this.callback == null)) {
            this.callback.create_playlist_existOrfail(str);
        }
    }

    @Override
    public void create_playlist_success(String str) {
        if (!(this.callback == null)) {
            this.callback.create_playlist_success(str);
        }
    }

    @Override
    public void delete_playlist_fail() {
        if (!(this.callback == null)) {
            this.callback.delete_playlist_fail();
        }
    }

    @Override
    public void delete_playlist_success(PlayList playList) {
        if (!(this.callback == null)) {
            this.callback.delete_playlist_success(playList);
        }
    }

    @Override
    public void load_playlist_success(List<PlayList> list) {
        if (!(this.callback == null)) {
            this.callback.load_playlist_success(list);
        }
    }

    /**
     * The sort value is handed straight to the controller's load, so sorting is done by reloading
     * with that value.
     */
    public void sort(int playlistSort) {
        this.controller.loadPlayLists(playlistSort);
    }

    public void createPlaylist(String playlistName) {
        this.controller.createPlayList(playlistName);
    }

    public void deletePlaylist(PlayList playlist) {
        this.controller.deletePlayList(playlist);
    }

    public void renamePlaylist(String originalName, String newName) {
        this.controller.renamePlayList(originalName, newName);
    }

    public void exportPlaylists() {
        if (this.controller == null) {
            return;
        }
        this.controller.exportPlayLists();
    }

    @Override
    public void load_playlist_cover(List list) {
        if (!(this.callback == null)) {
            this.callback.load_playlist_cover(list);
        }
    }

    @Override
    public void onExportError() {
        if (!(this.callback == null)) {
            this.callback.onExportError();
        }
    }

    @Override
    public void onExportFinish() {
        if (!(this.callback == null)) {
            this.callback.onExportFinish();
        }
    }

    @Override
    public void onImportError() {
        if (!(this.callback == null)) {
            this.callback.onImportError();
        }
    }

    @Override
    public void onImportFinish() {
        if (!(this.callback == null)) {
            this.callback.onImportFinish();
        }
    }

    @Override
    public void rename_playlist(boolean result) {
        if (!(this.callback == null)) {
            this.callback.rename_playlist(result);
        }
    }

    /**
     * Not an override: the delete and create dialogs call this before their requests, and it maps
     * to progress_show on the callback.
     */
    public void showProgress() {
        if (!(this.callback == null)) {
            this.callback.progress_show();
        }
    }

    @Override
    public void showProgressView() {
        if (!(this.callback == null)) {
            this.callback.showProgressView();
        }
    }

    public PlaylistOperationPresenter(PlayListEventCallback playlistEventCallback) {
        this.callback = playlistEventCallback;
        // Building the controller here with this object as its view routes its results back into
        // the relay methods above.
        this.controller = new PlayListController(this);
    }

    public boolean checkPlaylistExists(String str) {
        // Returns the controller's answer directly; the rename dialog uses it to refuse names that
        // already exist.
        return this.controller.existsPlayList(str);
    }

    public void refreshPlaylists(Context context) {
        // Reloads using the sort value that SortSettings reads for the given context.
        this.controller.loadPlayLists(SortSettings.getPlaylistSort(context));
    }
}
