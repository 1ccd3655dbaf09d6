/*
 * Shows the local style list in one tab, backed by StylePresenterImpl, which receives mHandler for
 * loading, sorting, quick search, song queries and deletion. Checked styles must first be turned
 * into songs. getSongListToDeleteByCheckList asks the presenter to query them. getsongListSuccess
 * then leaves multi-select, unchecks every row, stores the songs and opens the confirm dialog,
 * while getSongListFail only closes loading. Confirming leads to delete, which passes the stored
 * songs to the presenter. Loading, sort cycling and side-bar quick search follow the same flow as
 * the song tab, using the saved style sort.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import app.blinker.model.StyleModel;
import app.list.callback.StyleListCallback;
import app.list.presenter2.StylePresenterImpl;
import app.list.view.StyleListView;
import app.helper.DeleteHelper;
import app.message.MessageController;
import app.util.SortSettings;

import com.bumptech.glide.Glide;
import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.base.RecycleViewLinearLayoutManager;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.localmusicmodule.adapter.StyleAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Style;
import com.telrizo.music.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TabStyleFm extends BaseTabFm<Style, StyleListView, StyleListCallback, StyleModel, StylePresenterImpl, StyleAdapter> implements StyleListView {
    private static final String TAG = "TabStyleFm";

    static {
        // Runs once when the class loads, registering this tab's log tag with LogUtil.
        LogUtil.addLogKey(TAG, true);
    }

    @Override
    protected StyleAdapter createAdapter() {
        // The adapter starts empty; rows come from setmDataList after a load.
        return new StyleAdapter(getActivity(), new ArrayList<Style>(), R.layout.local_tab_item, mRecyclerView);
    }

    @Override
    protected ItemCallback createListItemViewClickListener() {
        // Row callbacks and row taps each get their own listener object tied to this fragment.
        return new TabStyleDataListener(this);
    }

    @Override
    protected MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        return new TabStyleAdapterListener(this);
    }

    @Override
    protected void delete(List<Song> songListToDelete, boolean delete) {
        // Drops the dismissed dialog's reference before the presenter runs.
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
        if (checkPresenter()) {
            try {
                // What gets deleted is the songs stored by getsongListSuccess, not the styles
                // themselves. The flag is the delete-file preference from the confirm button.
                // Presenter exceptions are printed and not rethrown.
                mPresenter.deleteSongs(this.songListToDelete, getActivity(), mHandler, delete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void doDeleteItem(Song item) {
        // This tab sets index 10 in DeleteHelper before queuing the song id; the song tab uses 1.
        DeleteHelper.getInstance().setSelectedIndex(10);
        DeleteHelper.getInstance().addId(item.getId());
    }

    @Override
    public void getSongListFail() {
        // A failed song query only closes loading: no dialog opens, and songListToDelete keeps its
        // previous value.
        closeLoading();
    }

    @Override
    protected void getSongListToDeleteByCheckList(List<Style> checkedDataList) {
        if (checkPresenter()) {
            try {
                // Only the query starts here; the confirm dialog is opened later by
                // getsongListSuccess.
                mPresenter.querySongs(checkedDataList, mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getsongListSuccess(List<Song> songs) {
        if (checkPresenter()) {
            try{
                // Leaves multi-select before asking for confirmation: the tab observer and the
                // adapter switch show type off, then the presenter unchecks every row. Exceptions
                // are printed, and the dialog still opens.
                checkAdapter();
                if(checkTabOberser()){
                    mTabObserver.onChangedShowType(false);
                }
                mAdapter.setShowType(false);
                if(mPresenter!=null){
                    mPresenter.checkAll(false,mHandler);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Loading closes, then the queried songs become the deletion list before the dialog opens,
        // so confirming acts on them.
        closeLoading();
        songListToDelete = songs;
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
        // sortCode holds the saved style sort until a sort button replaces it.
        sortCode = SortSettings.getStyleSort(mContext);
    }

    @Override
    protected void loadContent() {
        if (checkPresenter()) {
            // While a BLinker request is running, the list is loaded from the remote player.
            if (BLinkerControlImpl.getInstant().isRequesting()) {
                mPresenter.cancelLoad();
            } else {
                // The saved style sort is read fresh here. With isJapanLanguage set, 9 is used for
                // this load only, and neither sortCode nor the saved setting changes.
                int tmpSortCode = SortSettings.getStyleSort(mContext);
                if (isJapanLanguage) {
                    tmpSortCode = 9;
                }
                // Passing the search flag and string keeps any current filter on reload.
                mPresenter.loadData(tmpSortCode, this.isSearch, this.searchStr);
            }
        }
    }

    @Override
    protected boolean loadContentWhileVisible(boolean isOnlyLoadFromMemory) {
        // Returns true when rows exist or when an empty list was just asked to load. For example,
        // 0 rows with isOnlyLoadFromMemory false returns false and loads nothing; 0 rows with true
        // loads and returns true; 3 rows returns true without loading. A null adapter returns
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
            // A side-bar key moves the list to it. Glide stays paused from down until up, so
            // images wait while the finger is on the side bar.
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
    public void onActionShowType(boolean show) {
        // Show type changes only when checkAdapter reports an adapter.
        if(checkAdapter()){
            mAdapter.setShowType(show);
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
        // mHandler is registered under TAG, and unRegisterCenterhanler removes it by the same tag.
        MessageController.getInstance().registerHandler(TAG, mHandler);
    }

    /**
     * Each sort button cycles its own saved setting and reloads with it, with no search filter.
     * While a BLinker request is running, the remote list is loaded instead.
     */
    public void sortAZ() {
        if (checkPresenter()) {
            if (BLinkerControlImpl.getInstant().isRequesting()) {
                mPresenter.cancelLoad();
            } else {
                // The value returned by the cycle call is kept in sortCode and loaded at once.
                // sortCount and sortFileName follow the same flow, each with its own saved
                // setting.
                sortCode = SortSettings.cycleStyleSortZero(mContext);
                mPresenter.loadData(sortCode, false, null);
            }
        }
    }

    public void sortCount() {
        if (checkPresenter()) {
            if (BLinkerControlImpl.getInstant().isRequesting()) {
                mPresenter.cancelLoad();
            } else {
                sortCode = SortSettings.cycleStyleSortSix(mContext);
                mPresenter.loadData(sortCode, false, null);
            }
        }
    }

    public void sortFileName() {
        if (checkPresenter()) {
            if (BLinkerControlImpl.getInstant().isRequesting()) {
                mPresenter.cancelLoad();
            } else {
                sortCode = SortSettings.cycleStyleSortTwo(mContext);
                mPresenter.loadData(sortCode, false, null);
            }
        }
    }

    @Override
    protected void unRegisterCenterhanler() {
        MessageController.getInstance().unregisterHandler(TAG);
    }

    @Override
    public StylePresenterImpl createPresenter() {
        // Each call builds a new presenter.
        return new StylePresenterImpl();
    }

    @Override
    public StyleListView createView() {
        // The fragment is its own view for the presenter.
        return this;
    }

    /**
     * load, onItemLoaded and showToast do nothing on this tab.
     */
    public void load(int stopPosition) {
    }

    public void onItemLoaded(Style style) {
    }

    @Override
    public void showToast() {
    }
}
