/*
 * Browses the songs of one playlist passed in the intent, or the favorites list when the favorite
 * flag extra is set. It builds on BaseBrowserActivity's shared list, dialog and presenter
 * handling. The PlayList key comes from the intent, and PlayListPresenter does the loading,
 * deleting and saving. Results come back through PlayListView callbacks such as onLoadKey and
 * onPlay. Row taps, row actions and drag moves go to small listener classes that each hold this
 * activity. The favorite flag also changes the title and how the main player is opened and
 * returned from.
 */
package com.telrizo.browsermodule.ui;

import android.content.Intent;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.base.BaseAdapter;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.browsermodule.adapter.ExtraListSongAdapter;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;
import com.telrizo.controlmoduel.views.CommonDialog;
import app.browser.model.PlayListBrowserModel;
import app.browser.presenter.PlayListView;
import app.browser.view.ExtraListView;
import app.helper.DeleteHelper;
import app.list.presenter.PlayListPresenter;
import app.loader.OpenerFactory;
import app.message.MessageController;

import java.util.ArrayList;
import java.util.List;

public class ExtraListSongBrowserActivity
        extends BaseBrowserActivity<PlayList, ExtraListSong, ExtraListView, PlayListView, PlayListBrowserModel, PlayListPresenter, ExtraListSongAdapter>
        implements PlayListView {
    private static final String TAG = "ExtraListSongBrowserAct";
    public static final String FLAG_FAVORITE = "flag_favorite";

    static {
        LogUtil.addLogKey(TAG, false);
    }

    /**
     * Set only in onLoadKey from the intent, so it is false until that callback runs. It is read
     * by getKeyName, gotoMainPlayActivity and the move callback.
     */
    boolean isFavorite;

    /**
     * Built when the activity object is constructed and handed to the adapter in createAdapter so
     * that it hears about drag reorders.
     */
    private BaseAdapter.OnMoveItemCallback<ExtraListSong> onMoveItemCallback = new ExtraListSongMoveCallback(
            this
    );

    @Override
    public MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        return new ExtraListSongItemClickListener(this);
    }

    @Override
    public PlayList getKey() {
        // Returns null when the intent has no playList extra.
        return getIntent().getParcelableExtra("playList");
    }

    @Override
    public void onLoadKey(PlayList playList) {
        isFavorite = getIntent().getBooleanExtra(FLAG_FAVORITE, false);
        if (isFavorite) {
            // For favorites, the localized favorite title replaces the playlist's own name.
            tv_info1.setText(getString(R.string.mymusic_favorite));
        } else {
            tv_info1.setText(playList.getPlaylist_name());
        }
        // While BLinkerControlImpl is requesting, the song-count line is left unset.
        if (BLinkerControlImpl.getInstant().isRequesting()){
            return;
        }
        // The presenter's count fills the total-count template; for example, 12 produces that
        // string with 12 in place.
        int i = mPresenter.getSongCount(playList);
        tv_info2.setText(String.format(getString(R.string.tv_list_total), i));
    }

    @Override
    public String getKeyName(PlayList key) {
        // This name is also the list identity passed to PlayListManager, so favorites are keyed by
        // the localized favorite title.
        return isFavorite ? getString(R.string.mymusic_favorite) : key.getPlaylist_name();
    }

    @Override
    public void delete(List<ExtraListSong> checkList, boolean delFile) {
        // Closes the confirm dialog before deleting. The presenter receives the activity's own
        // checkList and delFile, and reports back through mHandler.
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
        if (checkPresenter()) {
            try {
                mPresenter.loadList(this.checkList, this, mHandler, delFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showToast() {
    }

    @Override
    public boolean isNotSupport() {
        // Returning false lets the btn_delete branch go on to refreshAll on this screen.
        return false;
    }

    @Override
    public void doDeleteItem(ExtraListSong item) {
        DeleteHelper.getInstance().setSelectedIndex(5);
        DeleteHelper.getInstance().addId(item.getId());
    }

    @Override
    protected void dispatchMsgItemDelete() {
        // After a delete message, the whole adapter is redrawn instead of single rows.
        try {
            checkAdapter();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ExtraListSong getItemByPopDialog(CommonDialog dialog) {
        Object b = dialog.getData();
        // Only ExtraListSong data is accepted. Any other payload yields null, which makes the
        // click branches stop.
        if (b instanceof ExtraListSong) {
            return (ExtraListSong) b;
        } else {
            return null;
        }
    }

    @Override
    protected PlayListPresenter createPresenter() {
        return new PlayListPresenter();
    }

    @Override
    public ExtraListSongAdapter createAdapter() {
        // The adapter starts empty and rows arrive from the presenter. Dragging is turned off
        // while BLinkerControlImpl is requesting.
        ExtraListSongAdapter adapter = new ExtraListSongAdapter(
                this, new ArrayList<ExtraListSong>(),
                R.layout.local_tab_item, mRecyclerView
        );
        adapter.setOnMoveItemCallback(onMoveItemCallback);
        adapter.setDragEnable(!BLinkerControlImpl.getInstant().isRequesting());
        return adapter;
    }

    @Override
    public Song getSongByPopDialog(CommonDialog dialog) {
        Object b = dialog.getData();
        if (b instanceof ExtraListSong) {
            // OpenerFactory turns the list entry into a full Song for the pop-up actions that need
            // its file path or tags.
            Song bean = OpenerFactory.loadSong(b, this);
            return bean;
        } else {
            return null;
        }
    }

    @Override
    public void onUpdatePlayingQueue(Long[] ids) {
        // Queue updates are ignored while no media manager exists.
        if (mediaPlayerManager != null) {
            mediaPlayerManager.updateQueue(ids);
        }
    }

    @Override
    public ItemCallback<ExtraListSong> createVListItemViewClickListener() {
        return new ExtraListSongVListener(this);
    }

    @Override
    public String getPopSongNameByV(ExtraListSong item) {
        return item.getSongName();
    }

    @Override
    public String getPopArtistNameByV(ExtraListSong item) {
        return item.getArtistName();
    }

    @Override
    public void onPlay(Long[] ids, Long id, int position) {
        try {
            checkMediaManager();
            // A null id array skips both playback and autoGoToPlayMain. Playback itself is posted
            // to the UI thread through PlayExtraListSongRunnable.
            if (ids != null) {
                runOnUiThread(new PlayExtraListSongRunnable(
                        this, position,
                        ids, id
                ));
                autoGoToPlayMain();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // closeLoading runs on every path, including after an exception.
        closeLoading();
    }


    @Override
    protected void gotoMainPlayActivity() {
        // Favorites open the player for a result with request code 4100 and a bottom slide-in;
        // other playlists use the base behaviour.
        if (isFavorite) {
            Intent it = new Intent(this, MainPlayActivity.class);
            startActivityForResult(it, 4100);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.bottom_no);
        } else {
            super.gotoMainPlayActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 4101 result from that player reloads the list by key and skips the base handling. If
        // the reload throws, the base handler still runs.
        if (requestCode == 4100 && resultCode == 4101) {
            try {
                mPresenter.loadByKey(key, mHandler);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void registerCenterHandler() {
        // Registered under TAG, which unRegisterCenterHandler uses to remove it again.
        MessageController.getInstance().registerHandler(TAG, mHandler);
    }

    @Override
    public void unRegisterCenterHandler() {
        MessageController.getInstance().unregisterHandler(TAG);
    }

    @Override
    public void onActionReturn() {
        if (checkPresenter()) {
            try {
                checkAdapter();
                changeShowModel(false);
                mAdapter.setShowType(false);
                if (mPresenter != null) {
                    mPresenter.loadWithFlag(false, mHandler);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
