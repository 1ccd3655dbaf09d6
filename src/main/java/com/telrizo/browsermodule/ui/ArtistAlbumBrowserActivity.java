/*
 * Shows the albums of one artist taken from the launching intent, with the artist's name and count
 * in the header and an album list loaded by an ArtistAlbumPresenter. It follows the same callback
 * path as the song browsers but holds Album items. The pop dialog's artist line shows the album's
 * formatted song count, and isNotSupport returns true. After a delete the dialog is closed and the
 * presenter reloads from checkList. Leaving selection mode reloads with the flag false.
 */
package com.telrizo.browsermodule.ui;

import android.app.Dialog;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.browsermodule.adapter.ArtistAlbumBrowserAdapter;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.util.LogUtil;
import app.browser.presenter.ArtistAlbumView;
import app.browser.view.BlinkerAlbumView;
import app.browser.model.ArtistAlbumBrowserModel;
import app.list.presenter.ArtistAlbumPresenter;
import app.message.MessageController;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ArtistAlbumBrowserActivity extends BaseBrowserActivity<Artist, Album, BlinkerAlbumView, ArtistAlbumView, ArtistAlbumBrowserModel, ArtistAlbumPresenter, ArtistAlbumBrowserAdapter> implements ArtistAlbumView {
    /**
     * This key is used both for logging and for the handler registration, so register and
     * unregister stay paired on it.
     */
    private static final String TAG = "ArtistAlbumBrowserActivity";

    static {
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
    protected ArtistAlbumPresenter createPresenter() {
        return new ArtistAlbumPresenter();
    }

    @Override
    public ArtistAlbumBrowserAdapter createAdapter() {
        // Starts with an empty list, and onSuccess later fills it with albums.
        return new ArtistAlbumBrowserAdapter(this, new ArrayList(), R.layout.local_tab_item, this.mRecyclerView);
    }

    @Override
    public MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        return new ArtistAlbumItemClickListener(this);
    }

    @Override
    public ItemCallback<Album> createVListItemViewClickListener() {
        return new ArtistAlbumListener(this);
    }

    @Override
    public Artist getKey() {
        // Returns null when no "artist" extra was passed, and getKeyName and onLoadKey dereference
        // the result without a check.
        return (Artist) getIntent().getParcelableExtra("artist");
    }

    @Override
    public String getKeyName(Artist artist) {
        return artist.getName();
    }

    @Override
    public void onLoadKey(Artist artist) {
        this.tv_info1.setText(artist.getName());
        this.tv_info2.setText(String.format(getString(R.string.tv_list_total), new Object[]{Integer.valueOf(artist.getCount())}));
    }

    @Override
    public boolean isNotSupport() {
        // Returns true for this browser, while the two song browsers return false.
        return true;
    }

    @Override
    public void showToast() {
    }

    @Override
    public Album getItemByPopDialog(CommonDialog commonDialog) {
        // The dialog's data may be an Album or a Song, so each getter tests for its own type and
        // returns null for the other.
        Object item = commonDialog.getData();
        if (item instanceof Album) {
            return (Album) item;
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
    public String getPopArtistNameByV(Album album) {
        // Shows the album's song count in place of an artist name, so an album with 8 songs
        // formats 8 into tv_list_total.
        return String.format(getString(R.string.tv_list_total), new Object[]{Integer.valueOf(album.getCount())});
    }

    @Override
    public String getPopSongNameByV(Album album) {
        return album.getName();
    }

    @Override
    public void onSuccess(List<Album> list) {
        try {
            checkAdapter();
            // A failure is only printed, and closeLoading runs whether or not the data was set.
            this.mAdapter.setmDataList(list);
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
                // Resets the display mode on both the activity and the adapter before reloading,
                // so the list redraws without selection state.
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
    public void doDeleteItem(Album album) {
    }

    @Override
    public void delete(List<Album> list, boolean isFileContinue) {
        // Clears the dialog before reloading, so a second call skips the dismissal.
        Dialog dialog = this.mDeleteDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.mDeleteDialog = null;
        }
        if (checkPresenter()) {
            try {
                // The reload reads checkList, not the list parameter, and forwards isFileContinue.
                this.mPresenter.loadList(this.checkList, this, this.mHandler, isFileContinue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
