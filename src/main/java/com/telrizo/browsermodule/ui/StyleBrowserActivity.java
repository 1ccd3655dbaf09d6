/*
 * Lists the songs of one Style taken from the launching Intent, and lets the user play them, pick
 * them for deletion or leave edit mode. The inherited browser flow asks this class for its key,
 * StylePresenter, adapter and listeners. StyleItemClickListener and StyleSongListener call back
 * into its presenter and mHandler. Deleting marks song ids in the DeleteHelper singleton and then
 * has the presenter load the list with the delete-file flag. onPlay hands the song ids to the
 * media manager on the UI thread and then closes the loading indicator.
 */
package com.telrizo.browsermodule.ui;

import android.os.Message;

import app.browser.model.StyleBrowserModel;
import app.list.presenter.StylePresenter;
import app.browser.presenter.StyleSongView;
import app.message.MessageController;
import app.helper.DeleteHelper;
import com.telrizo.controlmoduel.views.CommonDialog;
import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.browsermodule.adapter.StyleBrowserAdapter;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Style;
import com.telrizo.music.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The type arguments fix the key as Style and each row as Song, and use the fully qualified view
 * type beside the imported StyleSongView interface.
 */
public class StyleBrowserActivity extends BaseBrowserActivity<Style, Song, app.browser.view.StyleSongView, StyleSongView, StyleBrowserModel, StylePresenter, StyleBrowserAdapter> implements StyleSongView {
    private static final String TAG = "StyleBrowserActivity";

    static {
        // Registers TAG with LogUtil, passing true, once at class load.
        LogUtil.addLogKey(TAG, true);
    }

    @Override
    public Style getKey() {
        // A missing "style" extra gives null here, which getKeyName and onLoadKey then
        // dereference.
        return getIntent().getParcelableExtra("style");
    }

    @Override
    public String getKeyName(Style key) {
        return key.getName();
    }

    @Override
    protected StylePresenter createPresenter() {
        return new StylePresenter();
    }

    @Override
    public void doDeleteItem(Song item) {
        // Each call records the selected index and adds this song's id on the shared DeleteHelper
        // singleton, so ids pile up there across calls.
        DeleteHelper.getInstance().setSelectedIndex(10);
        DeleteHelper.getInstance().addId(item.getId());
    }


    @Override
    public boolean isNotSupport() {
        // Returns false here, while StyleAlbumBrowserActivity returns true for the same question.
        return false;
    }

    @Override
    public Song getSongByPopDialog(CommonDialog commonDialog) {
        // Both getters unpack the dialog data the same way, and any non-Song object, or null,
        // yields null.
        Object obj = commonDialog.getData();
        if (obj instanceof Song) return (Song) obj;
        else return null;
    }

    @Override
    public Song getItemByPopDialog(CommonDialog commonDialog) {
        Object obj = commonDialog.getData();
        if (obj instanceof Song) return (Song) obj;
        else return null;
    }

    @Override
    public void onLoadKey(Style style) {
        // The second line fills the tv_list_total pattern with the style's song count.
        tv_info1.setText(style.getName());
        final String styleFormat = getString(R.string.tv_list_total);
        tv_info2.setText(String.format(styleFormat, style.getCount()));
    }

    @Override
    public String getPopSongNameByV(Song item) {
        // The pop dialog takes its title and subtitle from the song's own name and artist fields.
        return item.getSong_name();
    }

    @Override
    public String getPopArtistNameByV(Song item) {
        return item.getSong_artist_name();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message, so this method handles none of them.
        return false;
    }

    @Override
    public void showToast() {
    }

    @Override
    public MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        // Each call makes a new listener that holds this activity.
        return new StyleItemClickListener(this);
    }

    @Override
    public ItemCallback<Song> createVListItemViewClickListener() {
        return new StyleSongListener(this);
    }

    @Override
    public void delete(List<Song> checkList, boolean isDeleteSongFile) {
        // The dialog is dismissed and nulled before the delete starts, so it is never dismissed
        // twice.
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
        // Presenter exceptions are printed and swallowed, so the screen stays open when the delete
        // fails.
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
                // checkAdapter runs first, then the show mode and the adapter both leave edit mode
                // before the reload with flag false.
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
    public void onPlay(Long[] songIds, Long selectedId, int playState) {
        try {
            // checkMediaManager runs first because the posted runnable uses mediaPlayerManager. A
            // null id array skips both playing and the jump to the play screen.
            checkMediaManager();
            if (songIds != null) {
                // runOnUiThread runs the task at once on the UI thread and queues it otherwise. So
                // autoGoToPlayMain may run before playLocal does.
                runOnUiThread(new StylePlaySongsRunnable(this, songIds, selectedId, playState));
                autoGoToPlayMain();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // closeLoading sits outside the try, so the indicator closes whether playback was posted,
        // skipped or threw.
        closeLoading();
    }

    @Override
    public void registerCenterHandler() {
        // mHandler gets the messages routed to TAG until unRegisterCenterHandler removes it with
        // the same key.
        MessageController.getInstance().registerHandler(TAG, mHandler);
    }

    @Override
    public void unRegisterCenterHandler() {
        MessageController.getInstance().unregisterHandler(TAG);
    }

    @Override
    public StyleBrowserAdapter createAdapter() {
        // The adapter starts empty, and the presenter supplies the songs through mHandler.
        return new StyleBrowserAdapter(this, new ArrayList<>(), R.layout.local_tab_item, mRecyclerView);
    }

}
