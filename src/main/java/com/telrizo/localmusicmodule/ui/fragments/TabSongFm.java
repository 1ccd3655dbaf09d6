/*
 * Shows the local song list in one tab and wires it to SongPresenterImpl, which is given mHandler
 * for loading, sorting, quick search and deletion. Each load reads the saved song sort and passes
 * the tab's search state. Checked rows are already songs, so getSongListToDeleteByCheckList turns
 * off multi-select, unchecks every row and opens the confirm dialog directly. delete later hands
 * that stored list to the presenter. Side-bar touches jump the list to a key and pause image
 * loading until the finger lifts.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import app.blinker.model.SongModel;
import app.list.callback.SongListCallback;
import app.list.presenter2.SongPresenterImpl;
import app.list.view.SongListView;
import app.helper.DeleteHelper;
import app.message.MessageController;
import app.util.SortSettings;

import com.bumptech.glide.Glide;
import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.base.RecycleViewLinearLayoutManager;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.localmusicmodule.adapter.SongAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TabSongFm extends BaseTabFm<Song, SongListView, SongListCallback, SongModel, SongPresenterImpl, SongAdapter> implements SongListView {
    private static final String TAG = "TabSongFm";

    static {
        // Runs once when the class loads, registering this tab's log tag with LogUtil.
        LogUtil.addLogKey(TAG, true);
    }

    @Override
    protected SongAdapter createAdapter() {
        // The adapter starts with an empty list; rows arrive later through setmDataList.
        return new SongAdapter(getActivity(), new ArrayList<Song>(), R.layout.local_tab_item, mRecyclerView);
    }

    @Override
    protected ItemCallback createListItemViewClickListener() {
        // Row callbacks and row taps each get their own listener object, which reaches back into
        // this fragment.
        return new TabSongDataListener(this);
    }

    @Override
    protected MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        return new TabSongAdapterListener(this);
    }

    @Override
    protected void delete(List<Song> songListToDelete, boolean delete) {
        // Drops the dismissed dialog so the field no longer points at it.
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
        if (checkPresenter()) {
            try {
                // The flag is the delete-file preference read by the confirm button. Presenter
                // exceptions are printed and not rethrown.
                mPresenter.deleteSongs(this.songListToDelete, getActivity(), mHandler, delete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void doDeleteItem(Song item) {
        // This tab sets index 1 in DeleteHelper before queuing the song id; the style tab uses 10.
        DeleteHelper.getInstance().setSelectedIndex(1);
        DeleteHelper.getInstance().addId(item.getId());
    }

    @Override
    protected void getSongListToDeleteByCheckList(List<Song> songListToDelete) {
        if (checkPresenter()) {
            try {
                // Leaves multi-select: the tab observer and the adapter both switch show type off,
                // then the presenter unchecks every row. Exceptions here are printed, and the
                // dialog still opens.
                checkAdapter();
                if (checkTabOberser()) {
                    mTabObserver.onChangedShowType(false);
                }
                mAdapter.setShowType(false);
                if (mPresenter != null) {
                    mPresenter.checkAll(false, mHandler);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The checked items are songs already, so they become the deletion list without a query.
        this.songListToDelete = songListToDelete;
        // Loading closes before the confirm dialog opens.
        closeLoading();
        createDeleteDialog();
    }

    @Override
    protected void initRecycleView() {
        mRecyclerView.setLayoutManager(new RecycleViewLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        mRecyclerView.setItemAnimator(itemAnimator);
    }

    @Override
    protected void initSortCode() {
        // sortCode holds the saved song sort until a sort button replaces it.
        sortCode = SortSettings.getSongSort(mContext);
    }

    @Override
    protected void loadContent() {
        if (checkPresenter()) {
            // While a BLinker request is running, the list is loaded from the remote player.
            if (BLinkerControlImpl.getInstant().isRequesting()) {
                mPresenter.cancelLoad();
            } else {
                // The saved sort is read fresh here rather than taken from sortCode. When
                // isJapanLanguage is set, 9 is used for this load only, and neither sortCode nor
                // the saved setting changes.
                int tmpSortCode = SortSettings.getSongSort(mContext);
                if (isJapanLanguage) {
                    tmpSortCode = 9;
                }
                // The search flag and string are passed through, so a reload keeps the current
                // filter.
                mPresenter.loadData(tmpSortCode, this.isSearch, this.searchStr);
            }
        }
    }

    @Override
    protected boolean loadContentWhileVisible(boolean isOnlyLoadFromMemory) {
        // Returns true when rows exist or when an empty list was just asked to load. For example,
        // 0 rows with isOnlyLoadFromMemory false returns false and loads nothing; 0 rows with true
        // loads and returns true; 5 rows returns true without reloading. A null adapter returns
        // false.
        if (mAdapter != null) {
            if ((mAdapter.getItemCount() == 0) && isOnlyLoadFromMemory) {
                loadContent();
                return true;
            } else if (mAdapter.getItemCount() != 0) return true;
        }
        return false;
    }

    @Override
    public void onActionDown(String key) {
        if(checkPresenter()){
            // Each side-bar key asks the presenter to locate the list at it. Glide is paused on
            // down and resumed only on up, so images do not load while the finger is on the side
            // bar.
            mPresenter.locateQuickSearch(key);
        }
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onActionMove(String key) {
        if(checkPresenter()){
            mPresenter.locateQuickSearch(key);
        }
    }

    @Override
    public void onActionUp(String key) {
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void registerCenterHandler() {
        // mHandler is registered under TAG, and unRegisterCenterhanler removes it by the same tag,
        // so the two calls pair up.
        MessageController.getInstance().registerHandler(TAG, mHandler);
    }

    /**
     * Each sort button cycles its own saved setting and reloads with it, dropping any search
     * filter. While a BLinker request is running, the remote list is loaded instead.
     */
    public void sortAZ() {
        if (checkPresenter()) {
            if (BLinkerControlImpl.getInstant().isRequesting()) {
                mPresenter.cancelLoad();
            } else {
                // The value returned by the cycle call is kept in sortCode and loaded at once.
                sortCode = SortSettings.cycleSongSortZero(mContext);
                mPresenter.loadData(sortCode, false, null);
            }
        }
    }

    public void sortName() {
        if (checkPresenter()) {
            if (BLinkerControlImpl.getInstant().isRequesting()) {
                mPresenter.cancelLoad();
            } else {
                // Same flow as sortAZ, with its own saved setting.
                sortCode = SortSettings.cycleSongSortTwo(mContext);
                mPresenter.loadData(sortCode, false, null);
            }
        }
    }

    public void sortTime() {
        if (checkPresenter()) {
            if (BLinkerControlImpl.getInstant().isRequesting()) {
                mPresenter.cancelLoad();
            } else {
                // Same flow as sortAZ, with its own saved setting.
                sortCode = SortSettings.cycleSongSortFour(mContext);
                mPresenter.loadData(sortCode, false, null);
            }
        }
    }

    @Override
    protected void unRegisterCenterhanler() {
        MessageController.getInstance().unregisterHandler(TAG);
    }

    @Override
    public SongPresenterImpl createPresenter() {
        // Each call builds a new presenter.
        return new SongPresenterImpl();
    }

    @Override
    public SongListView createView() {
        // The fragment itself is the view the presenter works with.
        return this;
    }

    @Override
    public void getSongListFail() {
    }

    @Override
    public void getsongListSuccess(List<Song> songs) {
    }

    /**
     * load, onItemLoaded and showToast do nothing on this tab.
     */
    public void load(int stopPosition) {
    }

    public void onItemLoaded(Song song) {
    }

    @Override
    public void showToast() {
    }
}
