/*
 * Base fragment for one tab of the local music list: it shows items of type T in a RecyclerView,
 * along with an empty view, a search-result header, an A–Z quick-index sidebar and a
 * locate-playing-song button. Loading is lazy. initViews sets isPrepared, setUserVisibleHint
 * records visibility, and loadContent runs once the views are found, the tab is visible and
 * onLoadEnd has not yet set isNormalLoad; while BLinkerControlImpl is requesting,
 * loadContentWhileVisible is used instead. Edit-mode actions from the registered
 * ListActionCallback go to the presenter together with mHandler, and presenter results arrive
 * through the ListView2 callbacks and are relayed to the adapter and the observer. Subclasses
 * supply the adapter, the listeners, loading and deletion.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.base.BaseAdapter;
import com.telrizo.base.BaseFragment;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.localmusicmodule.ui.LocalMusicActivity;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.view.FiiOAZSidebar;
import com.telrizo.product.DeviceManager;
import com.telrizo.ui.AuthorityCourseActivity;
import app.queue.QueueItem;
import app.helper.SharedPreferencesHelper;
import app.list.callback.ListCallback;
import app.locate.PositionChecker;
import app.blinker.model.BaseTabModel;
import app.list.presenter2.BasePresenter;
import app.song.callback.ListActionCallback;
import app.song.callback.SongActionCallback;
import app.list.view.ListView2;
import app.message.MessageController;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Type parameters tie the pieces together: T is the list item, V the view the presenter P drives,
 * M the model using callback L, and A the adapter holding the T items; Handler.Callback routes
 * mHandler messages to handleMessage.
 */
