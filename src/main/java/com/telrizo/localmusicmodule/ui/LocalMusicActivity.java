/*
 * Runs the local music library screen: a ViewPager holding five tab fragments (songs, artists,
 * albums, styles, folders) under a TabLayout, a header, a bottom now-playing bar and a
 * multi-select action bar. initData builds the tabs and adds each one to mLocalObservers in the
 * same order as its page, so the notify methods can forward an action to a tab by its page index.
 * It also binds to the player service through MusicServiceClient, registers a broadcast receiver
 * and a message handler. Click, tab, connection, broadcast and playback events are handled by
 * listener objects built with this activity, which call back into its package-private methods.
 */
package com.telrizo.localmusicmodule.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.message.MessageController;
import app.list.callback.AlbumListCallback;
import app.list.callback.ArtistListCallback;
import app.list.callback.SongListCallback;
import app.list.callback.StyleListCallback;
import app.list.callback.TabFileListCallback;
import app.blinker.model.AlbumModel;
import app.blinker.model.ArtistModel;
import app.blinker.model.FileItemModel;
import app.blinker.model.SongModel;
import app.blinker.model.StyleModel;
import app.song.callback.ListActionCallback;
import app.song.callback.SongActionCallback;
import app.list.presenter2.AlbumPresenterImpl;
import app.list.presenter2.ArtistPresenterImpl;
import app.list.presenter2.FileItemPresenterImpl;
import app.list.presenter2.SimplePresenter;
import app.list.presenter2.SongPresenterImpl;
import app.list.presenter2.StylePresenterImpl;
import app.list.view.AlbumListView;
import app.list.view.ArtistListView;
import app.list.view.SongListView;
import app.list.view.StyleListView;
import app.list.view.TabFileListView;
import app.helper.SharedPreferencesHelper;
import com.telrizo.controlmoduel.views.CommonDialog;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.telrizo.music.R;
import com.telrizo.base.BaseActivity;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.localmusicmodule.adapter.AlbumAdapter;
import com.telrizo.localmusicmodule.adapter.ArtistAdapter;
import com.telrizo.localmusicmodule.adapter.FolderAdapter;
import com.telrizo.localmusicmodule.adapter.SongAdapter;
import com.telrizo.localmusicmodule.adapter.StyleAdapter;
import com.telrizo.localmusicmodule.ui.fragments.BaseTabFm;
import com.telrizo.localmusicmodule.ui.fragments.TabAlbumFm;
import com.telrizo.localmusicmodule.ui.fragments.TabArtistFm;
import com.telrizo.localmusicmodule.ui.fragments.TabFolderFm;
import com.telrizo.localmusicmodule.ui.fragments.TabSongFm;
import com.telrizo.localmusicmodule.ui.fragments.TabStyleFm;
import com.telrizo.music.adapter.MyTabAdapter;
import com.telrizo.music.dao.HideFileDbManager;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.entity.Style;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.util.SDCardPathUtil;
import com.telrizo.music.view.RoundImageView;
import com.telrizo.product.DeviceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalMusicActivity extends BaseActivity<Object, SimplePresenter>{
    /**
     * TAG is both the log key and the MessageController handler key, so the registrations in
     * initData and initViews and the unregister in onDestroy all match on it.
     */
    private static final String TAG = "LocalMusicActivity";
    ImageView iv_blurView;
    private ImageButton ibt_back;
    private ImageButton ibt_search, ib_locate_song;
    ImageButton ibt_more;
    private TextView tv_tittle;
    private TabLayout tbl_local;
    private LinearLayout ll_playall;
    private LinearLayout ll_checked;
    private Button btn_playall;
    Button btn_showmult;
    private TextView tv_cancel;
    CheckBox cb_checked;
    private TextView tv_checked;
    private ViewPager vp_local;
    private FrameLayout fl_bottom_layout;
    ProgressBar pb_progress;
    private RelativeLayout rl_play;
    private RoundImageView riv;
    private TextView tv_name;
    private TextView tv_other;
    private ImageButton btn_play_pause;
    private ImageButton btn_next;
    private LinearLayout ll_mult;
    private ImageButton btn_play;
    private ImageButton btn_wifi_transfer;
    private ImageButton btn_playlist;
    private ImageButton btn_delete;
    private ImageButton btn_return;
    private TextView tv_hide;
    MusicServiceClient mediaPlayerManager;//音乐播放管理
    private MyTabAdapter myTabAdapter;
    private DrawableRequestBuilder<Object> requestBuilder;

    List<Fragment> fragments;
    private List<SongActionCallback> mLocalObservers;
    /**
     * Built with a reference to this activity when the object is constructed; onDestroy
     * unregisters it before dropping the reference.
     */
    private BroadcastReceiver mReceiver = new PlayerBroadcastReceiver(this);

    int currentDuration = 100;
    /**
     * Stays -1 until initTabLayout loads the saved tab; a search result in onActivityResult resets
     * it to 0.
     */
    int selectPos = -1;
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new LocalMusicTabListener(this);

    SharedPreferences mSharedPreferences;
    /**
     * In onActivityResult this value is compared against the result code, not the request code.
     */
    public static final int SEARCH_REQUEST_CODE =256;

    //动画效果
    private Animation rotateAnim;
    static {
        // Runs once per class load and enables logging under TAG.
        LogUtil.addLogKey(TAG, true);
    }

    @Override
    protected SimplePresenter createPresenter() {
        // The activity has no presenter of its own; list work goes through the tab fragments and
        // playback goes through the service client.
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_local_layout;
    }

    @Override
    protected void initData() {
        // This same "localmusic_sp" file holds the saved tab, the delete-file checkbox state and
        // the document tree URIs, and onActivityResult reads it again through
        // SharedPreferencesHelper.
        mSharedPreferences = getSharedPreferences("localmusic_sp", Context.MODE_PRIVATE);
        // Must exist before initFragments, which adds every tab to it.
        mLocalObservers = new ArrayList<>();
        initFragments();
        // Order matters: the adapter needs the fragments list, and initTabLayout needs the adapter
        // plus vp_local and btn_showmult, which initViews must already have assigned.
        initMyTabAdapter();
        initTabLayout();
        initGlideLoader();
        initAnimation();
        mediaPlayerManager = new MusicServiceClient(this);
        // The listener is set before startAndBind so the connection callback has a target as soon
        // as the bind completes.
        mediaPlayerManager.setServiceConnectionListener(mConnectionListener);
        mediaPlayerManager.startAndBind();
        registerReceiver();
        MessageController.getInstance().registerHandler(TAG, mHandler);
    }


    protected void initGlideLoader() {
        // This builder is reused for every cover load in loadPlayingSongCover.
        requestBuilder = GlideUtils.defaultRequest(this);
    }

    @Override
    protected void initViews() {
        iv_blurView = findViewById(R.id.iv_blurView);
        ibt_back = findViewById(R.id.ibt_back);
        ibt_search = findViewById(R.id.ibt_search);
        ibt_more = findViewById(R.id.ibt_more);
        tv_tittle = findViewById(R.id.tv_tittle);
        tbl_local = findViewById(R.id.tbl_local);
        ll_playall = findViewById(R.id.ll_playall);
        ll_checked = findViewById(R.id.ll_checked);
        btn_playall = findViewById(R.id.btn_playall);
        btn_showmult = findViewById(R.id.btn_showmult);
        tv_cancel = findViewById(R.id.tv_cancel);
        cb_checked = findViewById(R.id.cb_checked);
        tv_checked = findViewById(R.id.tv_checked);
        vp_local = findViewById(R.id.vp_local);
        fl_bottom_layout = findViewById(R.id.fl_bottom_layout);
        pb_progress = findViewById(R.id.pb_progress);
        rl_play = findViewById(R.id.rl_play);
        riv = findViewById(R.id.riv);
        tv_name = findViewById(R.id.tv_name);
        tv_other = findViewById(R.id.tv_other);
        btn_play_pause = findViewById(R.id.btn_play_pause);
        btn_next = findViewById(R.id.btn_next);
        ll_mult = findViewById(R.id.ll_mult);
        btn_play = findViewById(R.id.btn_play);
        btn_wifi_transfer = findViewById(R.id.btn_wifi_transfer);
        btn_playlist = findViewById(R.id.btn_playlist);
        btn_delete = findViewById(R.id.btn_delete);
        btn_return = findViewById(R.id.btn_return);
        tv_hide = findViewById(R.id.tv_hide);
        ib_locate_song= findViewById(R.id.ib_locate_song);


        //set listener
        ibt_back.setOnClickListener(mOnClickListener);
        // All of these views share mOnClickListener; onDestroy detaches it from each view again.
        ibt_search.setOnClickListener(mOnClickListener);
        ibt_more.setOnClickListener(mOnClickListener);
        btn_playall.setOnClickListener(mOnClickListener);
        btn_showmult.setOnClickListener(mOnClickListener);
        cb_checked.setOnClickListener(mOnClickListener);
        fl_bottom_layout.setOnClickListener(mOnClickListener);
        riv.setOnClickListener(mOnClickListener);
        tv_name.setOnClickListener(mOnClickListener);
        tv_other.setOnClickListener(mOnClickListener);
        btn_play_pause.setOnClickListener(mOnClickListener);
        btn_next.setOnClickListener(mOnClickListener);
        tv_cancel.setOnClickListener(mOnClickListener);
        btn_play.setOnClickListener(mOnClickListener);
        btn_wifi_transfer.setOnClickListener(mOnClickListener);
        btn_playlist.setOnClickListener(mOnClickListener);
        btn_delete.setOnClickListener(mOnClickListener);
        btn_return.setOnClickListener(mOnClickListener);
        ib_locate_song.setOnClickListener(mOnClickListener);
        MessageController.getInstance().registerHandler(TAG, mHandler);
    }

    /**
     * Each tab is added at a fixed position (0 songs, 1 artists, 2 albums, 3 styles, 4 folders)
     * and added to mLocalObservers in the same order. Because of this, mLocalObservers.get(i) is
     * always the fragment shown on page i, which every notify method relies on. For example,
     * notifyActionBack(2) reaches the album tab. Every tab reports back through the shared
     * mTabObserver.
     */
    private void initFragments(){
        if(fragments == null){
            fragments = new ArrayList<>();
        }
        BaseTabFm<Song, SongListView, SongListCallback, SongModel, SongPresenterImpl, SongAdapter> songFm=new TabSongFm();
        songFm.registerTabObserver(mTabObserver);
        mLocalObservers.add(songFm);
        fragments.add(0, songFm);

        BaseTabFm<Artist, ArtistListView, ArtistListCallback, ArtistModel, ArtistPresenterImpl, ArtistAdapter> artistFm=new TabArtistFm();
        artistFm.registerTabObserver(mTabObserver);
        mLocalObservers.add(artistFm);
        fragments.add(1, artistFm);

        BaseTabFm<Album, AlbumListView, AlbumListCallback, AlbumModel, AlbumPresenterImpl, AlbumAdapter> albumFm=new TabAlbumFm();
        albumFm.registerTabObserver(mTabObserver);
        mLocalObservers.add(albumFm);
        fragments.add(2, albumFm);

        BaseTabFm<Style, StyleListView, StyleListCallback, StyleModel, StylePresenterImpl, StyleAdapter> styleFm=new TabStyleFm();
        styleFm.registerTabObserver(mTabObserver);
        mLocalObservers.add(styleFm);
        fragments.add(3, styleFm);

        BaseTabFm<TabFileItem, TabFileListView, TabFileListCallback, FileItemModel, FileItemPresenterImpl, FolderAdapter> folderFm=new TabFolderFm();
        folderFm.registerTabObserver(mTabObserver);
        mLocalObservers.add(folderFm);
        fragments.add(4, folderFm);
    }
    /**
     * The adapter is built only once and keeps the fragments list it was given.
     */
    private void initMyTabAdapter() {
        if (myTabAdapter == null) {
            myTabAdapter = new MyTabAdapter(getSupportFragmentManager(), this, fragments);
        }
    }

    private void initTabLayout() {
        vp_local.setAdapter(myTabAdapter);
        // Restores the tab that onDestroy saved through recordCurrentItem; with no saved value it
        // opens on 0, the song tab.
        selectPos = mSharedPreferences.getInt("com.telrizo.music.localmusiccurrentitem", 0);
        vp_local.setCurrentItem(selectPos);
        // The folder tab (4) has no multi-select toggle. For example, a saved position of 4 hides
        // btn_showmult, while positions 0 to 3 show it.
        btn_showmult.setVisibility(selectPos == 4 ? View.GONE : View.VISIBLE);
        // A limit of 4 with five pages keeps every page attached, so observers at indices other
        // than the current one still have live fragments when they are notified.
        vp_local.setOffscreenPageLimit(4);
        tbl_local.setupWithViewPager(vp_local);
        // Runs after setupWithViewPager has created one tab per page, so getTabAt(i) is non-null
        // for each adapter position.
        for (int i = 0; i < tbl_local.getTabCount(); i++) {
            tbl_local.getTabAt(i).setCustomView(myTabAdapter.getTabView(i));
        }
        tbl_local.setOnTabSelectedListener(mOnTabSelectedListener);
    }

    /**
     * Returns null outside 0 to 4. The instanceof checks in the sort and menu methods then match
     * nothing, so they do nothing.
     */
    final Fragment getCurrentFragment(){
        int index = vp_local.getCurrentItem();
        if(index>= 0 && index<= 4){
            return fragments.get(index);
        }
        return null;
    }

    final int getCurIndex(){
        return vp_local.getCurrentItem();
    }
    /**
     * Returns the ids of the menu rows to show for the current tab. In Japanese mode only the
     * folder tab gets rows and every other tab gets null. Otherwise, for example, the artist tab
     * gets ll_add_time and ll_hidefile, and the folder tab gets ll_song_count and ll_add_time.
     */
    final int[] showMenu() {
        int[] rid = null;
        Fragment fragment = getCurrentFragment();
        if (isJapanLanguage) {
            if (fragment instanceof TabFolderFm) {
                rid = new int[]{R.id.ll_song_count, R.id.ll_add_time, R.id.ll_name, R.id.ll_az};
            }
        } else {
            if (fragment instanceof TabSongFm) {
                rid = new int[]{R.id.ll_song_count, R.id.ll_hidefile};
            } else if (fragment instanceof TabArtistFm) {
                rid = new int[]{R.id.ll_add_time, R.id.ll_hidefile};
            } else if (fragment instanceof TabAlbumFm) {
                rid = new int[]{R.id.ll_add_time, R.id.ll_hidefile};
            } else if (fragment instanceof TabStyleFm) {
                rid = new int[]{R.id.ll_add_time, R.id.ll_hidefile};
            } else if (fragment instanceof TabFolderFm) {
                rid = new int[]{R.id.ll_song_count, R.id.ll_add_time};
            }
        }
        return rid;
    }

    /**
     * Shows the hidden files again by clearing the hide list for all tabs, but only the folder tab
     * is asked to redraw right away.
     */
    final void onShowHideFile() {
        // Removes every stored hide record, not only the folder tab's.
        HideFileDbManager fileDbManager = new HideFileDbManager();
        fileDbManager.deleteAll();
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof TabFolderFm) {
            ((TabFolderFm) fragment).showHideFile();
        }
    }
    /**
     * Sets which PopupMenu groups are visible for the current tab. Outside Japanese mode, the
     * hide-file group shows only on the folder tab and the name/A-Z group always shows. The song
     * tab adds the all-song sort group, and the artist, album and style tabs add the count sort
     * group. In Japanese mode, groups change only when the folder tab is current.
     */
    private void showMenuItems(PopupMenu popupMenu) {
        Fragment fragment = getCurrentFragment();
        if (isJapanLanguage) {
            if (fragment instanceof TabFolderFm) {
                popupMenu.getMenu().setGroupVisible(R.id.group_hide_file, true);
                popupMenu.getMenu().setGroupVisible(R.id.group_menu_nameandazsort, false);
                popupMenu.getMenu().setGroupVisible(R.id.group_menu_allsongSort, false);
                popupMenu.getMenu().setGroupVisible(R.id.group_menu_countsort, false);
            }
        } else {
            if (fragment instanceof TabFolderFm) {
                popupMenu.getMenu().setGroupVisible(R.id.group_hide_file, true);
            } else {
                popupMenu.getMenu().setGroupVisible(R.id.group_hide_file, false);
            }
            popupMenu.getMenu().setGroupVisible(R.id.group_menu_nameandazsort, true);
            popupMenu.getMenu().setGroupVisible(R.id.group_menu_allsongSort, false);
            popupMenu.getMenu().setGroupVisible(R.id.group_menu_countsort, false);
            if (fragment instanceof TabSongFm) {
                popupMenu.getMenu().setGroupVisible(R.id.group_menu_allsongSort, true);
                popupMenu.getMenu().setGroupVisible(R.id.group_menu_countsort, false);
                // Returning early here keeps the count group hidden on the song tab.
                return;
            }
            if ((fragment instanceof TabArtistFm) || (fragment instanceof TabAlbumFm) || (fragment instanceof TabStyleFm)) {
                popupMenu.getMenu().setGroupVisible(R.id.group_menu_allsongSort, false);
                popupMenu.getMenu().setGroupVisible(R.id.group_menu_countsort, true);
            }
        }
    }

    /**
     * State 0 shows the pause icon so that the next tap pauses. States 1, 2 and any other value
     * show the play icon and clear the selected flag on the song name.
     */
    final void updatePlayPause(int state) {//用于更新底部音乐播放按钮的状态
        switch (state) {
            case 0:
                btn_play_pause.setImageResource(R.drawable.btn_bottom_pause);
                btn_play_pause.setContentDescription("click to pause");
                tv_name.setSelected(true);
                break;
            case 1:
            case 2:
            default:
                btn_play_pause.setImageResource(R.drawable.btn_bottom_play);
                btn_play_pause.setContentDescription("click to play");
                tv_name.setSelected(false);
                break;
        }
    }

    /**
     * Uses the same state mapping as updatePlayPause: 0 starts the endlessly repeating cover
     * rotation, and any other value cancels it.
     */
    final void notifyAnimState(int state) {//用于设置底部音乐播放标志动画
        switch (state) {
            case 0:
                riv.startAnimation(rotateAnim);
                break;
            case 1:
            case 2:
            default:
                rotateAnim.cancel();
                break;
        }
    }

    /**
     * True only when the client exists and getQueue returns a non-empty array; an empty queue
     * gives false.
     */
    final boolean checkPlayQueue() {
        boolean flag = false;
        if (checkMediaManager()) {
            if (mediaPlayerManager.getQueue().length > 0) {
                flag = true;
            }
        }
        return flag;
    }

    final void loadPlayingSongCover(Song song) {
        // The Song object itself is passed as the Glide model and loaded into the round cover
        // view.
        requestBuilder.load(song).into(riv);
    }

    final void updateSongNameAndArtist(Song song){
        // With no song, both lines show the default_music string.
        if(song==null){
            tv_name.setText(getString(R.string.default_music));
            tv_other.setText(getString(R.string.default_music));
        }else{
            tv_name.setText(song.getSong_name());
            tv_other.setText(song.getSong_artist_name());
        }
    }
    final void showLocateButton(boolean show){
        // The button is forced hidden while a BLinker request is in progress, whatever the caller
        // passed.
        show = BLinkerControlImpl.getInstant().isRequesting() ? false : show;
        ib_locate_song.setVisibility(show?View.VISIBLE : View.GONE);
    }
    /**
     * Sent to every tab observer, not just the current tab, so each list can update its
     * playing-state marker.
     */
    final void notifyPlayState(Song data, int state){
        if(checkObserver()){
            for (SongActionCallback mLocalObserver : mLocalObservers) {
                mLocalObserver.notifyPlayState(data, state);
            }
        }
    }
    final void notifyShowType(int index, boolean show) {     //显示模式回调
        // checkObserver(index) drops an index outside 0 to size-1 without any call, so a bad index
        // such as -1 does nothing. The other notify methods below use the same guard.
        if(checkObserver(index)){
            mLocalObservers.get(index).onActionShowType(show);
        }
    }
    final void notifyActionBack(int index) {
        if(checkObserver(index)){
            mLocalObservers.get(index).onActionBack();
        }
    }
    private void notifyActionUpdate() {
        // Loops over indices 0 to 3 only, so the folder observer at index 4 is not updated by this
        // path.
        for (int i= 0;i<4;i++){// 直颠更新4个tab
            if(checkObserver(i)){
                mLocalObservers.get(i).notifyActionUpdate();
            }
        }
    }

    final void notifyActionPlayAll(int index) {
        if(checkObserver(index)){
            // While a BLinker request is in progress, the tab gets blinkerOnActionPlayAll instead
            // of the normal play-all.
            if(BLinkerControlImpl.getInstant().isRequesting()){
                mLocalObservers.get(index).blinkerOnActionPlayAll();
            }else{
                mLocalObservers.get(index).onActionPlayAll();
            }
        }
    }
    final void notifyActionCancel(int index){
        if(checkObserver(index)){
            mLocalObservers.get(index).onActionCancel();
        }
    }
    final void notifyActiontChecked(int index, boolean checked){
        if(checkObserver(index)){
            mLocalObservers.get(index).onActionChecked(checked);
        }
    }
    final void notifyActionWifiTransfer(int index){
        if(checkObserver(index)){
            mLocalObservers.get(index).onActionTransfer();
        }
    }
    final void notifyActionAddToPlayList(int index){
        if(checkObserver(index)){
            mLocalObservers.get(index).onActionPlayList();
        }
    }
    final void noityActionBottomPlay(int index){
        if(checkObserver(index)){
            mLocalObservers.get(index).onActionPlay();
        }
    }
    final void notifyActionDelete(int index){
        // Only the song tab (index 0) goes on; for example, index 3 shows the not-supported toast
        // and returns before any observer call.
        if(index!=0){//只有歌曲页支持删除
            ToastHelper.getInstance().showToast(R.string.toast_not_support_now);
            return;
        }
        if(checkObserver(index)){
            mLocalObservers.get(index).onActionDelete();
        }
    }
    /**
     * Called from onActivityResult once a document tree grant has been stored, so the current tab
     * can act on it.
     */
    private void notifyDelete(int index) {
        if(checkObserver(index)){
            mLocalObservers.get(index).notifyDelete();
        }
    }

    final void notifyLocateSongPosition(int index){
        if(checkObserver(index)){
            mLocalObservers.get(index).notifyLocateSongPosition();
        }
    }
    final boolean checkViewPager(){
        return vp_local!=null;
    }

    //blinker更新数据后,通知更新UI
    private void notifyDataAfterBlinkerUpdate(int curIndex){
        if(checkObserver(curIndex)){
            mLocalObservers.get(curIndex).blinkerRefreshData();
        }
    }

    private boolean checkObserver(int curIndex){
        // With the five tabs built in initFragments, this accepts indices 0 to 4.
        return mLocalObservers!=null && curIndex>=0 && curIndex<mLocalObservers.size();
    }

    private boolean checkObserver(){
        return mLocalObservers!=null;
    }
    /**
     * Switches the header between the batch title and the normal local music title.
     */
    public void changeTitleTextByModel(boolean isMultipleModel) {//根据当前模式修改标题内容
        if (isMultipleModel) {
            tv_tittle.setText(getString(R.string.localmusic_tv_batch));
        } else {
            tv_tittle.setText(getString(R.string.localmusic_tittle));
        }
    }
    /**
     * Both objects are created with the activity at construction time. mTabObserver therefore
     * already exists when initFragments registers it with each tab.
     */
    private View.OnClickListener mOnClickListener = new LocalMusicClickListener(this);
    private ListActionCallback mTabObserver = new LocalMusicCallback(this);

    /**
     * The dialog is built once and reused. Its checkbox starts from the "com.telrizo.deletefile"
     * preference read at build time. closeDeleteDialog drops the instance, so the next open
     * rebuilds it and reads the preference again.
     */
    private void createDeleteDialog() {
        if (deleteDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_delete_layout);
            builder.setCancelable(true);
            boolean isDel = mSharedPreferences.getBoolean("com.telrizo.deletefile", false);
            builder.setVisible(R.id.cb_delete, true);
            builder.setChecked(R.id.cb_delete, isDel);
            builder.setText(R.id.tv_title, getString(R.string.localmusic_delete));
            // The checkbox and both buttons route to the activity's shared click listener rather
            // than to handlers of their own.
            builder.setOnClickListener(R.id.cb_delete, mOnClickListener);
            builder.setOnClickListener(R.id.btn_cancel, mOnClickListener);
            builder.setOnClickListener(R.id.btn_confirm, mOnClickListener);
            builder.setGravity(Gravity.CENTER);
            deleteDialog = builder.create();
        }
        // Shown on every call, whether the dialog was just built or reused.
        deleteDialog.show();
    }

    /**
     * Setting the field to null makes the next createDeleteDialog build a new dialog.
     */
    final void closeDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    CommonDialog deleteDialog;

    /**
     * Multi-select mode hides the play-all row and the now-playing bar and shows the select-all
     * row and the bottom action bar; leaving it restores them.
     */
    public void changeShowModel(boolean isMultipleModel) {//根据当前模式修改按钮布局
        if (isMultipleModel) {
            ll_playall.setVisibility(View.GONE);
            ll_checked.setVisibility(View.VISIBLE);
            btn_showmult.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_checked.setText(getString(R.string.localmusic_tv_checkall));
            rl_play.setVisibility(View.GONE);
            ll_mult.setVisibility(View.VISIBLE);
            // On the folder tab the bottom-bar button becomes a hide action; on the other tabs it
            // shows the esc icon with the delete_local text.
            if (getCurIndex() == 4) {
                btn_return.setImageResource(R.drawable.btn_bottomedit_hide);
                tv_hide.setText(getString(R.string.hide));
            } else {
                btn_return.setImageResource(R.drawable.btn_bottomedit_esc);
                tv_hide.setText(getString(R.string.delete_local));
            }
        } else {
            ll_playall.setVisibility(View.VISIBLE);
            ll_checked.setVisibility(View.GONE);
            btn_showmult.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.GONE);
            // Leaving multi-select clears the select-all checkbox so the next session starts
            // unchecked.
            cb_checked.setChecked(false);
            rl_play.setVisibility(View.VISIBLE);
            ll_mult.setVisibility(View.GONE);
        }
    }

    /**
     * Each tab class has its own sortAZ. A null current fragment, outside pages 0 to 4, does
     * nothing.
     */
    final void sortAZ() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof TabSongFm){
            ((TabSongFm)fragment).sortAZ();
        }else if (fragment instanceof TabArtistFm){
            ((TabArtistFm)fragment).sortAZ();
        }else if (fragment instanceof TabAlbumFm){
            ((TabAlbumFm)fragment).sortAZ();
        }else if (fragment instanceof TabStyleFm){
            ((TabStyleFm)fragment).sortAZ();
        }else if (fragment instanceof TabFolderFm){
            ((TabFolderFm)fragment).sortAZ();
        }
    }

    /**
     * Only the artist, album and style tabs sort by count; on the song and folder tabs this does
     * nothing.
     */
    final void sortCount() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof TabArtistFm){
            ((TabArtistFm)fragment).sortCount();
        }else if (fragment instanceof TabAlbumFm){
            ((TabAlbumFm)fragment).sortCount();
        }else if (fragment instanceof TabStyleFm){
            ((TabStyleFm)fragment).sortCount();
        }
    }

    /**
     * The song tab uses sortName, while the other four tabs use sortFileName.
     */
    final void sortName() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof TabSongFm){
            ((TabSongFm)fragment).sortName();
        }else if (fragment instanceof TabArtistFm){
            ((TabArtistFm)fragment).sortFileName();
        }else if (fragment instanceof TabAlbumFm){
            ((TabAlbumFm)fragment).sortFileName();
        }else if (fragment instanceof TabStyleFm){
            ((TabStyleFm)fragment).sortFileName();
        }else if (fragment instanceof TabFolderFm){
            ((TabFolderFm)fragment).sortFileName();
        }
    }

    /**
     * Only the song tab sorts by time.
     */
    final void sortTime() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof TabSongFm){
            ((TabSongFm)fragment).sortTime();
        }
    }

    final boolean checkMediaManager() {
        return mediaPlayerManager != null;
    }

    private MusicServiceClient.ServiceConnectionListener mConnectionListener = new LocalMusicServiceConnection(this);

    /**
     * Null until it is assigned; onDestroy removes the playback listener only when it is set.
     */
    MediaPlayerService.PlayerBinder mMediaPlayerBinder;

    Song playingSong;//用于记录底部音乐条信息

    /**
     * Removed from the binder in onDestroy, so the service keeps no reference to this activity.
     */
    PlaybackListener mOnPlaybackStateChangeListener = new LocalMusicPlaybackListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 is the request code this method uses below when it launches
        // ACTION_OPEN_DOCUMENT_TREE.
        if (requestCode == 4097) {
            // The earlier tree URI is read before any new value is written.
            String tempTreeUri = (String) new SharedPreferencesHelper(this, "localmusic_sp").
                    getValue("com.telrizo.documenttreeuri", null);
            Uri oldTempTreeUri = null;
            if (tempTreeUri != null) {
                oldTempTreeUri = Uri.parse(tempTreeUri);
            }
            LogUtil.e(TAG, "onActivityResult", "resultCode = " + resultCode + "Activity.RESULT_OK = " + Activity.RESULT_OK);
            Uri treeUri = null;
            if (resultCode == Activity.RESULT_OK) {
                treeUri = data.getData();
                if (treeUri != null) {
                    // On M11 devices a grant is stored per card: a tree under the first SD path
                    // goes to "com.telrizo.documenttreeuri", one under the second to
                    // "com.telrizo.documenttreeuri1". If no card map exists or the tree is under
                    // neither path, the method returns early, so the tab is not notified and no
                    // persistable permission is taken.
                    if (DeviceManager.getInstance().isM11Series()) {
                        // 按所选目录所在的SD卡分别保存授权
                        String path = treeUri.getPath();
                        Map<String, String> sdMap = SDCardPathUtil.sdPaht(this);
                        if (sdMap == null || sdMap.size() == 0) {
                            return;
                        }
                        String s = sdMap.get("/storage/external_sd1");
                        String e = sdMap.get("/storage/external_sd2");
                        if (s != null && path.contains(s)) {
                            mSharedPreferences.edit().putString("com.telrizo.documenttreeuri", treeUri.toString()).commit();
                        } else if (e != null && path.contains(e)) {
                            mSharedPreferences.edit().putString("com.telrizo.documenttreeuri1", treeUri.toString()).commit();
                        } else {
                            return;
                        }
                    } else {
                        mSharedPreferences.edit().putString("com.telrizo.documenttreeuri", treeUri.toString()).commit();
                    }
                }
                // Runs for every RESULT_OK outside the M11 early returns, even when the returned
                // URI is null, and notifies the current tab's observer.
                notifyDelete(getCurIndex());

            }

            if (resultCode == Activity.RESULT_OK) {

                // 持久化授权
                final int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                getContentResolver().takePersistableUriPermission(
                        treeUri, takeFlags);
            } else {

                // 如果没有授权成功，复原原来的授权

                if (treeUri != null) {
                    mSharedPreferences.edit().putString("com.telrizo.documenttreeuri", oldTempTreeUri.toString()).commit();

                }

            }

        } else if (resultCode == SEARCH_REQUEST_CODE){
            // Switches to the song tab; since 0 is not 4, the multi-select toggle is shown.
            selectPos = 0;
            vp_local.setCurrentItem(selectPos); //song
            btn_showmult.setVisibility(selectPos == 4 ? View.GONE : View.VISIBLE);
        }else if (requestCode == 4099 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

            // 2、启动    activity
            startActivityForResult(intent, 4097);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds while the client reference is still set; the field is set to null afterwards.
        mediaPlayerManager.unbind();
        // Removing the listener is possible only if a binder was received; otherwise there is
        // nothing to remove.
        if (mMediaPlayerBinder != null) {
            mMediaPlayerBinder.removeOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
            mOnPlaybackStateChangeListener = null;
            mMediaPlayerBinder = null;
        }
        mediaPlayerManager = null;
        mConnectionListener = null;
        mOnPlaybackStateChangeListener = null;
        mediaPlayerManager = null;
        // Saves the tab while vp_local is still set, since recordCurrentItem does nothing when it
        // is null.
        recordCurrentItem();
        // Must run before mReceiver is set to null, because unregistering needs the same instance
        // that was registered.
        unregisterReceiver(mReceiver);
        mReceiver = null;
        if (tbl_local != null) {
            // The cast picks which overload of the setter receives the null.
            tbl_local.setOnTabSelectedListener((TabLayout.OnTabSelectedListener) null);
            tbl_local = null;
        }
        mOnTabSelectedListener = null;
        mTabObserver = null;
        ibt_back.setOnClickListener(null);
        ibt_back = null;
        ibt_search.setOnClickListener(null);
        ibt_search = null;
        ibt_more.setOnClickListener(null);
        ibt_more = null;
        btn_playall.setOnClickListener(null);
        btn_playall = null;
        btn_showmult.setOnClickListener(null);
        btn_showmult = null;
        cb_checked.setOnClickListener(null);
        cb_checked = null;
        fl_bottom_layout.setOnClickListener(null);
        fl_bottom_layout = null;
        riv.setOnClickListener(null);
        riv = null;
        tv_name.setOnClickListener(null);
        tv_name = null;
        tv_other.setOnClickListener(null);
        tv_other = null;
        btn_play_pause.setOnClickListener(null);
        btn_play_pause = null;
        btn_next.setOnClickListener(null);
        btn_next = null;
        tv_cancel.setOnClickListener(null);
        tv_cancel = null;
        btn_play.setOnClickListener(null);
        btn_play = null;
        btn_wifi_transfer.setOnClickListener(null);
        btn_wifi_transfer = null;
        btn_playlist.setOnClickListener(null);
        btn_playlist = null;
        btn_delete.setOnClickListener(null);
        btn_delete = null;
        btn_return.setOnClickListener(null);
        btn_return = null;
        mOnClickListener = null;
        // Unregisters by the same TAG key used when registering.
        MessageController.getInstance().unregisterHandler(TAG);
        mHandler = null;
    }

    /**
     * Writes the key that initTabLayout reads at startup. apply saves asynchronously, unlike the
     * commit calls in onActivityResult.
     */
    private void recordCurrentItem() {
        if(vp_local!=null) {
            int position = vp_local.getCurrentItem();
            mSharedPreferences.edit().putInt("com.telrizo.music.localmusiccurrentitem", position).apply();
        }
    }

    /**
     * All three actions are delivered to mReceiver, the PlayerBroadcastReceiver built with this
     * activity.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telrizo.musicalone.player.brocast");
        filter.addAction("com.telrizo.blinker.action");
        filter.addAction("com.telrizo.music.firstscanconfirm");
        registerReceiver(mReceiver, filter);
    }

    private void initAnimation() {
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.fiio_bottom_cover_rotate);
        // The repeat count is INFINITE, so the cover keeps spinning until notifyAnimState cancels
        // it.
        rotateAnim.setRepeatCount(Animation.INFINITE);
    }

    private void clearAnimation() {
        // Cancels any running rotation before dropping the reference.
        if (rotateAnim != null)
            rotateAnim.cancel();
        rotateAnim = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // These messages arrive through the MessageController registration under TAG. 8194 pauses
        // and 8193 resumes this activity's Glide requests; 24578 refreshes the first four tabs
        // through notifyActionUpdate.
        switch (msg.what) {
            case 8194:
                Glide.with(this).onStop();
                return false;
            case 8193:
                Glide.with(this).onStart();
                return false;
            case 24578:
                notifyActionUpdate();
                // This is the only case that returns true; the Glide cases and unknown codes
                // return false.
                return true;
        }
        return false;
    }
}
