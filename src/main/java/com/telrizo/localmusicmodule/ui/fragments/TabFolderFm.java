/*
 * Shows the folder tab as a single-column list backed by a FileItemPresenterImpl, with the A–Z
 * sidebar hidden. Every load asks the presenter for sort 0 with no search. loadContent cancels the
 * load instead while BLinkerControlImpl reports a request in progress, and showHideFile reloads
 * without that check. The index-bar, delete and song-list callbacks are empty, and the two sort
 * methods only cycle stored folder settings. A broadcast receiver, created in initData before the
 * base setup and unregistered in onDestroy, reloads the list whenever storage media is mounted or
 * unmounted.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.base.RecycleViewLinearLayoutManager;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.localmusicmodule.adapter.FolderAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.LogUtil;
import app.blinker.model.FileItemModel;
import app.list.callback.TabFileListCallback;
import app.list.presenter2.FileItemPresenterImpl;
import app.list.view.TabFileListView;
import app.message.MessageController;
import app.util.SortSettings;

import java.util.ArrayList;
import java.util.List;

public class TabFolderFm extends BaseTabFm<TabFileItem, TabFileListView, TabFileListCallback, FileItemModel, FileItemPresenterImpl, FolderAdapter> implements TabFileListView{
    private static final String TAG = "TabFolderFm";
    static {
        LogUtil.addLogKey(TAG, true);
    }
    /**
     * Created only in registerSDCardBroadcastReceiver, so it is null until initData has run.
     */
    private SdCardBroadcastReceiver sdCardBroadcastReceiver;

    /**
     * 注册中心提供的handler
     */
    @Override
    protected void registerCenterHandler() {
        // Must match the key passed to unregisterHandler below.
        MessageController.getInstance().registerHandler("TabFolderFm",mHandler);
    }

    @Override
    protected void unRegisterCenterhanler() {
        MessageController.getInstance().unregisterHandler("TabFolderFm");
    }

    @Override
    protected ItemCallback createListItemViewClickListener() {
        return new TabFolderItemListener(this);
    }

    @Override
    protected MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        return new FolderItemClickListener(this);
    }

    @Override
    protected FolderAdapter createAdapter(){
        // Starts empty, so the first visible call to loadContentWhileVisible loads the folders.
        return new FolderAdapter(getActivity(), new ArrayList<TabFileItem>(), R.layout.local_tab_item ,mRecyclerView);
    }

    @Override
    protected void initSortCode() {
        // Set to -1 instead of a stored setting; loadContent passes 0 whatever sortCode holds.
        sortCode = -1;
    }

    @Override
    public FileItemPresenterImpl createPresenter() {
        return new FileItemPresenterImpl();
    }

    @Override
    public TabFileListView createView() {
        return this;
    }

    @Override
    public void showToast() {

    }

    public void onItemLoaded(TabFileItem songItem) {

    }

    public void load(int page) {

    }

    @Override
    protected void loadContent() {
        if (checkPresenter()) {
            if(BLinkerControlImpl.getInstant().isRequesting()){
                mPresenter.cancelLoad();
            }else{
                // Sort 0, no search flag and no search text, whatever the current search state is.
                mPresenter.loadData(0, false, null);
            }
        }
    }

    @Override
    protected  boolean loadContentWhileVisible(boolean isVisibleToUser){
        if (mAdapter != null) {
            // Visible and empty loads and returns true. Hidden and empty returns false. Non-empty
            // returns true. A null adapter returns false.
            if (((FolderAdapter) mAdapter).getItemCount() == 0 && isVisibleToUser) {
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
    protected void initRecycleView() {
        mRecyclerView.setLayoutManager(new RecycleViewLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Added and removed rows animate for 1000 ms each.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        mRecyclerView.setItemAnimator(itemAnimator);
        // The folder list has no letter index, so the sidebar is hidden once the list is set up.
        az_sidebar.setVisibility(View.GONE);
    }

    public void sortFileName(){
        // Only advances the stored folder setting; nothing is reloaded here.
        SortSettings.cycleFolderSortFive(mContext);
    }

    public void sortAZ(){
        SortSettings.cycleFolderSortSeven(mContext);
    }

    public void showHideFile(){
        if(checkPresenter()){
            // Reloads directly, without the BLinker check that loadContent makes.
            mPresenter.loadData(0, false, null);
        }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and pairs with the registration in initData.
        unregisterSDCardBroadcastReceiver();
    }

    @Override
    public void onActionShowType(boolean selectMode) {
        if(checkAdapter()){
            mAdapter.setShowType(selectMode);
        }
    }

    @Override
    protected void doDeleteItem(Song song) {

    }

    @Override
    protected void delete(List<Song> songList, boolean deleteFile) {
    }

    @Override
    protected void getSongListToDeleteByCheckList(List<TabFileItem> checkList) {

    }

    @Override
    public void getsongListSuccess(List<Song> songList) {

    }

    @Override
    public void getSongListFail() {

    }

    @Override
    public Context requestContext() {
        // Supplies the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void onActionDelete() {

    }

    private void registerSDCardBroadcastReceiver(){
        IntentFilter intentFilter=new IntentFilter();
        sdCardBroadcastReceiver=new SdCardBroadcastReceiver();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Mount and unmount broadcasts carry a file URI as their data, so the filter needs the
        // file scheme to match them at all.
        intentFilter.addDataScheme("file");
        // Registered on mContext, which is the same context used to unregister.
        mContext.registerReceiver(sdCardBroadcastReceiver,intentFilter);
    }

    private void unregisterSDCardBroadcastReceiver(){
    // Skipped when initData never ran, since the receiver is only created there.
    if(sdCardBroadcastReceiver!=null){mContext.unregisterReceiver(sdCardBroadcastReceiver);}
    }

    @Override
    public void initData() {
        // The receiver is registered before the base initData runs.
        registerSDCardBroadcastReceiver();
        super.initData();
    }

    // 存储卡挂载或卸载时重新加载列表
    private class SdCardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits these two actions, so the check below matches every intent
            // that reaches this receiver.
            String action = intent.getAction();
            // Any mount or unmount reloads the whole list through loadContent. During a BLinker
            // request that call loads the remote list instead.
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED) || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                // While a BLinker request is running, loadContent cancels the presenter's load
                // instead of reloading.
                loadContent();
            }
        }
    }
}
