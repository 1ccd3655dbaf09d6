/*
 * Playlist screen with a RecyclerView of playlists and a bottom mini-player for the current song.
 * onCreate wires the views, the dialogs and PlaylistOperationPresenter. The presenter loads and
 * changes playlists and reports back through the PlayListEventCallback methods, which update
 * playlistlists, the adapter and the loading dialog. A BroadcastReceiver for player and download
 * broadcasts refreshes the cover, the text, the play button and the cover rotation. Helper
 * Runnables and listener classes receive this activity and use its package-private fields.
 * Receiver, handler and listener registrations are undone in onDestroy.
 */
package com.telrizo.playlistmodule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.provider.BLinkerRequester;
import com.telrizo.browsermodule.ui.ExtraListSongBrowserActivity;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.BackgroundLoader;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.HidenWindowUtils;
import com.telrizo.music.view.RoundImageView;
import com.telrizo.playlistmodule.adapter.MainPlaylistAdapter;
import com.telrizo.product.DeviceManager;
import com.telrizo.volumecontroller.VolumeDialog;
import com.telrizo.volumecontroller.XVolumeDialog;
import common.app.popup.LinkerPopupWindow;
import com.telrizo.controlmoduel.views.CommonDialog;
import app.message.MessageController;
import app.playlist.callback.PlayListEventCallback;
import app.playlist.dialog.LoadingDialog;
import app.playlist.dialog.NewPlaylistDialog;
import app.playlist.dialog.PlaylistDeleteDialog;
import app.playlist.dialog.PlaylistPopupWindow;
import app.playlist.dialog.PlaylistRenameDialog;
import app.playlist.presenter2.PlaylistOperationPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表界面（播放列表的主界面），可以进行管理播放列表操作（增、删、改、查）
 * 该界面也可进行导出和导入播放列表，也包含当前播放的歌曲，以及进行访问播放界面的跳转
 */
