/*
 * Shows the albums that belong to one Style, taken from the launching Intent, inside the generic
 * browser screen. The inherited browser flow asks this class for its key, presenter, adapter and
 * click listeners, and the listeners call back into this activity. Dialog data is unpacked as Song
 * or Album, delete and edit-mode exit are passed to StyleAlbumPresenter with the shared mHandler,
 * and mHandler is registered with MessageController under TAG.
 */
package com.telrizo.browsermodule.ui;

import app.browser.view.AlbumView;
import app.browser.model.StyleAlbumBrowserModel;
import app.list.presenter.StyleAlbumPresenter;
import app.browser.presenter.StyleAlbumView;
import app.message.MessageController;
import com.telrizo.controlmoduel.views.CommonDialog;
import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.browsermodule.adapter.StyleAlbumBrowserAdapter;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Style;
import com.telrizo.music.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The type arguments fix the key as Style and each list row as Album, and tie in the matching
 * view, model, presenter and adapter types.
 */
public class StyleAlbumBrowserActivity extends BaseBrowserActivity<Style, Album, AlbumView, StyleAlbumView, StyleAlbumBrowserModel, StyleAlbumPresenter, StyleAlbumBrowserAdapter> implements StyleAlbumView {
    private static final String TAG = "StyleAlbumBrowserActivity";

    static {
        // Registers TAG with LogUtil, passing true, once when the class is loaded and before any
        // instance exists.
        LogUtil.addLogKey(TAG, true);
    }

    @Override
    public Style getKey() {
        // getParcelableExtra returns null when the launcher put no "style" extra, and getKeyName
        // and onLoadKey dereference the key without a null check.
        return getIntent().getParcelableExtra("style");
    }

    @Override
    public String getKeyName(Style key) {
        return key.getName();
    }

    @Override
    protected StyleAlbumPresenter createPresenter() {
        return new StyleAlbumPresenter();
    }

    @Override
    public void doDeleteItem(Album album) {

    }

    @Override
    public boolean isNotSupport() {
        // Returns true here, while StyleBrowserActivity returns false for the same question.
        return true;
    }

    @Override
    public Song getSongByPopDialog(CommonDialog commonDialog) {
        // Both dialog getters read the same getData object, so for one dialog at most one of them
        // returns non-null; a null or foreign object yields null.
        Object obj = commonDialog.getData();
        if (obj instanceof Song) return (Song) obj;
        else return null;
    }

    @Override
    public Album getItemByPopDialog(CommonDialog commonDialog) {
        Object obj = commonDialog.getData();
        if (obj instanceof Album) return (Album) obj;
        else return null;
    }

    @Override
    public void onLoadKey(Style style) {
        // The first line shows the style name and the second fills the tv_list_total pattern with
        // the style's count.
        tv_info1.setText(style.getName());
        final String styleFormat = getString(R.string.tv_list_total);
        tv_info2.setText(String.format(styleFormat, style.getCount()));
    }

    @Override
    public String getPopSongNameByV(Album album) {
        return album.getName();
    }

    @Override
    public String getPopArtistNameByV(Album album) {
        // The artist slot of the pop dialog reuses the count pattern, so it shows the album's
        // count rather than an artist.
        final String styleFormat = getString(R.string.tv_list_total);
        return String.format(styleFormat, album.getCount());
    }

    @Override
    public void showToast() {

    }

    @Override
    public MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        // Each call builds a new listener that keeps this activity so clicks can reach its
        // presenter and handler.
        return new StyleAlbumItemClickListener(this);
    }

    @Override
    public ItemCallback<Album> createVListItemViewClickListener() {
        return new StyleAlbumVListener(this);
    }

    @Override
    public void delete(List<Album> checkList, boolean isDeleteSongFile) {
        // The delete dialog is dismissed and dropped before the work starts, so a later delete
        // does not dismiss it a second time.
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
        // Any exception from the presenter is printed and swallowed, so a failed delete leaves the
        // screen open.
        if (checkPresenter()) {
            try {
                (mPresenter).loadList(this.checkList, this, mHandler, isDeleteSongFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActionReturn() {
        if (checkPresenter()) {
            try {
                // checkAdapter runs before mAdapter is used; the show mode and the adapter are
                // both set to false before the reload with flag false.
                checkAdapter();
                changeShowModel(false);
                mAdapter.setShowType(false);
                if (mPresenter != null)
                    mPresenter.loadWithFlag(false, mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void registerCenterHandler() {
        // mHandler receives the messages that MessageController routes to TAG, and
        // unRegisterCenterHandler must use the same key to undo this.
        MessageController.getInstance().registerHandler(TAG, mHandler);
    }

    @Override
    public void unRegisterCenterHandler() {
        MessageController.getInstance().unregisterHandler(TAG);
    }

    @Override
    public StyleAlbumBrowserAdapter createAdapter() {
        // The adapter starts with an empty list and uses local_tab_item rows, and the presenter
        // fills it later.
        return new StyleAlbumBrowserAdapter(this, new ArrayList<Album>(), R.layout.local_tab_item, mRecyclerView);
    }

}
