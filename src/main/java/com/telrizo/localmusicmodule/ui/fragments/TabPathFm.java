/*
 * Shows the path tab as a single-column list backed by an ItemPresenterImpl, with this fragment
 * serving as the presenter's DataListView. Unlike the other tabs, it registers no message handler
 * and makes no BLinker check before loading. loadContent always passes sort 0 with the current
 * search flag and text. The index-bar, delete and song-list callbacks are empty, so the tab only
 * lists and opens items through its two listeners.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.base.RecycleViewLinearLayoutManager;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.localmusicmodule.adapter.PathAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.PathItem;
import com.telrizo.music.util.LogUtil;
import app.blinker.model.PlaceholderTabModel;
import app.list.callback.DataListCallback;
import app.list.presenter2.ItemPresenterImpl;
import app.list.view.DataListView;

import java.util.ArrayList;
import java.util.List;

public class TabPathFm extends BaseTabFm<PathItem, DataListView, DataListCallback, PlaceholderTabModel,ItemPresenterImpl, PathAdapter> implements DataListView {
    private static final String TAG = "TabPathFm";

    static {
        LogUtil.addLogKey(TAG, true);
    }

    @Override
    protected void initSortCode() {
        // Fixed at 0, the same sort that loadContent always requests.
        sortCode = 0;
    }

    @Override
    protected void loadContent() {
        if (checkPresenter()) {
            // There is no request-in-progress check here, so a load starts whenever a presenter
            // exists.
            mPresenter.loadData(0, isSearch, searchStr);
        }
    }

    @Override
    protected ItemCallback createListItemViewClickListener() {
        return new TabPathDataListener(this);
    }

    @Override
    protected MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        return new TabPathAdapterListener(this);
    }

    @Override
    protected PathAdapter createAdapter() {
        // An empty start list lets loadContentWhileVisible trigger the first load.
        return new PathAdapter(getActivity(), new ArrayList<PathItem>(),R.layout.local_tab_item,mRecyclerView);
    }

    @Override
    protected void initRecycleView() {
        mRecyclerView.setLayoutManager(new RecycleViewLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Added and removed rows animate for 1000 ms each.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        mRecyclerView.setItemAnimator(itemAnimator);
    }


    /**
     * Left empty, so this tab receives nothing through MessageController, and the unregister below
     * has nothing to remove.
     */
    @Override
    protected void registerCenterHandler() {

    }

    @Override
    protected void unRegisterCenterhanler() {

    }

    @Override
    protected boolean loadContentWhileVisible(boolean isVisibleToUser) {
        // Visible with 0 items loads and returns true. Hidden with 0 items returns false. Any
        // non-empty adapter returns true. A null adapter returns false.
        if (mAdapter != null) {
            if (((PathAdapter) mAdapter).getItemCount() == 0 && isVisibleToUser) {
                loadContent();
                return true;
            }
            if (mAdapter.getItemCount() != 0) {
                return  true;
            }
        }
        return false;
    }

    @Override
    protected void getSongListToDeleteByCheckList(List<PathItem> checkList) {

    }

    @Override
    protected void doDeleteItem(Song song) {

    }

    @Override
    protected void delete(List<Song> songList, boolean deleteFile) {

    }

    @Override
    public void getsongListSuccess(List<Song> songList) {

    }

    @Override
    public void getSongListFail() {

    }

    @Override
    public ItemPresenterImpl createPresenter() {
        ItemPresenterImpl itemPresenter = new ItemPresenterImpl();
        // The log line includes the instance's string form, so separate presenter creations can be
        // told apart.
        Log.i(TAG, "createPresenter: >>>>>>>>>>>>>>>"+itemPresenter);
        return itemPresenter;
    }

    @Override
    public DataListView createView() {
        // Returns the fragment itself as the presenter's view.
        Log.i(TAG, "createView: ");
        return this;
    }

    @Override
    public void showToast() {

    }

    public void onItemLoaded(PathItem songItem) {

    }

    @Override
    public void onActionDown(String Str) {

    }

    @Override
    public void onActionUp(String Str) {

    }

    @Override
    public void onActionMove(String Str) {

    }

    public void load(int page) {
    }
}
