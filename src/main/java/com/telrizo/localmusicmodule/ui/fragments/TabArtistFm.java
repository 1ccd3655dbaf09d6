/*
 * Shows the artist tab as a single-column list backed by an ArtistPresenterImpl, with this
 * fragment serving as the presenter's ArtistListView. Loading, the three sort cycles and index-bar
 * jumps are sent to the presenter, and each is replaced by cancelLoad while BLinkerControlImpl
 * reports a request in progress. Deleting goes through three calls: the checked artists are turned
 * into songs by the presenter, getsongListSuccess keeps them in songListToDelete and opens the
 * dialog, and delete passes that kept list back to the presenter.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.base.RecycleViewLinearLayoutManager;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.localmusicmodule.adapter.ArtistAdapter;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.util.LogUtil;
import app.blinker.model.ArtistModel;
import app.helper.DeleteHelper;
import app.list.callback.ArtistListCallback;
import app.list.presenter2.ArtistPresenterImpl;
import app.list.view.ArtistListView;
import app.message.MessageController;
import app.util.SortSettings;

import java.util.ArrayList;
import java.util.List;

public class TabArtistFm extends BaseTabFm<Artist, ArtistListView, ArtistListCallback, ArtistModel, ArtistPresenterImpl, ArtistAdapter> implements ArtistListView{
    private static final String TAG = "TabArtistFm";

    static {
        // Runs once, when the class is initialised, not per instance.
        LogUtil.addLogKey(TAG, true);
    }


    /**
     * 注册中心提供的handler
     */
    @Override
    protected void registerCenterHandler() {
        // The same key string is used by unregisterHandler below; a mismatch would leave this
        // handler registered.
        MessageController.getInstance().registerHandler("TabArtistFm",mHandler);
    }

    @Override
    protected void unRegisterCenterhanler() {
        MessageController.getInstance().unregisterHandler("TabArtistFm");
    }

    @Override
    protected ItemCallback createListItemViewClickListener() {
        return new ArtistActionListener(this);
    }

    @Override
    protected MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        return new ArtistItemClickListener(this);
    }

    @Override
    protected ArtistAdapter createAdapter(){
        // Starts empty, which is what lets loadContentWhileVisible trigger the first load.
        return new ArtistAdapter(getActivity(), new ArrayList<Artist>(), R.layout.local_tab_item, mRecyclerView);
    }

    @Override
    protected void initSortCode() {
        // Initial sortCode comes from the stored artist sort. The sort methods replace it after
        // each cycle.
        sortCode = SortSettings.getArtistSort(mContext);
    }

    @Override
    public ArtistPresenterImpl createPresenter() {
        return new ArtistPresenterImpl();
    }

    @Override
    public ArtistListView createView() {
        return this;
    }

    @Override
    public void showToast() {

    }

    public void onItemLoaded(Artist artist) {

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
                // Uses the stored artist sort rather than sortCode, forced to 9 when
                // isJapanLanguage is true, and keeps the current search flag and text.
                int sort = SortSettings.getArtistSort(mContext);
                if (isJapanLanguage) {
                    sort = 9;
                }
                mPresenter.loadData(sort, isSearch, searchStr);
            }
        }
    }

    @Override
    protected  boolean loadContentWhileVisible(boolean isVisibleToUser){
        // A visible, empty list starts a load and returns true. A hidden, empty list returns
        // false. Any non-empty list returns true. With no adapter the result is false.
        if (mAdapter != null) {
            if (((ArtistAdapter) mAdapter).getItemCount() == 0 && isVisibleToUser) {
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
        // One row per artist, in a linear list, unlike the album grid.
        mRecyclerView.setLayoutManager(new RecycleViewLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Add and remove animations last 1000 ms each.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        mRecyclerView.setItemAnimator(itemAnimator);
    }

    public void sortFileName(){
        if(checkPresenter()){
            if(BLinkerControlImpl.getInstant().isRequesting()){
                mPresenter.cancelLoad();
            }else{
                // Like the other sorts, it reloads without the search filter.
                sortCode = SortSettings.cycleArtistSortTwo(mContext);
                mPresenter.loadData(sortCode,false,null);
            }
        }
    }

    public void sortAZ(){
        if(checkPresenter()){
            if(BLinkerControlImpl.getInstant().isRequesting()){
                mPresenter.cancelLoad();
            }else{
                // Cycles the stored artist sort and keeps the new code in sortCode before
                // reloading.
                sortCode = SortSettings.cycleArtistSortZero(mContext);
                mPresenter.loadData(sortCode,false,null);
            }
        }
    }

    public void sortCount(){
        if(checkPresenter()){
            if(BLinkerControlImpl.getInstant().isRequesting()){
                mPresenter.cancelLoad();
            }else{
                // Same pattern with the third artist sort cycle. It is cancelled instead while a
                // request runs.
                sortCode = SortSettings.cycleArtistSortSix(mContext);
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
        // Pauses this fragment's Glide requests until onActionUp resumes them, so touch-down and
        // touch-up must come in pairs.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onActionUp(String Str) {
        Glide.with(this).resumeRequests();
    }

    //    在侧边栏滑动过程连续被触发
    @Override
    public void onActionMove(String Str) {
        if(checkPresenter()){
            // Each move event relocates the list again; Glide stays paused until onActionUp.
            mPresenter.locateQuickSearch(Str);
        }
    }

    @Override
    protected void doDeleteItem(Song song) {
        // Selected index 2 here, where the album tab sets 3, followed by the song's id.
        DeleteHelper.getInstance().setSelectedIndex(2);
        DeleteHelper.getInstance().addId(song.getId());
    }

    @Override
    protected void delete(List<Song> songList, boolean deleteFile) {
        // Closing and clearing the dialog first makes a second call skip the dismiss.
        if(mDeleteDialog != null){
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
        if(checkPresenter()){
            try{
                ((ArtistPresenterImpl)mPresenter).deleteSongs(songListToDelete,getActivity(),mHandler,deleteFile);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void getSongListToDeleteByCheckList(List<Artist> checkList) {
        if(checkPresenter()){
            // Results return through getsongListSuccess or getSongListFail.
            try{
                ((ArtistPresenterImpl)mPresenter).querySongs(checkList, mHandler);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getsongListSuccess(List<Song> songList) {
        // Leaves selection mode and unchecks every item before the dialog appears. The
        // closeLoading, store and dialog steps after the try run even if this block throws.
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
        // Stored before the dialog is created, since delete reads this field.
        songListToDelete = songList;
        createDeleteDialog();
    }

    @Override
    public void getSongListFail() {
        // Only calls closeLoading. The earlier songListToDelete is left as it was.
        closeLoading();
    }
}
