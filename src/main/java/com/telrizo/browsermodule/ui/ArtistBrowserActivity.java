/*
 * Shows the songs of one artist taken from the launching intent, with the artist's name and count
 * in the header and a song list loaded by an ArtistSongPresenter. The presenter calls back through
 * the view methods: onSuccess replaces the adapter data, onPlay posts an ArtistPlayRunnable to the
 * UI thread and then moves to the play screen, and delete closes the delete dialog before
 * reloading from checkList. Marking a song for deletion sets the DeleteHelper's selected index to
 * 2 and then adds the song id. The activity's handler is registered with the shared
 * MessageController under TAG.
 */
package com.telrizo.browsermodule.ui;

import android.app.Dialog;
import android.os.Message;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.browsermodule.adapter.ArtistBrowserAdapter;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.util.LogUtil;
import app.browser.presenter.ArtistSongView;
import app.browser.view.SongView;
import app.browser.model.ArtistBrowserModel;
import app.list.presenter.ArtistSongPresenter;
import app.message.MessageController;
import app.helper.DeleteHelper;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ArtistBrowserActivity extends BaseBrowserActivity<Artist, Song, SongView, ArtistSongView, ArtistBrowserModel, ArtistSongPresenter, ArtistBrowserAdapter> implements ArtistSongView {
    /**
     * Used as the log key and as the MessageController key, so registration and removal must use
     * the same value.
     */
    private static final String TAG = "ArtistBrowserActivity";

    static {
        // Registers the tag with LogUtil once, when the class is loaded.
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
    protected ArtistSongPresenter createPresenter() {
        return new ArtistSongPresenter();
    }

    @Override
    public ArtistBrowserAdapter createAdapter() {
        // Created empty, and its rows come from onSuccess.
        return new ArtistBrowserAdapter(this, new ArrayList(), R.layout.local_tab_item, this.mRecyclerView);
    }

    @Override
    public MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        return new ArtistItemClickListener(this);
    }

    @Override
    public ItemCallback<Song> createVListItemViewClickListener() {
        return new ArtistSongListener(this);
    }

    @Override
    public Artist getKey() {
        // Returns null without an "artist" extra, and onLoadKey calls getName and getCount on it
        // directly.
        return (Artist) getIntent().getParcelableExtra("artist");
    }

    @Override
    public String getKeyName(Artist artist) {
        return artist.getName();
    }

    @Override
    public void onLoadKey(Artist artist) {
        this.tv_info1.setText(artist.getName());
        // An artist with 30 songs formats 30 into the tv_list_total string.
        this.tv_info2.setText(String.format(getString(R.string.tv_list_total), new Object[]{Integer.valueOf(artist.getCount())}));
    }

    @Override
    public boolean handleMessage(Message message) {
        // Always returns false, so no message is consumed here.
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
        // Returns the dialog's data only when it is a Song and otherwise returns null.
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
            // Errors from the adapter are printed and swallowed, and closeLoading runs after the
            // try either way.
            this.mAdapter.setmDataList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeLoading();
    }

    @Override
    public void onPlay(Long[] ids, Long l, int i) {
        try {
            // The manager must exist before the runnable uses it, and null ids mean nothing is
            // played and the screen does not change.
            checkMediaManager();
            if (ids != null) {
                // runOnUiThread queues the runnable when called off the UI thread, so the switch
                // to the play screen may happen first.
                runOnUiThread(new ArtistPlayRunnable(this, ids, l, i));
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
                // Switches the activity and the adapter out of selection display before the
                // presenter reloads with the flag false.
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
        // Index 2 is set before the id is queued, while the album song browser uses 3.
        DeleteHelper.getInstance().setSelectedIndex(2);
        DeleteHelper.getInstance().addId(song.getId());
    }

    @Override
    public void delete(List<Song> list, boolean isFileContinue) {
        // The field is nulled after dismissal so a repeated delete does not dismiss the same
        // dialog twice.
        Dialog dialog = this.mDeleteDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.mDeleteDialog = null;
        }
        if (checkPresenter()) {
            try {
                // Reloads from checkList, ignoring the list argument.
                this.mPresenter.loadList(this.checkList, this, this.mHandler, isFileContinue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
