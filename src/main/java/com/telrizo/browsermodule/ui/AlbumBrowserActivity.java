/*
 * Shows the songs of one album taken from the launching intent, with the album's name and song
 * count in the header and a song list loaded by an AlbumSongPresenter. The create methods supply
 * the presenter, the adapter and the two click listeners. The presenter answers through the view
 * callbacks: onSuccess fills the adapter, onPlay posts playback to the UI thread and moves to the
 * play screen, and delete closes the delete dialog and reloads. Deleting a song sets the shared
 * DeleteHelper's selected index to 3 and queues the song's id there.
 */
package com.telrizo.browsermodule.ui;

import android.app.Dialog;
import android.os.Message;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.browsermodule.adapter.AlbumBrowserAdapter;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.util.LogUtil;
import app.browser.presenter.AlbumBrowserView;
import app.browser.view.BlinkerSongView;
import app.browser.model.AlbumBrowserModel;
import app.list.presenter.AlbumSongPresenter;
import app.message.MessageController;
import app.helper.DeleteHelper;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class AlbumBrowserActivity extends BaseBrowserActivity<Album, Song, BlinkerSongView, AlbumBrowserView, AlbumBrowserModel, AlbumSongPresenter, AlbumBrowserAdapter> implements AlbumBrowserView {
    /**
     * TAG serves both as the log key and as the key the handler is registered and unregistered
     * under, so both calls must use this same string.
     */
    private static final String TAG = "AlbumBrowserActivity";

    static {
        // Runs once when the class loads, so the tag is registered with LogUtil before any
        // instance exists.
        LogUtil.addLogKey(TAG, true);
    }

    @Override
    public void registerCenterHandler() {
        MessageController.getInstance().registerHandler(TAG, mHandler);
    }

    @Override
    public void unRegisterCenterHandler() {
        MessageController.getInstance().unregisterHandler(TAG);
    }

    @Override
    protected AlbumSongPresenter createPresenter() {
        return new AlbumSongPresenter();
    }

    @Override
    public AlbumBrowserAdapter createAdapter() {
        // The adapter starts with an empty list and gets its data later, when onSuccess calls
        // setmDataList.
        return new AlbumBrowserAdapter(this, new ArrayList(), R.layout.local_tab_item, this.mRecyclerView);
    }

    @Override
    public MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        return new AlbumItemClickListener(this);
    }

    @Override
    public ItemCallback<Song> createVListItemViewClickListener() {
        return new AlbumSongListener(this);
    }

    @Override
    public Album getKey() {
        // Returns null when the activity was started without an "album" extra, and getKeyName and
        // onLoadKey call methods on the album directly.
        return (Album) getIntent().getParcelableExtra("album");
    }

    @Override
    public String getKeyName(Album album) {
        return album.getName();
    }

    @Override
    public void onLoadKey(Album album) {
        this.tv_info1.setText(album.getName());
        // Formats the album's count into tv_list_total, so an album with 12 songs passes 12 as the
        // single argument.
        this.tv_info2.setText(String.format(getString(R.string.tv_list_total), new Object[]{Integer.valueOf(album.getCount())}));
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false leaves every message unhandled here.
        return false;
    }

    @Override
    public boolean isNotSupport() {
        return false;
    }

    @Override
    public void showToast() {
    }

    @Override
    public Song getItemByPopDialog(CommonDialog commonDialog) {
        // Reads the data attached to the dialog and returns null when it is not a Song, so callers
        // must handle null.
        Object item = commonDialog.getData();
        if (item instanceof Song) {
            return (Song) item;
        }
        return null;
    }

    @Override
    public Song getSongByPopDialog(CommonDialog commonDialog) {
        Object item = commonDialog.getData();
        if (item instanceof Song) {
            return (Song) item;
        }
        return null;
    }

    @Override
    public String getPopArtistNameByV(Song song) {
        return song.getSong_artist_name();
    }

    @Override
    public String getPopSongNameByV(Song song) {
        return song.getSong_name();
    }

    @Override
    public void onSuccess(List<Song> list) {
        try {
            checkAdapter();
            // An exception while replacing the data is only printed, and closeLoading still runs
            // afterwards, so the loading indicator is dismissed either way.
            this.mAdapter.setmDataList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeLoading();
    }

    @Override
    public void onPlay(Long[] ids, Long l, int i) {
        try {
            // The media manager is checked first so the play runnable has one, and a null ids
            // array skips both playback and the jump to the play screen.
            checkMediaManager();
            if (ids != null) {
                // runOnUiThread runs the runnable at once on the UI thread and otherwise queues
                // it, so autoGoToPlayMain can run before playback has started.
                runOnUiThread(new AlbumPlayRunnable(this, ids, l, i));
                autoGoToPlayMain();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeLoading();
    }

    @Override
    public void onActionReturn() {
        if (checkPresenter()) {
            try {
                checkAdapter();
                // Leaves selection mode by resetting both the activity and the adapter display
                // before the list is reloaded with the flag false.
                changeShowModel(false);
                this.mAdapter.setShowType(false);
                if (this.mPresenter != null) {
                    this.mPresenter.loadWithFlag(false, this.mHandler);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doDeleteItem(Song song) {
        // The index is set before the id is added, using 3 here and 2 in the artist song browser.
        DeleteHelper.getInstance().setSelectedIndex(3);
        DeleteHelper.getInstance().addId(song.getId());
    }

    @Override
    public void delete(List<Song> list, boolean isFileContinue) {
        // Dismisses the dialog and clears the field first, so a repeated call finds null and skips
        // the dismissal.
        Dialog dialog = this.mDeleteDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.mDeleteDialog = null;
        }
        if (checkPresenter()) {
            try {
                // Reloads from the activity's checkList rather than the list argument, and passes
                // isFileContinue through.
                this.mPresenter.loadList(this.checkList, this, this.mHandler, isFileContinue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
