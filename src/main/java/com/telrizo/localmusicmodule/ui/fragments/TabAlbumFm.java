/*
 * Shows the album tab as a three-column grid backed by an AlbumPresenterImpl, with this fragment
 * serving as the presenter's AlbumListView. Loading, re-sorting and index-bar jumps all go through
 * the presenter. Each load or sort first asks BLinkerControlImpl whether a request is in progress,
 * and if one is, it cancels the presenter's load instead of starting one. Deleting takes three
 * calls: getSongListToDeleteByCheckList asks the presenter for the songs of the checked albums,
 * getsongListSuccess stores them in songListToDelete and opens the delete dialog, and delete then
 * hands that stored list back to the presenter.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.controlmoduel.base.RecycleViewGridLayoutManager;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.localmusicmodule.adapter.AlbumAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.util.LogUtil;
import app.blinker.model.AlbumModel;
import app.helper.DeleteHelper;
import app.list.callback.AlbumListCallback;
import app.list.presenter2.AlbumPresenterImpl;
import app.list.view.AlbumListView;
import app.message.MessageController;
import app.util.SortSettings;

import java.util.ArrayList;
import java.util.List;

public class TabAlbumFm extends BaseTabFm<Album, AlbumListView, AlbumListCallback, AlbumModel, AlbumPresenterImpl, AlbumAdapter> implements AlbumListView{
    private static final String TAG = "TabAlbumFm";

    static {
        // Runs once, when the class is initialised, before any instance exists.
        LogUtil.addLogKey(TAG, true);
    }


    /**
     * 注册中心提供的handler
     */
    @Override
    protected void registerCenterHandler() {
        // The key must match the string passed to unregisterHandler below, since the handler is
        // removed by that key alone.
        MessageController.getInstance().registerHandler("TabAlbumFm",mHandler);
    }

    @Override
    protected void unRegisterCenterhanler() {
        MessageController.getInstance().unregisterHandler("TabAlbumFm");
    }

    @Override
    protected ItemCallback createListItemViewClickListener() {
        return new AlbumActionListener(this);
    }

    @Override
    protected MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        return new AlbumItemClickListener(this);
    }

    @Override
    protected AlbumAdapter createAdapter(){
        // The adapter starts with an empty list, so loadContentWhileVisible sees zero items and
        // starts the first load once the tab is visible.
        return new AlbumAdapter(getActivity(), new ArrayList<Album>(),R.layout.tab_album_item ,mRecyclerView);
    }

    @Override
    protected void initSortCode() {
        // Seeds sortCode from the stored album sort. The three sort methods below overwrite it
        // with each value they cycle to.
        sortCode = SortSettings.getAlbumSort(mContext);
    }

    @Override
    public AlbumPresenterImpl createPresenter() {
        return new AlbumPresenterImpl();
    }

    @Override
    public AlbumListView createView() {
        return this;
    }

    @Override
    public void showToast() {

    }

    public void onItemLoaded(Album album) {

    }

    public void load(int page) {

    }

    @Override
    protected void loadContent() {
        if (checkPresenter()) {
            // While a BLinker request is running, the list is loaded from the remote player.
            if(BLinkerControlImpl.getInstant().isRequesting()){
                mPresenter.cancelLoad();
            }else{
                // Reads the stored sort again instead of using sortCode, and replaces it with 9
                // when isJapanLanguage is set. The search flag and text are passed through
                // unchanged.
                int sort = SortSettings.getAlbumSort(mContext);
                if (isJapanLanguage) {
                    sort = 9;
                }
                mPresenter.loadData(sort, isSearch, searchStr);
            }
        }
    }

    @Override
    protected  boolean loadContentWhileVisible(boolean isVisibleToUser){
        // Returns true when the list is either being loaded now or already filled. A visible tab
        // with 0 items loads and returns true. A hidden tab with 0 items returns false. A
        // non-empty adapter returns true whatever the visibility. A null adapter returns false.
        if (mAdapter != null) {
            if (((AlbumAdapter) mAdapter).getItemCount() == 0 && isVisibleToUser) {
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
        // Three columns per row for the album grid.
        mRecyclerView.setLayoutManager(new RecycleViewGridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mAdapter);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Added and removed items each animate for 1000 ms.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        mRecyclerView.setItemAnimator(itemAnimator);
    }

    /**
     * Each sort method follows the same pattern: it cycles the stored setting, keeps the result in
     * sortCode, and reloads with isSearch false and searchStr null, so an active search filter is
     * not applied to the reload.
     */
    public void sortFileName(){
        if(checkPresenter()){
            if(BLinkerControlImpl.getInstant().isRequesting()){
                mPresenter.cancelLoad();
            }else{
                sortCode = SortSettings.cycleAlbumSortTwo(mContext);
                mPresenter.loadData(sortCode,false,null);
            }
        }
    }

    public void sortAZ(){
        if(checkPresenter()){
            if(BLinkerControlImpl.getInstant().isRequesting()){
                mPresenter.cancelLoad();
            }else{
                sortCode = SortSettings.cycleAlbumSortZero(mContext);
                mPresenter.loadData(sortCode,false,null);
            }
        }
    }

    public void sortCount(){
        if(checkPresenter()){
            if(BLinkerControlImpl.getInstant().isRequesting()){
                mPresenter.cancelLoad();
            }else{
                sortCode = SortSettings.cycleAlbumSortSix(mContext);
                mPresenter.loadData(sortCode,false,null);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //    侧边栏监听回调，显示当前索引条的内容
    @Override
    public void onActionDown(String Str) {
        if(checkPresenter()){
            mPresenter.locateQuickSearch(Str);
        }
        // Image requests are paused on touch-down and resumed only in onActionUp, so a down
        // without a matching up leaves this fragment's Glide requests paused.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onActionUp(String Str) {
        Glide.with(this).resumeRequests();
    }

    //    在侧边栏滑动过程连续被触发
    @Override
    public void onActionMove(String Str) {
        // Unlike onActionDown, this leaves Glide's paused state alone and only moves the list.
        if(checkPresenter()){
            mPresenter.locateQuickSearch(Str);
        }
    }

    @Override
    public void onActionShowType(boolean selectMode) {
        if(checkAdapter()){
            // Switches the adapter between selection mode and normal display. It is skipped when
            // checkAdapter fails.
            mAdapter.setShowType(selectMode);
        }
    }

    @Override
    protected void doDeleteItem(Song song) {
        // Sets DeleteHelper's selected index to 3 before adding the song id; the artist tab uses
        // 2.
        DeleteHelper.getInstance().setSelectedIndex(3);
        DeleteHelper.getInstance().addId(song.getId());
    }

    @Override
    protected void delete(List<Song> songList, boolean deleteFile) {
        // The dialog is dismissed and the field cleared first, so a repeated call does not dismiss
        // it twice.
        if(mDeleteDialog != null){
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
        if(checkPresenter()){
            try{
                ((AlbumPresenterImpl)mPresenter).deleteSongs(songListToDelete,getActivity(),mHandler,deleteFile);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void getSongListToDeleteByCheckList(List<Album> checkList) {
        if(checkPresenter()){
            // The songs come back asynchronously through getsongListSuccess or getSongListFail.
            try{
                ((AlbumPresenterImpl)mPresenter).querySongs(checkList, mHandler);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getsongListSuccess(List<Song> songList) {
        // Leaves selection mode before the dialog opens: the tab observer and the adapter switch
        // back to normal display, and the presenter unchecks every item. Whatever happens inside
        // the try, closeLoading, the list assignment and the dialog creation still run.
        if(checkPresenter()){
            try{
                checkAdapter();
                if (checkTabOberser()) {
                    mTabObserver.onChangedShowType(false);
                }
                mAdapter.setShowType(false);
                if (mPresenter != null) {
                    mPresenter.checkAll(false, mHandler);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        closeLoading();
        // Must be stored before createDeleteDialog, because delete later reads this field and not
        // its own argument.
        songListToDelete = songList;
        createDeleteDialog();
    }

    @Override
    public void getSongListFail() {
        // Only calls closeLoading. No dialog opens, and songListToDelete keeps its previous value.
        closeLoading();
    }
}