public abstract class BaseTabFm<T, V extends ListView2<T>, L extends ListCallback<T>, M extends BaseTabModel<T, L>,
        P extends BasePresenter<M, T, V, L>,A extends BaseAdapter<T>> extends BaseFragment<V, P> implements ListView2<T>,
        SongActionCallback, FiiOAZSidebar.OnAzSidebarListener, Handler.Callback {
    private static final String TAG = "BaseTabFm";

    static {
        // Registers TAG with LogUtil when the class loads, so LogUtil calls under this tag are
        // enabled.
        LogUtil.addLogKey(TAG, true);
    }

    protected View v_no_data_view;

    protected Button btn_no_data;
    protected RelativeLayout rl_tab_content;

    protected FiiOAZSidebar az_sidebar;
    protected TextView tv_tip;
    protected RecyclerView mRecyclerView;

    protected A mAdapter;

    protected SharedPreferencesHelper mSharedPreferences;

    protected CommonDialog mDeleteDialog;

    /**
     * isLoaded and isVisible track the BLinker requesting path; isNormalVisible and isNormalLoad
     * track the normal path, and isNormalLoad stays true after onLoadEnd until needReloadData
     * clears it.
     */
    protected boolean isLoaded = false;
    protected boolean isVisible = false;
    protected boolean isNormalVisible = false;
    protected boolean isNormalLoad = false;

    /**
     * Set at the end of initViews; the loading paths check it so loadContent never runs before the
     * views exist.
     */
    protected boolean isPrepared = false;

    /**
     * Read from the "isSearch" and "searchKey" arguments in initData; searchStr is later replaced
     * by notfiySearchStr.
     */
    protected boolean isSearch = false;
    protected String searchStr = null;

    /**
     * Set when a cover finishes downloading while the tab is hidden; setUserVisibleHint checks it
     * to refresh the adapter.
     */
    private boolean needNotifyCover = false;

    /**
     * Refreshes the rows at once if the tab is visible, otherwise defers the refresh to the next
     * setUserVisibleHint call.
     */
    public void afterDownloadCover() {
        if(mAdapter != null){
            if(getUserVisibleHint()){
                mAdapter.notifyDataSetChanged();
            } else {
                needNotifyCover = true;
            }
        }
    }

    @Override
    public void blinkerOnActionPlayAll() {
        // A BLinker play-all releases the presenter instead of playing.
        if (checkPresenter()) {
            mPresenter.release();
        }
    }

    @Override
    public void blinkerRefreshData() {
        if (checkPresenter()) {
            mPresenter.cancelLoad();
        }
    }

    /**
     * The tab container's callback, set by registerTabObserver; most uses are guarded by
     * checkTabOberser, and it is nulled in onDestroy.
     */
    protected ListActionCallback mTabObserver;
    protected View.OnClickListener mOnClickListener = new BaseTabClickListener(this);
    /**
     * showOrHideSideBar shows the sidebar only while this is 0; initSortCode, called from onStart,
     * lets subclasses set it.
     */
    protected int sortCode = 0;//0：代表首字母索引模式

    /**
     * Items awaiting deletion: notifyDelete passes them to delete, and onDeleteSuccess clears the
     * list and drops it.
     */
    protected List<Song> songListToDelete = null;

    protected RecyclerView.OnScrollListener mOnScrollListener = new BaseTabScrollListener(this);

    private RelativeLayout rl_search_result;
    private TextView tv_search_name;

    /**
     * Created in initData with this fragment as its callback, so its messages land in
     * handleMessage; it is also given to the sidebar and to presenter calls, and is nulled in
     * onDestroy.
     */
    protected Handler mHandler;

    /**
     * Set in onAttach; the BLinker load callbacks post UI work only after attachment and while an
     * activity exists.
     */
    private boolean isAttach = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isAttach = true;
    }

    /**
     * Returns true for the codes it consumes; the locate-button code re-checks the button and then
     * returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2097153:
                // hide the quick search side bar
                if (az_sidebar != null) {
                    showOrHideSideBar(false);
                }
                return true;
            case 8193:
                // resume image loading
                Glide.with(this).onStart();
                return true;
            case 8194:
                // pause image loading
                Glide.with(this).onStop();
                return true;
            case 2097155:
                // Re-evaluates whether the locate button should show for the current scroll and
                // playing position.
                needShowLocateButton();
                break;
        }
        return false;
    }


    /**
     * These run as field initializers of the base class, before any subclass field initializer or
     * constructor body, so the subclass create methods must not depend on the subclass's own
     * fields.
     */
    protected MultiItemTypeAdapter.OnItemActionListener onItemClickListener = createOnItemClickListener();

    protected ItemCallback listItemViewClickListener = createListItemViewClickListener();


    /**
     * Uses views found in initViews, so initViews has to run first; it wires the scroll listener,
     * adapter, handler and preferences before any load starts.
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave the tab in non-search mode with no query.
            isSearch = bundle.getBoolean("isSearch",false);
            searchStr = bundle.getString("searchKey",null);
        }
        if(isSearch){
            rl_search_result.setVisibility(View.VISIBLE);
            // The header starts at a count of 0 until onSuccess or onEmpty supplies the real
            // count.
            showSearchResult(0);
        } else {
            rl_search_result.setVisibility(View.GONE);
        }
        Log.i("jdoe -- ", "initData: isSearch : "+isSearch + " searchStr : "+searchStr);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter = createAdapter();
        mAdapter.setmOnItemClickListener(onItemClickListener);
        mAdapter.setListItemViewClickListener(listItemViewClickListener);
        initRecycleView();
        mHandler = new Handler(this);
        az_sidebar.setmHandler(mHandler);
        mSharedPreferences = new SharedPreferencesHelper(getActivity(), "localmusic_sp");
        // While BLinker is requesting, loading goes through loadContentWhileVisible; its result
        // becomes isLoaded, and the method returns here.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            //橙声控的时候第一次需要这么加载
            isLoaded = loadContentWhileVisible(!isLoaded && isVisible);//需加载
            return;
        } else {
            // Covers the case where setUserVisibleHint(true) arrived before initViews: loadContent
            // was skipped then because isPrepared was false, so the first load happens here.
            if (isPrepared && isNormalVisible && !isNormalLoad) {//第一次进来普通模式就调这儿完成加载，后续的客户端模式后仍然为普通的时候会调setUserVisibleHint里面对应方法
                loadContent();
            }
        }

        registerCenterHandler();
    }

    /**
     * The count fills the placeholder in R.string.search_result, and the result is shown in the
     * search header.
     */
    private void showSearchResult(int count){
        String tip = String.format(getString(R.string.search_result),count);
        tv_search_name.setText(tip);
    }

    /**
     * Stores the new query and reloads at once, whether or not the tab is visible.
     */
    public void notfiySearchStr(String searchStr){
        this.searchStr = searchStr;
        loadContent();
    }
    @Override
    public void initViews(View view) {
        v_no_data_view = view.findViewById(R.id.v_no_data_view);
        btn_no_data = view.findViewById(R.id.btn_no_data);
        rl_tab_content = view.findViewById(R.id.rl_tab_content);
        rl_search_result = view.findViewById(R.id.rl_search_result);
        tv_search_name = view.findViewById(R.id.tv_search_name);
        az_sidebar = view.findViewById(R.id.az_sidebar);
        tv_tip = view.findViewById(R.id.tv_tip);
        mRecyclerView = view.findViewById(R.id.rc_view);
        az_sidebar.setmDialogTv(tv_tip);
        btn_no_data.setOnClickListener(mOnClickListener);
        // Marks the tab as prepared only after every view field has been assigned.
        isPrepared = true;
    }

    public void registerTabObserver(ListActionCallback observer){
        this.mTabObserver = observer;
    }

    public void unRegisterTabObserver(){
        this.mTabObserver = null;
    }

    @Override
    public void showError(String message) {

    }

    /**
     * Switches from the empty view to the list and hands the new items to the adapter; the search
     * header gets the item count even when it is hidden outside search mode.
     */
    @Override
    public void onSuccess(List<T> songs) {
        if(checkAdapter()){
            int size = songs.size();
            showSearchResult(size);
            v_no_data_view.setVisibility(View.GONE);
            rl_tab_content.setVisibility(View.VISIBLE);
            mAdapter.setmDataList(songs);
        }
        if(checkTabOberser()){
            mTabObserver.showLoading();
        }
    }

    /**
     * The sidebar reports a data position; scrolling with offset 0 puts that item at the top of
     * the list.
     */
    @Override
    public void onQuickSearch(int dataPos) {
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(dataPos, 0);
        }
    }

    /**
     * Errors only log and dismiss the loading dialog; the list keeps its current content.
     */
    @Override
    public void onError(String message) {
        LogUtil.e(TAG, "onError", message);
        closeLoading();
    }

    @Override
    public void onFail(String message) {
        LogUtil.e(TAG, "onFail", message);
        closeLoading();
    }

    /**
     * A visible tab reloads now; a hidden tab clears isNormalLoad, so the next
     * setUserVisibleHint(true) reloads it.
     */
    @Override
    public void needReloadData() {
        if (isNormalVisible) {
            loadContent();
        } else {
            isNormalLoad = false;
        }
    }

    /**
     * Unlike needReloadData, a hidden tab records nothing here, so the update is not replayed when
     * the tab becomes visible.
     */
    @Override
    public void notifyActionUpdate() {
        if (isNormalVisible) {
            loadContent();
        }
    }

    /**
     * Which activity is started depends on the device series; because it is started from the host
     * activity, that activity's onActivityResult receives request code 4099 or 4097.
     */
    @Override
    public void startDocument() {
        if(DeviceManager.getInstance().isM11Series()) {
            Intent intent = new Intent(getActivity(), AuthorityCourseActivity.class);
            getActivity().startActivityForResult(intent, 4099);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            getActivity().startActivityForResult(intent, 4097);
        }
    }

    /**
     * The same preference the delete dialog's checkbox shows (default false) decides whether
     * delete also removes the music files.
     */
    @Override
    public void notifyDelete() {
        if(songListToDelete != null && !songListToDelete.isEmpty()){
            boolean deleteFile = (boolean) mSharedPreferences.getValue("com.telrizo.deletefile", false);
            delete(songListToDelete,deleteFile);
        }
    }

    @Override
    public void notifyLocateSongPosition() {
        // -1 from getCurPlayingPos means no playing item in this list, and then nothing scrolls;
        // otherwise the playing row moves to the top and the locate button hides.
        if(mAdapter != null && mAdapter.getCurPlayingPos() != -1){
            LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(mAdapter.getCurPlayingPos(), 0);
            }
            showLocateButton(false);
        }
    }

    /**
     * The presenter maps the song to its position in this tab's list; a result of -1 means it is
     * not listed, and the adapter's play marker stays unchanged.
     */
    @Override
    public void notifyPlayState(Song song, int playState) {
        if(checkPresenter()){
            int position = mPresenter.getSongPosition(song);
            if(checkAdapter() && position != -1){
                mAdapter.setPlayState(playState);
                mAdapter.setCurPlayingPos(position);
                needShowLocateButton();
            }
        }
    }

    /**
     * In edit mode (adapter isShowType) this leaves edit mode and sets the observer's checked
     * state to false; otherwise it only sets that state to true.
     */
    @Override
    public void onActionBack() {
        if(checkAdapter()){
            if(mAdapter.isShowType()){
                if(checkPresenter()){
                    mPresenter.exitEditMode(mHandler);
                }
                if(checkTabOberser()){
                    mTabObserver.setChecked(false);
                }
                mAdapter.setShowType(false);
            } else {
                if(checkTabOberser()){
                    mTabObserver.setChecked(true);
                }
            }
        } else {
            mTabObserver.setChecked(true);
        }
    }

    /**
     * Returns early when not in edit mode, so the presenter hears about a cancel only when edit
     * mode was showing, or when there is no adapter.
     */
    @Override
    public void onActionCancel() {
        if(checkAdapter()){
            if(!mAdapter.isShowType()){
                return;
            }
            onChangedShowType(false);
            mAdapter.setShowType(false);
        }
        if(checkPresenter()){
            mPresenter.cancelEditMode(mHandler);
        }
    }

    /**
     * This and the action methods below forward the tab container's request to the presenter,
     * passing mHandler, which dispatches to handleMessage.
     */
    @Override
    public void onActionChecked(boolean isChecked) {
        if(checkPresenter()){
            mPresenter.checkAll(isChecked, mHandler);
        }
    }

    @Override
    public void onActionDelete() {
        if(checkPresenter()){
            mPresenter.deleteChecked(mHandler);
        }
    }

    @Override
    public void onActionPlay() {
        if(checkPresenter()){
            mPresenter.playChecked(mHandler);
        }
    }

    @Override
    public void onActionPlayAll() {
        if(checkPresenter()){
            mPresenter.playAll(mHandler);
        }
    }

    @Override
    public void onActionPlayList() {
        if(checkPresenter()){
            mPresenter.addCheckedToPlayList(mHandler);
        }
    }

    /**
     * Leaving edit mode also unchecks all items through the presenter.
     */
    @Override
    public void onActionShowType(boolean isShowType) {
        if(checkAdapter()){
            mAdapter.setShowType(isShowType);
            if(!isShowType){
                mPresenter.checkAll(isShowType, mHandler);
            }
        }
    }

    @Override
    public void onActionTransfer() {
        if(checkPresenter()){
            mPresenter.transferChecked(mHandler);
        }
    }


    /**
     * Clears the pending list first, then sends message 24577 to the player service and, through
     * dispatchMsgItemDelete, 24578 to LocalMusicActivity, then closes the loading dialog.
     */
    @Override
    public void onDeleteSuccess(){
        if(songListToDelete != null){
            songListToDelete.clear();
            songListToDelete = null;
        }
        //发送消息通知
        MessageController.getInstance().sendMessageTo(MediaPlayerService.class.getSimpleName(),24577,-1,-1,null);
        dispatchMsgItemDelete();
        closeLoading();
    }

    /**
     * The non-cancelable dialog is built once and reused while commonDialog is non-null;
     * closeLoading nulls it, so the next call builds a new one.
     */
    @Override
    public void showLoading() {
        if (commonDialog == null){
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
            builder.setCancelable(false);
            builder.inflateContent(R.layout.common_dialog_layout_1);
            builder.setAnimation(R.anim.load_animation);
            commonDialog = builder.create();
        }
        commonDialog.show();
        commonDialog.startAnimation(R.id.iv_loading);
    }

    /**
     * Hidden unconditionally while BLinker is requesting; outside index mode (sortCode not 0) the
     * request is turned into a hide. For example, with sortCode 1 and isTobeShow true, needShow is
     * false and a visible sidebar fades out.
     */
    protected void showOrHideSideBar(boolean isTobeShow){
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            az_sidebar.setVisibility(View.GONE);
            return;
        }
        boolean needShow = sortCode == 0 ? isTobeShow : false;
        if (getActivity() == null) {
            return;
        }
        boolean isShow = az_sidebar.getVisibility() == View.VISIBLE;
        // Animates only on an actual change, so repeated calls with the same state do nothing.
        if (isShow != needShow) {
            Animation anim = needShow ? alphaShowAnim() : alphaHideAnim();
            az_sidebar.setAnimation(anim);
            az_sidebar.setVisibility(needShow ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * The loading dialog shared by showLoading and closeLoading.
     */
    protected CommonDialog commonDialog;

    @Override
    public void closeLoading() {
        if (commonDialog != null){
            commonDialog.stopAnimation(R.id.iv_loading);
            commonDialog.dismiss();
            commonDialog = null;
        }
    }

    /**
     * Protected so subclasses can change how a completed delete is announced.
     */
    protected void dispatchMsgItemDelete() {
        MessageController.getInstance().sendMessageTo(LocalMusicActivity.class.getSimpleName(), 24578, -1, -1, null);
    }

    /**
     * Opens the main play screen only when the "autoplaymain" setting in the "setting" store is
     * true.
     */
    private void autoGoToPlayMain() {
        if (PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.autoplaymain")) {
            startActivity(new Intent(mContext, MainPlayActivity.class));
        }
    }

    @Override
    public void onPlay(Long[] itemId, Long position, int flag) {
        // Playback and the optional jump to the play screen both need a registered observer.
        if(checkTabOberser()){
            mTabObserver.onPlayAt(itemId,position,flag);
            autoGoToPlayMain();
        }
    }

    @Override
    public void onItemRemove(Song song) {
        doDeleteItem(song);
    }

    /**
     * The observer is told before the adapter changes its row type.
     */
    @Override
    public void onChangedShowType(boolean isShowType) {
        if(checkTabOberser()){
            mTabObserver.onChangedShowType(isShowType);
        }
        if(checkAdapter()){
            mAdapter.setShowType(isShowType);
        }
    }

    @Override
    public void onChecked(boolean isCheckedAll) {
        if (checkTabOberser()) {
            mTabObserver.onChecked(isCheckedAll);
        }
    }

    /**
     * After adding to a playlist, it leaves edit mode exactly as onActionBack does and dismisses
     * the loading dialog first.
     */
    @Override
    public void onAddToPlayList(List<Song> songList) {
        closeLoading();
        if(checkTabOberser()){
            mTabObserver.onAddToPlayList(songList);
        }
        if(checkAdapter()){
            if(mAdapter.isShowType()){
                if(checkPresenter()){
                    mPresenter.exitEditMode(mHandler);
                }
                if(checkTabOberser()){
                    mTabObserver.setChecked(false);
                }
                mAdapter.setShowType(false);
            } else {
                if(checkTabOberser()){
                    mTabObserver.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onBLinkerLoadSuccess(List<T> songList) {
        if(isAttach&&getActivity()!=null) {
            // runOnUiThread makes the list update run on the UI thread whichever thread delivers
            // the result.
            getActivity().runOnUiThread(new DataListUpdateRunnable(this, songList));
        }
    }

    @Override
    public void onBLinkerLoadError(String showTitle) {
        if(isAttach&&getActivity()!=null) {
            getActivity().runOnUiThread(new LoadErrorRunnable(this, showTitle));
        }
    }

    /**
     * Delay in milliseconds before the locate-button check that follows a load.
     */
    private static final int FRAGMENT_INIT_TIME = 200;

    /**
     * Marks the normal load as done, so later visibility changes skip loadContent; the locate
     * check runs 200 ms later, so it reads the visible positions after the delay.
     */
    @Override
    public void onLoadEnd() {
        isNormalLoad = true;
        closeLoading();
        Handler handler = mHandler;
        if (handler != null) {
            handler.postDelayed(new LocateButtonRunnable(this), FRAGMENT_INIT_TIME);
        }
    }

    /**
     * Returns null when detached; callers in this class reach it only after checking getActivity.
     */
    private AlphaAnimation alphaShowAnim() {
        if (getActivity() == null) {
            return null;
        }
        return (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
    }

    private AlphaAnimation alphaHideAnim() {
        if (getActivity() == null) {
            return null;
        }
        return (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
    }

    /**
     * Sets the adapter's row type without telling the observer, unlike onChangedShowType.
     */
    public void showType(boolean isShowType) {
        if(checkAdapter()){
            mAdapter.setShowType(isShowType);
        }
    }

    /**
     * 检查是否有adapter
     * @return  true: 有adapter  false: 没有adapter
     */
    protected boolean checkAdapter(){
        if(mAdapter != null){
            return true;
        }
        return false;
    }

    /**
     * 检查是否有presenter
     * @return  true: 有presenter  false: 没有presenter
     */
    protected boolean checkPresenter(){
        if(mPresenter != null){
            return true;
        }
        return false;
    }

    /**
     * 检查有没有注册监听接口
     * @return  true: 有监听接口  false: 没有监听接口
     */
    protected boolean checkTabOberser(){
        if(mTabObserver != null){
            return true;
        }
        return false;
    }

    /**
     * 是否需要展示定位Icon
     */
    final void needShowLocateButton(){
        if (getActivity() == null || mRecyclerView == null || mAdapter == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int curplaypos = mAdapter.getCurPlayingPos();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            boolean needShow = PositionChecker.needDisplayLocateButton(curplaypos, first, last);
            showLocateButton(needShow);
        }
    }

    /**
     * 显示或者隐藏定位Icon
     * @param show    true:显示  false:隐藏
     */
    final void showLocateButton(boolean show){
        if(BLinkerControlImpl.getInstant().isRequesting()){
            show = false;
        }

        if(checkTabOberser()){
            mTabObserver.setEditMode(show);
        }
    }

    /**
     * Subclass hooks: listeners and adapter for initData, loading, deletion, handler registration
     * and sort mode.
     */
    protected abstract MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener();
    protected abstract ItemCallback createListItemViewClickListener();
    protected abstract A createAdapter();
    protected abstract void getSongListToDeleteByCheckList(List<T> itemList);
    protected abstract void doDeleteItem(Song song);
    protected abstract void loadContent();
    protected abstract void delete(List<Song> songList,boolean deleteMusicFile);
    protected abstract void initRecycleView();
    protected abstract boolean loadContentWhileVisible(boolean isFirstLoadview);
    protected abstract void registerCenterHandler();
    protected abstract void unRegisterCenterhanler();
    protected abstract void initSortCode();


    CommonDialog popDialog = null;
    /**
     * A null song shows nothing; the dialog is built on the first call and then reused, and its
     * buttons route to mOnClickListener.
     */
    protected void createPopDialog(Song song){
        if(song == null){
            return;
        }
        if(popDialog == null){
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_pop_layout);
            builder.setCancelable(true);
            builder.setGravity(Gravity.BOTTOM);
            builder.setData(song);
            builder.setShowCover(true);
            builder.setCoverView(R.id.iv_fiio_pop_cover);
            builder.setText(R.id.tv_fiio_pop_song_name,song.getSong_name());
            builder.setText(R.id.tv_fiio_pop_artist_name,song.getSong_artist_name());
            builder.setOnClickListener(R.id.tv_fiio_pop_playlist,mOnClickListener);
            builder.setOnClickListener(R.id.tv_fiio_pop_songinfo,mOnClickListener);
            builder.setOnClickListener(R.id.tv_fiio_pop_delete,mOnClickListener);
            builder.setOnClickListener(R.id.tv_pop_wifitransfer,mOnClickListener);
            builder.setOnClickListener(R.id.tv_pop_cancel,mOnClickListener);
            builder.setOnCancelListener(onCancelListener);
            popDialog = builder.create();
        }
        popDialog.show();
    }

    /**
     * The checkbox is set from the delete-file preference only when the dialog is built;
     * closeDeleteDialog nulls it so the next call reads the preference again.
     */
    protected void createDeleteDialog(){
        if(mDeleteDialog == null){
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_delete_layout);
            builder.setCancelable(true);
            boolean bool = (boolean)mSharedPreferences.getValue("com.telrizo.deletefile",false);
            builder.setVisible(R.id.cb_delete,true);
            builder.setChecked(R.id.cb_delete,bool);
            builder.setText(R.id.tv_title,getString(R.string.localmusic_delete));
            builder.setOnClickListener(R.id.cb_delete,mOnClickListener);
            builder.setOnClickListener(R.id.btn_cancel,mOnClickListener);
            builder.setOnClickListener(R.id.btn_confirm,mOnClickListener);
            builder.setOnCancelListener(onCancelListener);
            builder.setGravity(Gravity.CENTER);
            mDeleteDialog = builder.create();
        }
        mDeleteDialog.show();
    }

    public void closeDeleteDialog(){
        if(mDeleteDialog != null){
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
    }
    /**
     * Shared by the pop and delete dialogs as their cancel listener.
     */
    private DialogInterface.OnCancelListener onCancelListener = new PopDialogCancelListener(this);

    /**
     * EventBus POSTING delivers on the poster's thread, and the queue item goes straight to the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void deleteByFunctionKey(QueueItem queueItem){
        if(checkPresenter()){
            mPresenter.onFunctionKeyEvent(queueItem);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registration here is paired with the unregister in onDestroyView, once per created view.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sort mode is set before the sidebar starts reporting quick-search positions.
        initSortCode();
        az_sidebar.setmAzSidebarListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the checked state to the observer and the updated checked list to the adapter.
     */
    @Override
    public void onCheckedAll(boolean isChecked, List<T> songList) {
        if(checkTabOberser()){
            mTabObserver.onChecked(isChecked);
        }
        if(checkAdapter()){
            mAdapter.updateCheckList(songList);
        }
    }

    @Override
    public void onWifiTransfer(List<File> itemList) {
        if(checkTabOberser()){
            mTabObserver.onWifiTransfer(itemList);
        }
    }

    @Override
    public int layoutID() {
        return R.layout.local_tab_layout;
    }

    /**
     * May run before the views exist; isPrepared keeps loadContent from running early, and
     * needShowLocateButton returns while views are missing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i(TAG, "setUserVisibleHint", "---------------------------->start isVisibleToUser = " + isVisibleToUser);
        // The BLinker path keeps its own visibility and load flags, and the normal-mode checks
        // below still run afterwards.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            isVisible = isVisibleToUser;
            isLoaded = loadContentWhileVisible(!isLoaded && isVisible);//需加载
        }
        isNormalVisible = isVisibleToUser;//普通模式
        if (isVisibleToUser && !isNormalLoad && isPrepared) {
            loadContent();
        } else {
            needShowLocateButton();
        }
        if(needNotifyCover){
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Detaches the listeners and drops references to the views, adapter, presenter, dialogs and
     * observer; it also unregisters the center handler before mHandler is cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        btn_no_data.setOnClickListener(null);
        mOnClickListener = null;
        if(mRecyclerView != null){
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mOnClickListener = null;
            mRecyclerView = null;
        }
        if(mAdapter != null){
            mAdapter.setmOnItemClickListener(null);
            onItemClickListener = null;
            mAdapter.setListItemViewClickListener(null);
            listItemViewClickListener = null;
            mAdapter.removeScrollListener();
            mAdapter = null;
        }
        if(mPresenter != null){
            mPresenter = null;
        }
        btn_no_data.setOnClickListener(null);
        commonDialog = null;
        mSharedPreferences = null;
        mTabObserver = null;
        mDeleteDialog = null;
        unRegisterCenterhanler();
        mHandler = null;
        onCancelListener = null;
    }

    /**
     * Outside search the empty view replaces the list; in search mode the list area stays visible
     * with a count of 0 and an empty adapter.
     */
    @Override
    public void onEmpty() {
        if (!isSearch) {
            v_no_data_view.setVisibility(View.VISIBLE);
            rl_tab_content.setVisibility(View.GONE);
        } else {
            showSearchResult(0);
            if(checkAdapter()){
                mAdapter.setmDataList(new ArrayList<>());
            }
        }
    }

    /**
     * The checked items go to the subclass, which decides which songs to delete.
     */
    @Override
    public void onCheckListSuccess(List<T> itemList) {
        getSongListToDeleteByCheckList(itemList);
    }

    @Override
    public void onCheckListFail() {
        // Reached when no item is checked; it only logs and dismisses the loading dialog.
        LogUtil.e(TAG,"onCheckListFail","no item selected to delete!");
        closeLoading();
    }

    /**
     * Empty in this class; callers get no visible message unless a subclass overrides it.
     */
    public void showToast(String message) {
    }
}
