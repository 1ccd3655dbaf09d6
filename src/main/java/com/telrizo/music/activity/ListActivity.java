/*
 * Shows one song list picked by the "whatToLoad" intent extra, lets the user play, locate,
 * transfer, add and delete its items, and keeps a header title and item count up to date. Four
 * lists (songList, tabFileItems, recordSongList, extraListSongs) hold the data, and the player
 * flag from MusicServiceClient decides which of them a popup, a count or an event-driven removal
 * works on. Loading and play requests run in runnables started on new threads, each given this
 * activity, while a modal loading dialog is shown. onCreate binds the service and registers the
 * broadcast receiver, a MessageController handler under TAG and EventBus, and onDestroy undoes
 * each of them.
 */
package com.telrizo.music.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.listeners.AppBarStateChangeListener;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.adapter.FiiOAdpater;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.dao.RecordSongDbManager;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.image2.BackgroundLoader;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.HidenWindowUtils;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.util.PlayListManager;
import com.telrizo.music.view.CustomDialog2;
import com.telrizo.music.view.SongPopupWindow;
import com.telrizo.music.wifitransfer.ui.WifiTransferDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.message.MessageController;
import app.queue.QueueItem;
import app.loader.OpenerFactory;
import app.locate.PositionChecker;

public class ListActivity extends AppCompatActivity implements
        View.OnClickListener
        , FiiOAdpater.OnPopButtonClick
        , SongPopupWindow.SongPopupListener
        , PopupWindow.OnDismissListener
        , FiiOAdpater.OnSwipeListViewScroll {

    /**
     * Used as the log tag, as the key passed to LogUtil in the static block, and as the key the
     * handler is registered and unregistered under in MessageController.
     */
    static final String TAG = ListActivity.class.getSimpleName();

    static {
        LogUtil.addLogKey(TAG, true);
    }

    ListView lv_list;
    FiiOAdpater mFiiOAdapter;

    protected Toolbar mToolbar;
    protected AppBarLayout mAppBarLayout;
    protected CollapsingToolbarLayout mCollapsingBar;

    private RelativeLayout prl_list_container;//背景

    private TextView tv_info1;//第一个TextView
    private TextView tv_info2;//第二个TextView
    private ImageView iv_blurView;//背景图
    private ImageView iv_trans;
    ImageView iv_cover;//专辑图
    private Button btn_playall;//播放全部按钮
    ImageButton ib_locate_song;//定位当前播放歌曲

    private SongPopupWindow fiiOPopupWindow;

    private boolean isActivityPause;

    private boolean isHiden;

    private MusicScanner musicManager;

    SongQuery songDBManger;//数据库操作的manger

    private BackgroundLoader loadBlurUtils;

    private PlayListManager playListManager;


    /**
     * Read from the intent in onCreate, defaulting to -1: 0 chooses the current-queue behaviour,
     * and 1 to 4 work on songList; -1 matches no branch in onPop or in the title part of
     * upSongNameAndArtist.
     */
    int whatToLoad = -1;
    List<Song> songList;
    List<TabFileItem> tabFileItems;
    List<RecordSong> recordSongList;
    List<ExtraListSong> extraListSongs;
    MusicServiceClient mediaPlayerManager;

    RecordSongDbManager recordSongDBManager;
    ExtraListSongDbManager extraListSongDbManager;

    /**
     * Read only by upSongNameAndArtist for whatToLoad 3 and 4; while it is null the title text is
     * left as it was.
     */
    Song song = null;

    /**
     * Registered with MessageController in onCreate and handed to the adapter's findCurPos when
     * the locate button is tapped with no known current position.
     */
    Handler mHandler = new ListActivityHandler(this);
    /**
     * Registered for the player broadcast action in registerReceiver() and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mReceiver = new ListPlayerReceiver(this);

    /**
     * Set on the service client before startAndBind() so that it is in place before the bind is
     * requested.
     */
    private MusicServiceClient.ServiceConnectionListener mConnectionListener
            = new ListServiceConnection(this);

    DrawableRequestBuilder<Object> requestBuilder;

    /**
     * Holds at most one loading dialog; the load methods dismiss it and set it to null before
     * asking for a new one.
     */
    AlertDialog alertDialog;
    private AlertDialog createLoadingDialog() {
        // Built only when the field is null, so a second call while a dialog exists returns that
        // same dialog without showing it again.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(ListActivity.this).create();
            // The dialog is shown before its window gets the rounded background and custom layout,
            // and findViewById then finds the spinning image inside that layout; it cannot be
            // cancelled, so the back key does not close it.
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.common_roundrect_layout));
            alertDialog.getWindow().setContentView(R.layout.list_activity_dialog_layout);
            ImageView iv_loadIg = alertDialog.findViewById(R.id.iv_loading);
            Animation loadAnimation = AnimationUtils.loadAnimation(ListActivity.this, R.anim.load_animation);
            iv_loadIg.startAnimation(loadAnimation);
            alertDialog.setCancelable(false);
        }
        return alertDialog;
    }

    @Override
    public void onScrolling(int scrollState) {
        // Hides the locate button while the list moves and checks again whether it is needed once
        // scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            needShowLocateButton();
        } else {
            showLocateButton(false);
        }
    }

    @Override
    public void onPop(int x, int y, int postion) {
        // While isRequesting() is true, popups are refused with a toast and no list is read.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            ToastHelper.getInstance().showToast(getString(R.string.blinker_unsupported_function));
            return;
        }
        // For the current queue the backing list is chosen by the player flag: 1, 2, 3, 10 and 18
        // use songList, 5 and 6 use extraListSongs, 4 uses tabFileItems, and any other flag opens
        // no popup.
        if (whatToLoad == 0) {//当前正在播放列表
            if (mediaPlayerManager != null) {
                int playFlag = mediaPlayerManager.getPlayerFlag();

                if (playFlag == 1 || playFlag == 3 || playFlag == 2
                        || playFlag == 10 || playFlag == 18) {
                    // A position outside the chosen list, for example 5 in a list of 5 items, is
                    // ignored with no popup.
                    if (songList != null && postion >= 0 && postion < songList.size()) {
                        fiiOPopupWindow.setItem(songList.get(postion));
                        fiiOPopupWindow.show();
                    }
                } else if (playFlag == 6 || playFlag == 5) {
                    if (extraListSongs != null && postion >= 0 && postion < extraListSongs.size()) {
                        fiiOPopupWindow.setItem(extraListSongs.get(postion));
                        fiiOPopupWindow.show();
                    }
                } else if (playFlag == 4) {//文件目录打开
                    if (tabFileItems != null && postion >= 0 && tabFileItems.size() > postion) {
                        fiiOPopupWindow.setItem(tabFileItems.get(postion));
                        fiiOPopupWindow.show();
                    }
                }
            }
        } else if (whatToLoad == 1 || whatToLoad == 2 || whatToLoad == 3 || whatToLoad == 4) {

            // Lists 1 to 4 always pop up from songList, whatever the player flag is.
            if (songList != null && postion >= 0 && postion < songList.size()) {
                fiiOPopupWindow.setItem(songList.get(postion));
                fiiOPopupWindow.show();
            }
        }
    }

    @Override
    public <T> void onTransfer(T item) {
        // Wraps the path of whichever of the four item types was passed in a one-element list; an
        // item of any other type leaves it empty, and the transfer dialog is then not started.
        List<File> files = new ArrayList<>();
        if (item instanceof Song) {
            Song song = (Song) item;
            files.add(new File(song.getSong_file_path()));
        }else if (item instanceof ExtraListSong) {
            ExtraListSong extraListSong = (ExtraListSong) item;
            files.add(new File(extraListSong.getSongPath()));
        }else if (item instanceof RecordSong) {
            RecordSong recordSong = (RecordSong) item;
            files.add(new File(recordSong.getSongPath()));
        }else if (item instanceof TabFileItem) {
            TabFileItem fileItem = (TabFileItem) item;
            files.add(new File(fileItem.getFilePath()));
        }
        if (files.size() > 0) {
            WifiTransferDialog.getInstance(this).start(files);
        }
    }

    @Override
    public <T> void onNextPlay(T item) {
        // Only shows the "not supported" toast; the item is not used.
        ToastHelper.getInstance().showToast(getString(R.string.toast_not_support_now));

    }

    @Override
    public <T> void onAddToPlayList(T item, boolean isSystemRank) {
        if (item == null) return;
        // The item is turned into a Song first, and a null result ends the call without any
        // message.
        Song song = OpenerFactory.loadSong(item, this);
        if (song != null) {
            // For the favourites list the add result picks the toast: 1 means the song is already
            // there, 2 means it was added, 3 means it failed, and any other value shows nothing.
            if (isSystemRank) {
                int mResult = playListManager.addToMyLove(song);
                if (mResult == 1) {
                    ToastHelper.getInstance().showToast(String.format(getString(R.string.song_has_in_list), getString(R.string.mymusic_favorite)));
                } else if (mResult == 2) {
                    ToastHelper.getInstance().showToast(String.format(getString(R.string.success_add_to_list), getString(R.string.mymusic_favorite)));
                } else if (mResult == 3) {
                    ToastHelper.getInstance().showToast(String.format(getString(R.string.fail_to_add_song_to_list), getString(R.string.mymusic_favorite)));
                }
            } else {
                // Otherwise the song is passed to MyMusicActivity on tab 0 so a target list can be
                // chosen there.
                Intent mIntent = new Intent(ListActivity.this, MyMusicActivity.class);
                mIntent.putExtra("whatTabToLoad", 0);
                mIntent.putExtra("song", song);
                startActivityForResult(mIntent, 0);
            }
        }
    }

    @Override
    public <T> void onViewSongInfo(T item) {
        if (item == null) {
            return;
        }
        Song song = OpenerFactory.loadSong(item, this);
        if (song != null) {
            Intent mIntent = new Intent(ListActivity.this, SongInfoActivity.class);
            mIntent.putExtra("song", song);
            // The player-info extra is added only when the service client exists; the info screen
            // opens either way.
            if (mediaPlayerManager != null) {
                mIntent.putExtra("fiio_a_info", mediaPlayerManager.getFiiOAInfo());
            }
            startActivity(mIntent);
        }

    }

    @Override
    public <T> void onDeleteSong(T item) {
        if (item == null) {
            return;
        }
        // Nothing is deleted here; deletion happens only after the user confirms in the dialog.
        showDeleteDialog(item);
    }

    private <T> void showDeleteDialog(T t) {
        // As with the loading dialog, it is shown before its window's background and layout are
        // set, and its title, confirm and cancel views are then looked up in that layout.
        CustomDialog2 dialog = new CustomDialog2.DialogBuilder(this).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.common_roundrect_layout));
        dialog.getWindow().setContentView(R.layout.fiio_dialog_common);
        TextView tvTitle = dialog.findViewById(android.support.v4.R.id.title);
        Button btnConfirm = dialog.findViewById(R.id.btn_confirm);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        tvTitle.setText(getString(R.string.localmusic_delete));
        // The confirm listener gets the item and the dialog, and the cancel listener gets only the
        // dialog.
        btnConfirm.setOnClickListener(new DeleteItemDialogListener(this, t, dialog));
        btnCancel.setOnClickListener(new ListCancelClickListener(this, dialog));

    }

    /**
     * 删除项
     */
    final <T> void deleteItem(T t) {
        // Each branch deletes the database row first and changes the visible list, the count text,
        // the service queue and the broadcast only if that delete succeeds, so a failed delete
        // leaves the screen as it was.
        if (t instanceof Song) {
            //获取删除的ID
            Long deleteID = getDeleteID(t);
            // The key comes from getDeleteID, so a Song with a null id is passed as null to
            // deleteByKey2.
            if(songDBManger.deleteByKey2(deleteID)) {
                // The item may no longer be in songList, in which case only the database, the
                // queue and the broadcast are updated.
                if (songList != null && songList.contains(t)) {
                    songList.remove(t);
                    tv_info2.setText(String.format(getString(R.string.tv_list_total), songList.size()));
                    mFiiOAdapter.notifyDataSetChanged();
                }
                //同时要在在播歌单里删除相应的歌曲
                mediaPlayerManager.deleteQuietly(1, deleteID);
                //广播通知刷新歌曲列表
                sendBroadcast(new Intent("com.telrizo.music.DELETEITEM"));
            }
        }else if (t instanceof ExtraListSong) {
            //获取删除的ID
            Long deleteID = getDeleteID(t);
            // Same order as for Song: database first, then the in-memory list and the adapter.
            if(extraListSongDbManager.deleteByKey2(deleteID)){
                if (extraListSongs != null && extraListSongs.contains(t)){
                    extraListSongs.remove(t);
                    tv_info2.setText(String.format(getString(R.string.tv_list_total), extraListSongs.size()));
                    mFiiOAdapter.notifyDataSetChanged();
                }
                ExtraListSong extraListSong = (ExtraListSong) t;
                //我喜欢列表与其他歌单分别处理
                int type = extraListSong.getIsLove() == null ? 0 :1;
                // Any non-null getIsLove value, even false, gives type 1 and queue code 6; only a
                // null value gives code 5.
                if(type != 0){
                    mediaPlayerManager.deleteQuietly(6, deleteID);
                }else {
                    mediaPlayerManager.deleteQuietly(5, deleteID);
                }
                //广播通知刷新歌曲列表
                sendBroadcast(new Intent("com.telrizo.music.DELETEITEM"));
            }
        }else if (t instanceof TabFileItem) {
            // File items are never deleted; RecordSong items and any other type match no branch
            // and do nothing.
            ToastHelper.getInstance().showToast(getString(R.string.toast_not_support_now));
        }
    }
    /**
     * With ThreadMode.POSTING the handler runs on whatever thread posted the event, and it changes
     * the lists and the adapter directly on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void deleteAfterFunctionKey(QueueItem queueItem) {
        if (queueItem != null && queueItem.getSong() != null && mFiiOAdapter != null) {
            // The row removed is the adapter's current position, not an index taken from the
            // event; the event's index is read as a player flag to pick the list.
            int pos = mFiiOAdapter.getCurPos();
            try {
                int lastPlayFlag = queueItem.getIndex();
                if (lastPlayFlag == 1 || lastPlayFlag == 18 || lastPlayFlag == 10
                        || lastPlayFlag == 2 || lastPlayFlag == 3) {
                    if (songList != null) {
                        // A current position of -1 or past the end makes remove(int) throw
                        // IndexOutOfBoundsException, which the catch below logs, so the list and
                        // the adapter stay unchanged.
                        songList.remove(pos);
                        mFiiOAdapter.setSongList(songList);
                    }

                } else if (lastPlayFlag == 4) {//文件目录打开
                    if (tabFileItems != null) {
                        tabFileItems.remove(pos);
                        mFiiOAdapter.setFileItemList(tabFileItems);
                    }
                } else if (lastPlayFlag == 7 || lastPlayFlag == 11) {//播放记录
                    if (recordSongList != null) {
                        recordSongList.remove(pos);
                        mFiiOAdapter.setRecordSongList(recordSongList);
                    }
                }else if (lastPlayFlag == 6 || lastPlayFlag == 5) {
                    if (extraListSongs != null){
                        extraListSongs.remove(pos);
                        mFiiOAdapter.setExtraListSongs(extraListSongs);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private <T> Long getDeleteID(T t) {
        // Song and ExtraListSong give their stored id, a file item gives -1, and any other type
        // gives null.
        if (t instanceof Song) {
            return ((Song) t).getId();
        } else if (t instanceof TabFileItem) {
            return -1L;
        } else if (t instanceof ExtraListSong) {
            return ((ExtraListSong) t).getId();
        }
        return null;
    }

    @Override
    public void onDismiss() {

    }


    //子项点击时
    boolean isSamePath(Song song, Song songItem) {
        // True only when the file paths match ignoring case and the track numbers are equal, so
        // "/a/B.flac" track 1 against "/a/b.FLAC" track 1 matches, while track 1 against track 2
        // of the same file does not.
        String song_real_path = song.getSong_file_path();
        String song_real_path_item = songItem.getSong_file_path();
        int track = song.getSong_track();
        int track_item = songItem.getSong_track();

        //歌曲路径是否相等
        if (song_real_path.equalsIgnoreCase(song_real_path_item)) {
            if (track == track_item) {//播放或暂停操作
                return true;
            }
        }
        return false;
    }

    boolean isSamePath(RecordSong recordSong, Song songItem) {
        // Unlike the other two overloads, this one returns false for null arguments instead of
        // reading from them.
        if (recordSong == null || songItem == null) return false;
        String song_real_path = recordSong.getSongPath();
        String song_real_path_item = songItem.getSong_file_path();
        int track = recordSong.getTrack();
        int track_item = songItem.getSong_track();

        //歌曲路径是否相等
        if (song_real_path.equalsIgnoreCase(song_real_path_item)) {
            if (track == track_item) {//播放或暂停操作
                return true;
            }
        }
        return false;
    }
    //子项点击时
    boolean isSamePath(ExtraListSong extraListSong, Song songItem) {
        // Same test as the Song overload, using the extra-list song's path and track.
        String song_real_path = extraListSong.getSongPath();
        String song_real_path_item = songItem.getSong_file_path();
        int track =  extraListSong.getTrack();
        int track_item = songItem.getSong_track();

        //歌曲路径是否相等
        if (song_real_path.equalsIgnoreCase(song_real_path_item)) {
            if (track == track_item) {//播放或暂停操作
                return true;
            }
        }
        return false;
    }

    /**
     * 根据当前position获取其具体ID，开始播放
     */
    final void getIDsAndPlay(int postion, int whatToLoad) {
        // The runnable takes whatToLoad before the position, the reverse of this method's
        // parameter order, and the play request runs off the UI thread.
        new Thread(new PlayRequestRunnable(this, whatToLoad, postion)).start();

    }

    //加载所有专辑歌曲
    final void loadAlbumSongList(String album) {
        // A null or empty album name returns before any dialog is shown.
        if (album == null || album.isEmpty()) {
            return;
        }

        // The old dialog is dropped first because createLoadingDialog builds a new one only when
        // the field is null.
        if (alertDialog!=null){
            alertDialog.dismiss();
            alertDialog=null;
        }
        createLoadingDialog();
        new Thread(new LoadFolderSongsTask(this, album)).start();

    }

    //加载所有歌手歌曲
    final void loadArtistSongList(String artist) {
        // A null or empty artist name returns before any dialog is shown.
        if (artist == null || artist.isEmpty()) {
            return;
        }
        // The old dialog is cleared for the same reason as in loadAlbumSongList.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        createLoadingDialog();
        new Thread(new LoadAllSongsTask(this, artist)).start();
    }

    //加载当前歌曲列表
    final void loadCotentList(Long[] songIds) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        createLoadingDialog();
        // While isRequesting() is true the current list is requested through
        // CurListRequestRunnable and the passed ids are not used.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            new Thread(new CurListRequestRunnable(this)).start();
        } else {
            new Thread(new LoadSongsRunnable(this, songIds)).start();
        }
    }

    /**
     * 根据当前播放位置是否可见决定是否显示定位按钮
     */
    final void needShowLocateButton() {
        // Scroll callbacks can arrive before the list view is found, so a null list means no
        // change to the button.
        if (lv_list==null){
            return;
        }

        int firstVisible = lv_list.getFirstVisiblePosition();
        int lastVisible = lv_list.getLastVisiblePosition();
        // With the toolbar expanded, at least 7 rows and a last visible row other than 0, the last
        // visible index is cut by 3, so rows 0 to 10 on screen are checked as 0 to 7.
        if (isAppToolbarLayoutExpand() && (lastVisible != 0) && (mFiiOAdapter.getCount() >= 7)) {
            lastVisible = lastVisible - 3;
        }
        // An unknown current position (-1) always shows the button, and a tap then asks the
        // adapter to find that position.
        if (mFiiOAdapter.getCurPos() == -1){
            showLocateButton(true);
        }else {
            boolean needDisplayLocate = PositionChecker.needDisplayLocateButton(mFiiOAdapter.getCurPos(), firstVisible, lastVisible);
            showLocateButton(needDisplayLocate);
        }

    }

    /**
     * 显示定位按钮
     */
    private void showLocateButton(boolean isShow) {
        //BLinker 请求中时不显示
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            isShow = false;
        }
        // The locate button is optional in the layout, so it is null-checked here and in
        // initViews.
        if (ib_locate_song != null) {
            ib_locate_song.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 通知更新背景图片
     */
    final void notifyBackgroundChange(Song song) {
        // Passes the player's current flag with the song; mediaPlayerManager must already exist,
        // which onCreate ensures.
        BackgroundManager.notifyBlur(this,iv_blurView,song,mediaPlayerManager.getPlayerFlag());
    }

    private boolean isAppToolbarLayoutExpand() {
        // Counts as expanded when there is no toolbar or its title is empty; initViews sets the
        // title to "".
        return mToolbar == null || mToolbar.getTitle().equals("");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the chosen locale so every resource this activity loads
        // follows the app's language setting.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    //注册播放状态广播
    private void registerReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        // Only this one player broadcast action is listened for.
        mIntentFilter.addAction("com.telrizo.musicalone.player.brocast");
        registerReceiver(mReceiver, mIntentFilter);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 系统标题栏不显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏导航栏
        isHiden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        // Navigation hiding defaults to true when the "hideNavigation" setting has never been
        // stored.
        HidenWindowUtils.hidenWindow(this, isHiden);

        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_list_layout);
        initGlideLoader();
        initViews();
        // The popup is built after initViews because it is anchored to prl_list_container, which
        // initViews looks up.
        fiiOPopupWindow = new SongPopupWindow(this, prl_list_container);
        fiiOPopupWindow.setListener(this);
        fiiOPopupWindow.setOnDismissListener(this);
        playListManager = PlayListManager.getInstant();
        setUplv_list();
        whatToLoad = getIntent().getIntExtra("whatToLoad", -1);
        // The four lists are created before the service is bound and before the receiver, handler
        // and EventBus are registered, so they already exist when those start delivering.
        songList = new ArrayList<>();
        tabFileItems = new ArrayList<>();
        recordSongList = new ArrayList<>();
        extraListSongs = new ArrayList<>();
        mediaPlayerManager = new MusicServiceClient(this);
        mediaPlayerManager.setServiceConnectionListener(mConnectionListener);
        mediaPlayerManager.startAndBind();
        // The database helpers are created only if not already set, so existing instances are
        // kept.
        if (songDBManger == null) {
            songDBManger = new SongQuery();
        }
        if (recordSongDBManager == null) {
            recordSongDBManager = new RecordSongDbManager();
        }
        if (extraListSongDbManager == null){
            extraListSongDbManager = new ExtraListSongDbManager();
        }
        musicManager = new MusicScanner(this);
        registerReceiver();
        loadBlurUtils = new BackgroundLoader();
        BackgroundManager.applyBackground(loadBlurUtils,iv_blurView,iv_trans);

        // The handler is registered under TAG, the same key onDestroy removes.
        MessageController.getInstance().registerHandler(TAG, mHandler);
        EventBus.getDefault().register(this);
    }

    protected void initGlideLoader() {
        Log.i(TAG,"initGlideLoader: init Glide loader >>>");
        // The default image request built here is kept in requestBuilder for reuse by this
        // activity.
        requestBuilder =  GlideUtils.defaultRequest(this);
    }

    /**
     * View初始化
     */
    private void initViews() {
        // The toolbar, app bar and collapsing bar are optional; without a toolbar none of them is
        // configured and the expanded check treats the bar as expanded.
        mToolbar = findViewById(R.id.mToolbar);
        mAppBarLayout = findViewById(R.id.mAppBarLayout);
        mCollapsingBar = findViewById(R.id.mCollapsingBar);
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.btn_nav_packup1);
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new FinishClickListener(this));
            mCollapsingBar.setCollapsedTitleGravity(Gravity.LEFT);
            mCollapsingBar.setTitle("");
            // The listener field is set when the object is built, before onCreate, so it is not
            // null here.
            mAppBarLayout.addOnOffsetChangedListener(appBarStateChangeListener);
        }
        iv_blurView = findViewById(R.id.iv_blurView);
        iv_trans = findViewById(R.id.iv_trans);
        iv_cover = findViewById(R.id.iv_cover);
        tv_info1 = findViewById(R.id.tv_info1);
        tv_info2 = findViewById(R.id.tv_info2);
        btn_playall = findViewById(R.id.btn_playall);
        lv_list = findViewById(R.id.smlv_fiio_tab_content);
        // On API 21 and above, nested scrolling lets list scrolling reach the enclosing app bar.
        if (Build.VERSION.SDK_INT >= 21) {
            lv_list.setNestedScrollingEnabled(true);
        }
        prl_list_container = findViewById(R.id.prl_list_container);
        // The play-all button is used without a null check, so the layout must contain it.
        btn_playall.setOnClickListener(this);
        ib_locate_song = findViewById(R.id.ib_locate_song);
        if (ib_locate_song != null) {
            ib_locate_song.setOnClickListener(this);
        }
    }

    /**
     * Built with this activity when the object is created and attached to the app bar in
     * initViews.
     */
    private AppBarStateChangeListener appBarStateChangeListener = new ToolbarStateChangeListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each registration made in onCreate is undone here: EventBus, the activity stack, the
        // receiver, the service binding and the handler.
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().finishActivity(this);
        unregisterReceiver(mReceiver);
        mediaPlayerManager.unbind();
        MessageController.getInstance().unregisterHandler(TAG);
    }

    public void upSongNameAndArtist() {
        //BLinker 请求中
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            // While isRequesting() is true the header shows the current-playlist title and the
            // adapter's row count, and the local lists are not read.
            int count = mFiiOAdapter.getCount();
            tv_info1.setText(getString(R.string.tv_list_currentplaylist));
            tv_info2.setText(String.format(getString(R.string.tv_list_total), count));
            return;
        }
        //当前列表
        if (whatToLoad == 0) {
            tv_info1.setText(getString(R.string.tv_list_currentplaylist));
        } else if (whatToLoad == 1) {
            if (mediaPlayerManager.getPlayingSong() != null) {
                tv_info1.setText(mediaPlayerManager.getPlayingSong().getSong_album_name());
            }
        } else if (whatToLoad == 2) {
            if (mediaPlayerManager.getPlayingSong() != null) {
                tv_info1.setText(mediaPlayerManager.getPlayingSong().getSong_artist_name());
            }
        } else if (whatToLoad == 3) {
            if (song != null) {
                tv_info1.setText(song.getSong_album_name());
            }

        } else if (whatToLoad == 4) {
            if (song != null) {
                tv_info1.setText(song.getSong_artist_name());
            }
        }

        // The count source follows the player flag, but lists 1 and 2 always count songList; for
        // example flag 6 with whatToLoad 2 shows songList's size, not extraListSongs'; flags not
        // listed below leave the count text unchanged.
        int playFlag = mediaPlayerManager.getPlayerFlag();
        if (playFlag == 4) {
            if (whatToLoad == 1||whatToLoad == 2) {
                tv_info2.setText(String.format(getString(R.string.tv_list_total), songList.size()));
            } else {
                tv_info2.setText(String.format(getString(R.string.tv_list_total), tabFileItems.size()));
            }
        } else if (playFlag == 1 || playFlag == 18 || playFlag == 10 || playFlag == 2 || playFlag == 3) {
            tv_info2.setText(String.format(getString(R.string.tv_list_total), songList.size()));
        } else if (playFlag == 7 || playFlag == 11) {
            if (whatToLoad == 1||whatToLoad == 2) {
                tv_info2.setText(String.format(getString(R.string.tv_list_total), songList.size()));
            } else {
                tv_info2.setText(String.format(getString(R.string.tv_list_total), recordSongList.size()));
            }
        } else if (playFlag == 6 || playFlag == 5) {
            if (whatToLoad == 1||whatToLoad == 2) {
                tv_info2.setText(String.format(getString(R.string.tv_list_total), songList.size()));
            } else {
                tv_info2.setText(String.format(getString(R.string.tv_list_total), extraListSongs.size()));
            }
        }
    }
    private void initSwipeMenuListView(final ListView listView) {
        // Row taps are handled by SongItemClickListener, which is given this activity.
        listView.setOnItemClickListener(new SongItemClickListener(this));
    }

    private void setUplv_list() {
        // The list view is looked up again here, giving the same view initViews stored.
        lv_list = findViewById(R.id.smlv_fiio_tab_content);
        // Friction is five times the system default, so flings slow down and stop sooner.
        lv_list.setFriction(ViewConfiguration.getScrollFriction() * 5);
        initSwipeMenuListView(lv_list);
        mFiiOAdapter = new FiiOAdpater(this, 0, lv_list);
        mFiiOAdapter.setDisplayCode(0);
        // This activity receives the adapter's popup-button and scroll callbacks, which lead to
        // onPop and onScrolling.
        mFiiOAdapter.setOnPopButtonClick(this);
        mFiiOAdapter.setOnSwipeListViewScroll(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics call is made only when the googlePlay flag is false, and onPause applies
        // the same check.
        if (!FiiOApplication.googlePlay) {
            MobclickAgent.onResume(this);
        }
        // The background is refreshed only when returning from a pause, not on the first resume
        // after onCreate, and only when a player service instance exists.
        if (isActivityPause) {
            isActivityPause = false;
            if (FiiOApplication.getMediaPlayerService()!=null){
                notifyBackgroundChange(mediaPlayerManager.getPlayingSong());
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!FiiOApplication.googlePlay) {
            MobclickAgent.onPause(this);
        }
        // Marks the pause so the next onResume refreshes the background.
        isActivityPause = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_playall) {
            playAll();

        } else if (id == R.id.ib_locate_song) {
            // A known current position is scrolled to the top of the list; otherwise the adapter
            // is asked to find it and is given the handler.
            if (mFiiOAdapter.getCurPos() != -1) {
                lv_list.setSelectionFromTop(mFiiOAdapter.getCurPos(), 0);
            } else {
                mFiiOAdapter.findCurPos(mHandler);
            }
        }
    }

    /**
     * 播放全部
     */
    private void playAll() {
        //BLinker 请求中时交给远端播放全部
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            // While isRequesting() is true, play-all is handed to the requester with 0 and null,
            // and no local list is used.
            BLinkerControlImpl.getInstant().getbLinkerRequester().playAll(0, null);
        } else {
            Log.i(TAG, "playAll: whatToLoad = " + whatToLoad);
            if (mediaPlayerManager != null) {
                // Every branch below starts playback at a random item of the chosen queue and
                // returns early when that queue is empty, so nextInt never gets 0.
                int playFlag = mediaPlayerManager.getPlayerFlag();
                //随机播放下标
                int randomPosition;

                // For the current queue the player flag is passed back unchanged, so the queue
                // keeps its kind; flag 4 plays the folder list instead of the id queue, and any
                // other flag starts nothing.
                if (whatToLoad == 0) {//列表
                    if (playFlag == 4) {//文件目录打开
                        List folderList = mediaPlayerManager.getFolderMusicList();
                        if (folderList.isEmpty()) return;
                        // For a folder list of 3 files, nextInt(3) gives 0, 1 or 2 as the starting
                        // index.
                        randomPosition = new Random().nextInt(folderList.size());
                        mediaPlayerManager.playFolder(this, folderList, randomPosition, 4);
                    } else if (playFlag == 7) {
                        Long[] ids = mediaPlayerManager.getQueue();
                        if (ids.length == 0) return;
                        randomPosition = new Random().nextInt(ids.length);
                        mediaPlayerManager.playLocal(this, ids, ids[randomPosition], 7);
                    } else if (playFlag == 11) {
                        Long[] ids = mediaPlayerManager.getQueue();
                        if (ids.length == 0) return;
                        randomPosition = new Random().nextInt(ids.length);
                        mediaPlayerManager.playLocal(this, ids, ids[randomPosition], 11);
                    } else if (playFlag == 18) {
                        Long[] ids = mediaPlayerManager.getQueue();
                        if (ids.length == 0) return;
                        randomPosition = new Random().nextInt(ids.length);
                        mediaPlayerManager.playLocal(this, ids, ids[randomPosition], 18);
                    } else if (playFlag == 6) {
                        Long[] ids = mediaPlayerManager.getQueue();
                        if (ids.length == 0) return;
                        randomPosition = new Random().nextInt(ids.length);
                        mediaPlayerManager.playLocal(this, ids, ids[randomPosition], 6);
                    } else if (playFlag == 5) {
                        Long[] ids = mediaPlayerManager.getQueue();
                        if (ids.length == 0) return;
                        randomPosition = new Random().nextInt(ids.length);
                        mediaPlayerManager.playLocal(this, ids, ids[randomPosition], 5);
                    } else if (playFlag == 1 || playFlag == 3 || playFlag == 2 || playFlag == 10) {
                        Long[] ids = mediaPlayerManager.getQueue();
                        if (ids.length == 0) return;
                        randomPosition = new Random().nextInt(ids.length);
                        mediaPlayerManager.playLocal(this, ids, ids[randomPosition], mediaPlayerManager.getPlayerFlag());
                    }

                }else {//单个歌单
                    // A single list always plays from songList's ids, whatever the player flag is.
                    int size = songList.size();
                    Log.i(TAG, "playAll: size = " + size);
                    if (size <= 0) {
                        return;
                    }

                    // All ids are copied in list order, so the whole list becomes the queue and
                    // only the starting song is random; with 5 songs, nextInt(5) picks index 0 to
                    // 4.
                    Long[] songIds = new Long[size];
                    for (int i = 0; i < size; i++) {
                        songIds[i] = songList.get(i).getId();
                    }
                    randomPosition = new Random().nextInt(size);
                    // Lists 1 and 3 are played with flag 3, lists 2 and 4 with flag 2, and any
                    // other whatToLoad, such as -1, builds the ids but starts nothing.
                    if (whatToLoad == 1 || whatToLoad == 3) {
                        mediaPlayerManager.playLocal(this, songIds, songIds[randomPosition], 3);
                    } else if (whatToLoad == 2 || whatToLoad == 4) {
                        mediaPlayerManager.playLocal(this, songIds, songIds[randomPosition], 2);
                    }
                }


            }
        }
    }

}