public class PlayListActivity extends AppCompatActivity implements PlaylistPopupWindow.PlaylistPopupListener,
        MainPlaylistAdapter.OnItemClickListener2, View.OnClickListener, PlayListEventCallback {

    /**
     * Also the key under which mHandler is registered with and removed from MessageController.
     */
    private static final String TAG = "PlayListActivity";

    private PlaybackStatusReceiver updateBroadCastReceiver;
    private ImageView iv_trans;
    private ImageButton ib_create_playlist;
    private ImageButton ibt_more;
    ProgressBar pb_progress;
    private TextView tv_bottom_song_name;
    private TextView tv_bottom_artist_name;
    private ImageButton btn_bottom_play_pause;
    private ImageButton btn_bottom_next;
    private RecyclerView rl_recycle;
    private MainPlaylistAdapter playlistAdapter;
    /**
     * Adapter positions index into this list. load_playlist_success replaces the reference, and
     * the adapter is then given the new list through notfiyData.
     */
    List<PlayList> playlistlists = new ArrayList<>();
    private PlaylistPopupWindow windowDialog;
    private RoundImageView ci_bottom_cover;

    /**
     * 当前播放的歌曲
     */
    Song playingSong;
    /**
     * Created in initGlideLoader and reused for every cover load in loadPlayingSongCover.
     */
    private DrawableRequestBuilder<Object> requestBuilder;
    /**
     * Loaded in onCreate with an infinite repeat count. It spins the bottom cover while the play
     * state is 0.
     */
    private Animation rotateAnim;
    //用于加载模糊背景图的声明
    private ImageView iv_blurView;
    /**
     * Applied to the blur and overlay views in onCreate and released in onDestroy.
     */
    private BackgroundLoader loadBlurUtils;

    /**
     * 播放服务客户端
     */
    MusicServiceClient mediaPlayerManager;
    /**
     * 播放服务
     */
    MediaPlayerService.PlayerBinder mMediaPlayerBinder;

    private CommonDialog commonDialog;
    private PlaylistRenameDialog reNameDialog;
    private NewPlaylistDialog createDialog;
    private PlaylistDeleteDialog deleteDialog;

    /**
     * 正在等待的对话框
     */
    LoadingDialog progressDialog;
    /**
     * Read from the "hideNavigation" setting (default true). It is applied in onCreate and again
     * whenever the window regains focus.
     */
    private boolean isHidden;
    /**
     * Chooses the Japanese or the default layout for the more-menu popup.
     */
    private boolean isJapanLanguage;
    /**
     * Both volume dialogs are created lazily in onKeyDown and dismissed in onDestroy.
     */
    private VolumeDialog volumeDialog;
    private XVolumeDialog xVolumeDialog;

    /**
     * Registered with MessageController under TAG in onCreate. It is cleared and set to null in
     * onDestroy.
     */
    private Handler mHandler = new PlayListHandler(this);

    /**
     * Set on the service client in onStart just before startAndBind.
     */
    MusicServiceClient.ServiceConnectionListener mConnectionListener = new PlayListServiceConnection(this);

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen locale before any resources are resolved.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must precede setContentView, otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isHidden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        HidenWindowUtils.hidenWindow(this,isHidden);
        setContentView(R.layout.activity_playlist);
        isJapanLanguage = LanguageUtils.isJapanese(this);
        // The service client must exist before initView, because the adapter is constructed with
        // it.
        mediaPlayerManager = new MusicServiceClient(this);
        // The presenter must exist before refreshPlaylists and before the dialogs that take it.
        playlistPresenter = new PlaylistOperationPresenter(this);
        initToolbar();
        initGlideLoader();
        initView();
        playlistPresenter.refreshPlaylists(getApplicationContext());
        //初始化各类dialog
        windowDialog = new PlaylistPopupWindow(this);
        windowDialog.setListener(this);
        reNameDialog = new PlaylistRenameDialog(this, playlistPresenter);
        // bLinkerPlayListCallback is a field initializer that runs at construction, so it is
        // already non-null here.
        createDialog = new NewPlaylistDialog(this, playlistPresenter, bLinkerPlayListCallback);
        deleteDialog = new PlaylistDeleteDialog(this, playlistPresenter);
        progressDialog = new LoadingDialog(this);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.fiio_bottom_cover_rotate);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        loadBlurUtils = new BackgroundLoader();
        // Applies the background through loadBlurUtils onto the blur and overlay image views.
        BackgroundManager.applyBackground(loadBlurUtils, iv_blurView, iv_trans);
        registerBroadCastReceiver();
        // Lets MessageController route messages to this screen's handler until onDestroy
        // unregisters TAG.
        MessageController.getInstance().registerHandler(TAG,mHandler);
    }

    private void initToolbar() {
        Toolbar tb_toolbar = findViewById(R.id.tb_toolbar);
        tb_toolbar.setTitle("");
        tb_toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        tb_toolbar.setNavigationOnClickListener(new PlayListCloseClickListener(this));
    }

    private void initGlideLoader() {
        requestBuilder = GlideUtils.defaultRequest(this);
    }

    private void initView() {
        iv_blurView = findViewById(R.id.iv_blurView);
        iv_trans = findViewById(R.id.iv_trans);
        ib_create_playlist = findViewById(R.id.ib_create_playlist);
        ib_create_playlist.setOnClickListener(this);
        ibt_more = findViewById(R.id.ibt_more);
        ibt_more.setOnClickListener(this);
        pb_progress = findViewById(R.id.pb_progress);
        tv_bottom_song_name = findViewById(R.id.tv_bottom_song_name);
        tv_bottom_song_name.setOnClickListener(this);
        tv_bottom_artist_name = findViewById(R.id.tv_bottom_artist_name);
        tv_bottom_artist_name.setOnClickListener(this);
        btn_bottom_play_pause = findViewById(R.id.btn_bottom_play_pause);
        btn_bottom_play_pause.setOnClickListener(this);
        btn_bottom_next = findViewById(R.id.btn_bottom_next);
        btn_bottom_next.setOnClickListener(this);
        rl_recycle = findViewById(R.id.rl_recycle);
        rl_recycle.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the same list instance that this activity holds.
        playlistAdapter = new MainPlaylistAdapter(mediaPlayerManager, this, playlistlists);
        playlistAdapter.setonItemclickListener(this);
        rl_recycle.setAdapter(playlistAdapter);
        ci_bottom_cover = findViewById(R.id.ci_bottom_cover);
        ci_bottom_cover.setOnClickListener(this);
    }


    /**
     * 加载当前正在播放歌曲的封面
     *
     * @param mCurrentSong 播放的歌曲
     */
    final void loadPlayingSongCover(Song mCurrentSong) {
        // Loads the cover into the round bottom image at a fixed 384 x 384 size through the shared
        // request builder.
        GlideUtils.loadSized(requestBuilder, ci_bottom_cover, 384, 384, mCurrentSong);
    }

    /**
     * Only state 0 starts the rotation; every other value, including unknown ones, cancels it.
     */
    final void notifyAnimState(int playing_state) {
        switch (playing_state) {
            // 0：正在播放
            case 0:
                ci_bottom_cover.startAnimation(rotateAnim);
                break;
            case 1:
            case 2:
            default:
                rotateAnim.cancel();
                break;
        }
    }

    /**
     * 关闭导出或导入对话框
     */
    private void closeExportOrImportDialog() {
        // Safe to call before the dialog is ever built, because of the null check.
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog.cancel();
        }
    }

    /**
     * 开启导出或导入对话框
     */
    final void createExportOrImportDialog(boolean isExport) {
        // Built once. Title and type are set on every call, so one dialog serves both export and
        // import.
        if (commonDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(this);
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_default_layout);
            builder.setCancelable(true);
            builder.setOnClickListener(R.id.btn_cancel, this);
            builder.setOnClickListener(R.id.btn_confirm, this);
            builder.setGravity(Gravity.CENTER);
            commonDialog = builder.create();
        }
        TextView tv_title = (TextView) commonDialog.findView(R.id.tv_title);
        tv_title.setText(getString(isExport ? R.string.confirm_to_export_playlist : R.string.confirm_to_import_playlist));
        // 10：导出，11：导入
        commonDialog.setType(isExport ? 10 : 11);
        commonDialog.show();
    }

    private void showMenuPopupWindow() {
        int id = isJapanLanguage ? R.layout.popup_playlist_japan : R.layout.popup_playlist;
        // A new popup is built on each tap and anchored to the more button.
        LinkerPopupWindow linkerPopupWindow = new LinkerPopupWindow(this, id, null);
        linkerPopupWindow.setOnPopupItemClickListener(new PlayListPopUpClickListener(this));
        linkerPopupWindow.show(ibt_more);
    }

    //更新播放状态
    final void updatePlayPause(int playing_state) {
        // Any state other than 0 shows the play icon and stops the song-name marquee selection.
        switch (playing_state) {
            // 0：正在播放
            case 0:
                btn_bottom_play_pause.setImageResource(R.drawable.btn_bottom_pause);
                btn_bottom_play_pause.setContentDescription("click to pause");
                tv_bottom_song_name.setSelected(true);
                break;
            case 1:
            case 2:
            default:
                btn_bottom_play_pause.setImageResource(R.drawable.btn_bottom_play);
                btn_bottom_play_pause.setContentDescription("click to play");
                tv_bottom_song_name.setSelected(false);
                break;
        }
    }

    //创建歌单失败
    @Override
    public void create_playlist_existOrfail(String info) {
        // The presenter supplies the message text, and the waiting dialog is closed before it
        // appears.
        progressDialog.dismiss();
        ToastHelper.getInstance().showToast(info);
    }

    //创建歌单成功
    @Override
    public void create_playlist_success(String info) {
        progressDialog.dismiss();
        ToastHelper.getInstance().showToast(info);
        // Reloads the list from the presenter so the new playlist shows up.
        playlistPresenter.refreshPlaylists(getApplicationContext());
    }

    //重命名歌单
    @Override
    public void renamePlaylist(int position) {
        // position comes from the popup and indexes playlistlists, so it must match the adapter's
        // order.
        PlayList playList = playlistlists.get(position);
        reNameDialog.showForPlaylist(playList);
    }

    @Override
    public void rename_playlist(boolean success) {
        // On success the whole list is reloaded; on failure only a toast is shown.
        if (success) {
            playlistPresenter.refreshPlaylists(getApplicationContext());
        } else {
            ToastHelper.getInstance().showToast(getString(R.string.string_rename_fail));
        }
    }

    @Override
    public void deletePlaylist(int position) {
        PlayList playList = playlistlists.get(position);
        deleteDialog.show(playList);
    }

    //取消或删除歌单失败
    @Override
    public void delete_playlist_fail() {
        progressDialog.dismiss();
        ToastHelper.getInstance().showToast(getString(R.string.mymusic_delete_fail));
    }

    //取消或删除歌单成功
    @Override
    public void delete_playlist_success(PlayList playList) {
        progressDialog.dismiss();
        ToastHelper.getInstance().showToast(getString(R.string.mymusic_delete_success));
        // Removed from the local list by equals, then pushed to the adapter without reloading from
        // the presenter.
        playlistlists.remove(playList);
        if (playlistAdapter != null) {
            playlistAdapter.notfiyData(playlistlists);
        }
    }

    @Override
    public void load_playlist_success(List<PlayList> playlist) {
        // Replaces the list reference, so later position lookups use the new list.
        playlistlists = playlist;
        if (playlistAdapter != null) {
            playlistAdapter.notfiyData(playlist);
        }
    }

    @Override
    public void load_playlist_cover(List songs) {
        if (playlistAdapter != null) {
            playlistAdapter.notifyCoverSong(songs);
        }
    }

    @Override
    public void progress_show() {
        // Shows the dialog directly on the calling thread, unlike showProgressView, which posts to
        // the UI thread.
        progressDialog.show();
    }

    @Override
    public void showProgressView() {
        // Posted with runOnUiThread so the call can come from a background thread.
        runOnUiThread(new PlayListShowProgressTask(this));
    }

    public void dismissProgressView() {
        runOnUiThread(new PlayListHideProgressTask(this));
    }

    /**
     * True from onPause until the next onResume. While it is true, background blur updates are
     * skipped.
     */
    private boolean isActivityPause;
    PlaylistOperationPresenter playlistPresenter;

    /**
     * 打开对应歌单的歌曲列表
     */
    @Override
    public void onitemClick(View view, int position) {
        Intent intent = new Intent(this, ExtraListSongBrowserActivity.class);
        intent.putExtra("playList", playlistlists.get(position));
        // The first playlist is marked as the favorites list for the browser screen.
        if (position == 0)
            intent.putExtra("flag_favorite", true);
        startActivity(intent);
        Log.i("dev--", "onitemClick: ");
    }

    /**
     * 按了歌单的更多弹窗调用的方法
     */
    @Override
    public void onitemButtonClick(View view, int position) {
        // While a BLinker request is running, the per-playlist menu is refused with a toast.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            ToastHelper.getInstance().showToast(getString(R.string.blinker_unsupported_function));
            return;
        }
        // Keeps a second tap from reopening a popup that is already showing.
        if (windowDialog != null && !windowDialog.isShowing()) {
            windowDialog.show(playlistlists.get(position).getPlaylist_name(), position);
        }
    }

    //点击事件处理
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_more:
                if (BLinkerControlImpl.getInstant().isRequesting()) {
                    ToastHelper.getInstance().showToast(getString(R.string.blinker_unsupported_function));
                    return;
                }
                showMenuPopupWindow();
                break;
            case R.id.ib_create_playlist:
                createDialog.show();
                break;
            case R.id.btn_bottom_play_pause:
                mediaPlayerManager.playOrPause();
                break;
            case R.id.btn_bottom_next:
                mediaPlayerManager.next(this);
                break;
            case R.id.tv_bottom_song_name:
            case R.id.tv_bottom_artist_name:
            case R.id.ci_bottom_cover:
                // The player screen opens only when the service queue has at least one entry.
                if (mediaPlayerManager != null && mediaPlayerManager.getQueue().length > 0) {
                    startActivity(new Intent(this, MainPlayActivity.class));
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.bottom_no);
                }
                break;
            case R.id.btn_confirm://最后的确认按钮
                closeExportOrImportDialog();
                // 10：导出，11：导入
                if (commonDialog.getType() == 10) {
                    playlistPresenter.exportPlaylists();
                } else {
                    playlistPresenter.importPlaylists();
                }
                break;
            case R.id.btn_cancel:
                closeExportOrImportDialog();
                break;
            default:
                break;
        }
    }

    public void notifyBackgroundChange(Song currentSong) {
        // Skipped while paused. onResume calls this again with the service's current song.
        if (isActivityPause) {
            return;
        }
        BackgroundManager.notifyBlur(this, iv_blurView, currentSong, mediaPlayerManager.getPlayerFlag());
    }


    /**
     * 获取当前播放音乐的状态信息
     */
    PlaybackListener mOnPlaybackStateChangeListener = new PlayListPlayerCallback(this);

    int currentDuration = 100;
    //滑动条时的标记
    boolean isSeeking = false;

    //更新底部显示的歌名和歌手
    public void updateBottomText(Song current_play_song) {
        // A null song shows the default text in both the title and the artist fields.
        if (current_play_song == null) {
            tv_bottom_song_name.setText(getString(R.string.default_music));
            tv_bottom_artist_name.setText(getString(R.string.default_music));
        } else {
            tv_bottom_song_name.setText(current_play_song.getSong_name());
            tv_bottom_artist_name.setText(current_play_song.getSong_artist_name());
         }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: receiver, service binding, background, player listener, volume dialogs,
        // then the message handler.
        super.onDestroy();
        unregisterBroadCastReceiver();
        mediaPlayerManager.unbind();
        //释放背景图
        loadBlurUtils.release();
        //播放器监听器的移除
        if (mMediaPlayerBinder != null) {
            mMediaPlayerBinder.removeOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
            mOnPlaybackStateChangeListener = null;
            mMediaPlayerBinder = null;
        }

        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
        // The XVolumeDialog is told the activity is finishing before its reference is dropped.
        if (null != xVolumeDialog && xVolumeDialog.isShown()) {
            xVolumeDialog.dismiss();
            xVolumeDialog.setActivityIsFinish(true);
            xVolumeDialog = null;
        }
        MessageController.getInstance().unregisterHandler(TAG);
        if (mHandler != null) {
            // A null token drops every pending callback and message on this handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate skips this because the flag starts false. Only a
        // return from pause refreshes the background.
        if (isActivityPause) {
            isActivityPause = false;
            //只有在MediaPlayerService正常存活的时候，才能去获取playingSong，以防意外空指针异常
            if (FiiOApplication.getMediaPlayerService() != null)
                notifyBackgroundChange(FiiOApplication.getMediaPlayerService().getPlayingSong());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPause = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds only when the client reports the service as disconnected, so the binding is not
        // repeated. The listener is set before binding so the connect callback reaches it.
        if (mediaPlayerManager != null && mediaPlayerManager.isServiceDisconnected()) {
            mediaPlayerManager.setServiceConnectionListener(mConnectionListener);
            mediaPlayerManager.startAndBind();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On volume keys, an M15 device keeps default handling. SDK 22 and below shows
        // XVolumeDialog and consumes the key. Newer versions show VolumeDialog and return its own
        // key result.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if(DeviceManager.getInstance().isM15()){
                return super.onKeyDown(keyCode,event);
            }else {
                if (Build.VERSION.SDK_INT <= 22) {
                    if (xVolumeDialog == null) {
                        xVolumeDialog = new XVolumeDialog(this);
                        xVolumeDialog.setActivityIsFinish(false);
                    }
                    xVolumeDialog.show();
                    return true;
                } else {
                    if (volumeDialog == null) {
                        volumeDialog = new VolumeDialog(this);
                    }
                    volumeDialog.show();
                    return volumeDialog.onKeyDown(keyCode, event);
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Listens for the player status broadcast and the download-finished broadcast.
     */
    public void registerBroadCastReceiver() {
        updateBroadCastReceiver = new PlaybackStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telrizo.musicalone.player.brocast");
        filter.addAction("com.telrizo.downloadFinish");
        registerReceiver(updateBroadCastReceiver, filter);
    }

    public void unregisterBroadCastReceiver() {
        // Pairs with the registration in onCreate and is called only from onDestroy.
        unregisterReceiver(updateBroadCastReceiver);
    }

    /**
     * 播放的服务受到广播的接收器
     */
    class PlaybackStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.telrizo.musicalone.player.brocast":
                    // The cover and text refresh on every player broadcast. The background is
                    // reloaded only when the song instance changes, because the check uses !=
                    // rather than equals.
                    Song currentPlaySong = mediaPlayerManager.getPlayingSong();
                    if (null != currentPlaySong) {
                        loadPlayingSongCover(currentPlaySong);
                        updateBottomText(currentPlaySong);
                        if (playingSong != currentPlaySong) {
                            playingSong = currentPlaySong;
                            notifyBackgroundChange(playingSong);
                        }
                    }
                    // The same play state drives both the play/pause icon and the cover rotation.
                    updatePlayPause(mediaPlayerManager.getPlayState());
                    notifyAnimState(mediaPlayerManager.getPlayState());
                    if (playlistAdapter != null)
                        playlistAdapter.notifyDataSetChanged();
                    break;
                case "com.telrizo.downloadFinish":
                    // Acts only if the song already tracked is equal to the one playing. It then
                    // stores the service's instance and reloads the cover and background.
                    if (mediaPlayerManager != null && playingSong != null
                            && playingSong.equals(mediaPlayerManager.getPlayingSong())) {
                        playingSong = mediaPlayerManager.getPlayingSong();
                        loadPlayingSongCover(playingSong);
                        notifyBackgroundChange(playingSong);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding is reapplied on focus gain, since dialogs and popups can bring the system bars
        // back.
        if(hasFocus){
            HidenWindowUtils.hidenWindow(this,isHidden);
        }
    }

    /**
     * Initialized at construction so it is ready when onCreate passes it to NewPlaylistDialog.
     */
    private BLinkerRequester.BLinkerPlayListCallback bLinkerPlayListCallback = new PlayListBLinkerCallback(this);

    /**
     * 导出文件完成
     */
    @Override
    public void onExportFinish(){
        // Each export/import result is posted to the UI thread, because the presenter may report
        // from another thread.
        runOnUiThread(new PlayListExportSuccessTask(this));
    }

    /**
     * 导出文件失败
     */
    @Override
    public void onExportError() {
        runOnUiThread(new PlayListExportFailTask(this));
    }

    /**
     * 导入文件完成
     */
    @Override
    public void onImportFinish() {
        runOnUiThread(new PlayListImportSuccessTask(this));
    }

    /**
     * 导入文件失败
     */
    @Override
    public void onImportError() {
        runOnUiThread(new PlayListImportFailTask(this));
    }
}
