/*
 * Hosts the DLNA screen: a DLNAFragment fills the main container, and a bottom bar shows the
 * playing song's cover, name, artist and progress, with play/pause and next buttons. onCreate
 * binds the music service through MusicServiceClient, gets the DlnaController and registers with a
 * BroadcastFactory for server status and with a broadcast receiver for player and device events.
 * The listener classes in this package keep a reference to this activity and read or write its
 * package-private fields directly, so those fields are shared state. Server status decides whether
 * the loading dialog opens and which view the fragment shows, and onDestroy releases everything
 * onCreate set up.
 */
package com.telrizo.music.dlna.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.dlna.fragment.DLNAFragment;
import com.telrizo.music.image2.BackgroundLoader;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.HidenWindowUtils;
import com.telrizo.music.view.RoundImageView;
import com.geniusgithub.mediaplayer.dlna.control.DlnaController;
import com.geniusgithub.mediaplayer.dlna.control.listener.EqFm1Listener;
import com.geniusgithub.mediaplayer.dlna.control.model.BroadcastFactory;
import com.telrizo.controlmoduel.views.CommonDialog;

public class DLNAActivity extends AppCompatActivity implements EqFm1Listener {
    /**
     * When true, updateServerStaus and onStart log the status at info level.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = DLNAActivity.class.getSimpleName();

    /**
     * Package-private so the listeners can release it; set in onCreate, released and nulled in
     * onDestroy.
     */
    DlnaController mAllShareProxy;
    private BroadcastFactory mBrocastFactory;

    /**
     * Set by PlayerServiceConnection on connect; null before the service connects and after it
     * disconnects.
     */
    MediaPlayerService.PlayerBinder mMediaPlayerBinder;
    /**
     * Created in onCreate; ClickListener, DLNAReceiver and PlayerServiceConnection call it
     * directly.
     */
    MusicServiceClient mediaPlayerManager;

    ProgressBar pb_progress;
    private ImageButton ibt_back;
    private FrameLayout fl_bottom_layout;
    private RoundImageView ci_bottom_cover;
    private TextView tv_bottom_song_name;
    private TextView tv_bottom_artist_name;
    private ImageButton btn_bottom_play_pause;
    private ImageButton btn_bottom_next;

    private Animation rotateAnim;
    /**
     * Starts at 100 and is replaced by DLNAPlaybackListener whenever a different total time
     * arrives.
     */
    int currentDuration = 100;
    boolean isSeeking = false;
    /**
     * Last song used for the background, compared by reference in DLNAReceiver to decide whether
     * to refresh it.
     */
    Song playingSong;
    /**
     * Set at the end of onCreate; onStart queries the server status only once this is true.
     */
    private boolean isPrepared = false;
    /**
     * Field initializers such as this one, mOnClickListener and mOnCancelListener run when the
     * activity is constructed, so they exist before onCreate uses them, even those declared
     * further down.
     */
    private BroadcastReceiver mReceiver = new DLNAReceiver(this);
    DLNAFragment fragment = new DLNAFragment();
    private boolean isHiden;

    private ImageView iv_blurView;
    private ImageView iv_trans;

    /**
     * Set in onPause and cleared in onResume; while true, notifyBackgroundChange returns without
     * doing anything.
     */
    protected boolean isActivityPause = false;
    private BackgroundLoader loadBlurUtils;
    private DrawableRequestBuilder<Object> requestBuilder;

    private MusicServiceClient.ServiceConnectionListener mConnectionListener = new PlayerServiceConnection(DLNAActivity.this);

    PlaybackListener mOnPlaybackStateChangeListener = new DLNAPlaybackListener(this);

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from LanguageUtils so resources load in the
        // chosen language.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView; Android throws if a window feature is
        // requested after content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The hideNavigation preference defaults to true; the value is kept in isHiden and applied
        // again whenever the window regains focus.
        isHiden  = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        HidenWindowUtils.hidenWindow(DLNAActivity.this,isHiden);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_dlna);
        // initViews must run before initClickListener, which dereferences the view fields it
        // fills.
        initGlideLoader();
        initViews();
        initClickListener();
        initAnimation();
        mediaPlayerManager = new MusicServiceClient(this);
        // The connection listener is attached before startAndBind so that the connect callback
        // reaches PlayerServiceConnection.
        mediaPlayerManager.setServiceConnectionListener(mConnectionListener);
        mediaPlayerManager.startAndBind();

        mAllShareProxy = DlnaController.getInstance(this.getApplicationContext());
        mBrocastFactory = new BroadcastFactory(this.getApplicationContext());
        // Registering this activity is what routes status changes into onStatusChange.
        mBrocastFactory.registerListener(this);

        registerReceiver();
        isPrepared = true;
        loadBlurUtils = new BackgroundLoader();
        BackgroundManager.applyBackground(loadBlurUtils,iv_blurView, iv_trans);
    }

    protected void initGlideLoader(){
        Log.i(TAG, "initGlideLoader: init Glide loader >>>");
        this.requestBuilder = GlideUtils.defaultRequest(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown closes the dialog, the background loader, the stack entry and the animation
        // first, then the service binding, listeners, receiver, controller and broadcast factory.
        super.onDestroy();
        closeLoadingDialog();
        loadBlurUtils.release();
        ActivityStack.getInstance().finishActivity(this);
        clearAnimation();

        mediaPlayerManager.unbind();
        // The playback listener was only added to the binder on connect, so removal is limited to
        // that case.
        if (mMediaPlayerBinder != null) {
            mMediaPlayerBinder.removeOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
            clearPlayBack();
            mMediaPlayerBinder = null;
            mConnectionListener = null;
        }
        clearClickListener();
        if(mOnClickListener != null){
            mOnClickListener = null;
        }

        // Matches registerReceiver in onCreate; Android throws IllegalArgumentException if the
        // same receiver is unregistered when it is not registered.
        unregisterReceiver(mReceiver);
        if(mReceiver != null){
            mReceiver = null;
        }
        mAllShareProxy.release();
        mAllShareProxy = null;
        mBrocastFactory.release();
        mBrocastFactory = null;
    }

    private void initViews(){
        ibt_back = findViewById(R.id.ibt_back);
        // The back button gets its listener here; the bottom-bar views get theirs in
        // initClickListener.
        ibt_back.setOnClickListener(mOnClickListener);
        fl_bottom_layout = findViewById(R.id.fl_bottom_layout);
        pb_progress = findViewById(R.id.pb_progress);
        ci_bottom_cover = findViewById(R.id.ci_bottom_cover);
        tv_bottom_song_name = findViewById(R.id.tv_bottom_song_name);
        tv_bottom_artist_name = findViewById(R.id.tv_bottom_artist_name);
        btn_bottom_play_pause = findViewById(R.id.btn_bottom_play_pause);
        btn_bottom_next = findViewById(R.id.btn_bottom_next);
        // Adds the fragment under the tag "DLNAFragment"; commit is asynchronous, so the fragment
        // is attached after this method returns.
        getSupportFragmentManager().beginTransaction().
                add(R.id.fl_dlna_main_fg_container,fragment,"DLNAFragment").
                commit();

        iv_blurView = findViewById(R.id.iv_blurView);
        iv_trans = findViewById(R.id.iv_trans);
    }

    private void initClickListener(){
        fl_bottom_layout.setOnClickListener(mOnClickListener);
        tv_bottom_song_name.setOnClickListener(mOnClickListener);
        tv_bottom_artist_name.setOnClickListener(mOnClickListener);
        ci_bottom_cover.setOnClickListener(mOnClickListener);
        btn_bottom_play_pause.setOnClickListener(mOnClickListener);
        btn_bottom_next.setOnClickListener(mOnClickListener);
    }

    private void clearClickListener(){
        // Drops the references from each bottom-bar view to the shared click listener.
        fl_bottom_layout.setOnClickListener(null);
        tv_bottom_song_name.setOnClickListener(null);
        tv_bottom_artist_name.setOnClickListener(null);
        ci_bottom_cover.setOnClickListener(null);
        btn_bottom_play_pause.setOnClickListener(null);
        btn_bottom_next.setOnClickListener(null);
    }

    private View.OnClickListener mOnClickListener = new ClickListener(this);

    private void clearPlayBack() {
        // Only clears the field; the listener has already been removed from the binder in
        // onDestroy.
        if(mOnPlaybackStateChangeListener != null){
            mOnPlaybackStateChangeListener = null;
        }
    }

    private void initAnimation(){
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.fiio_bottom_cover_rotate);
        // The rotation repeats without end until notifyAnimState or clearAnimation cancels it.
        rotateAnim.setRepeatCount(Animation.INFINITE);
    }

    private void clearAnimation(){
        if(rotateAnim != null)
            rotateAnim.cancel();
        rotateAnim = null;
    }

    public MusicServiceClient getMediaPlayerManager() {
        return mediaPlayerManager;
    }

    public DlnaController getmAllShareProxy() {
        return mAllShareProxy;
    }

    /* 关闭加载进度框 */
    final void closeLoadingDialog()
    {
        // Called from onDestroy and from DLNAReceiver once a device has been added.
        if (commonDialog != null)
        {
            commonDialog.dismiss();
            commonDialog = null;
        }
    }

    // 创建加载进度框
    CommonDialog commonDialog = null;

    private void createLoadingDialog()
    {
        // An existing dialog is reused; otherwise one is built with its cancel button wired to
        // ClickListener and its cancel event wired to CancelListener.
        if (commonDialog == null)
        {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(DLNAActivity.this);
            builder.setTheme(R.style.default_dialog_theme)
                    .inflateContent(R.layout.loading_layout)
                    .setCancelable(true)
                    .setAnimation(R.anim.load_animation)
                    .setOnClickListener(R.id.btn_cancel, mOnClickListener)
                    .setOnCancelListener(mOnCancelListener)
                    .setGravity(Gravity.CENTER);
            commonDialog = builder.create();
        }

        // Each call shows the dialog and restarts the loading animation on iv_loading.
        commonDialog.show();
        commonDialog.startAnimation(R.id.iv_loading);
    }

    private DialogInterface.OnCancelListener mOnCancelListener = new CancelListener(this);

    /* 显示加载对话框 */
    private void showLoadingDialog()
    {
        if (commonDialog != null)
        {
            // Discards any current dialog first, so createLoadingDialog always builds a new one
            // here.
            commonDialog.dismiss();
            commonDialog = null;
        }
        createLoadingDialog();
    }

    /* 更新服务器状态 */
    private void updateServerStaus(int status)
    {
        // The value is only logged; it defaults to the stop text, and unknown statuses keep it.
        // Status 1 appends the server address in parentheses, and status 2 also opens the loading
        // dialog.
        String value = getResources().getString(R.string.status_stop);
        switch (status)
        {
            case 0:
                value = getResources().getString(R.string.status_stop);
                break;
            case 1:
                value = getResources().getString(R.string.status_started) + "(" + mAllShareProxy.getServerAddress() + ")";
                break;
            case 2:
                value = getResources().getString(R.string.status_starting);
                showLoadingDialog();
                break;
            default:
                break;
        }
        if (DEBUG)
            Log.i(TAG, "updateServerStaus: value = " + value);
    }

    /* 更新播放状态 */
    final void updatePlayPause(int state)
    {
        // Only state 0 gets the pause image and "click to pause"; 1, 2 and every other value get
        // the play image.
        switch (state)
        {
            case 1:
                btn_bottom_play_pause.setImageResource(R.drawable.btn_bottom_play);
                btn_bottom_play_pause.setContentDescription("click to play");
                break;
            case 2:
                btn_bottom_play_pause.setImageResource(R.drawable.btn_bottom_play);
                btn_bottom_play_pause.setContentDescription("click to play");
                break;
            case 0:
                btn_bottom_play_pause.setImageResource(R.drawable.btn_bottom_pause);
                btn_bottom_play_pause.setContentDescription("click to pause");
                break;
            default:
                btn_bottom_play_pause.setImageResource(R.drawable.btn_bottom_play);
                btn_bottom_play_pause.setContentDescription("click to play");
                break;
        }
    }

    final void notifyAnimState(int state){
        // Mirrors updatePlayPause: only state 0 starts rotating the cover, and every other state
        // cancels it. It relies on initAnimation having set rotateAnim.
        switch (state){
            case 1:
                rotateAnim.cancel();
                break;
            case 2:
                rotateAnim.cancel();
                break;
            case 0:
                ci_bottom_cover.startAnimation(rotateAnim);
                break;
            default:
                rotateAnim.cancel();
                break;
        }
    }

    @Override
    public void onStatusChange(int status)
    {
        // Called through the BroadcastFactory registration made in onCreate.
        updateServerStaus(status);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // A true result from the fragment passes the back key to default handling; false
                // consumes the key, and the activity stays open.
                boolean flag = fragment.onBackPressed();
                if (flag)
                {
                    return super.onKeyDown(keyCode, event);
                }
                else
                    return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause so onResume knows to catch up on the background it skipped.
        isActivityPause = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the background only when resuming after a pause, not on the first resume, and
        // only when FiiOApplication reports a media player service.
        if(isActivityPause){
            isActivityPause = false;
            if(FiiOApplication.getMediaPlayerService() != null) {
                notifyBackgroundChange(mediaPlayerManager.getPlayingSong());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding is applied again each time focus returns, using the preference read in onCreate.
        if(hasFocus){
            HidenWindowUtils.hidenWindow(DLNAActivity.this,isHiden);
        }
    }

    /* 更新当前播放歌曲的封面图片 */
    final void loadPlayingSongCover(Song song){
        // Loads the song's cover at 384 by 384 into the round cover view.
        GlideUtils.loadSized(requestBuilder,ci_bottom_cover,384,384,song);
    }

    /* 更新当前播放歌曲的歌名和艺人名 */
    final void updateSongNameAndArtist(Song song){
        // A null song puts the default_music text in both the name and the artist fields.
        if(song == null){
            tv_bottom_song_name.setText(getString(R.string.default_music));
            tv_bottom_artist_name.setText(getString(R.string.default_music));
            return;
        }
        tv_bottom_song_name.setText(song.getSong_name());
        tv_bottom_artist_name.setText(song.getSong_artist_name());
    }

    public void notifyBackgroundChange(Song song){
        // Skipped while paused; onResume makes up for it with the song that is playing then.
        if(isActivityPause){
            return;
        }
        // The player flag from the client is passed along with the song to BackgroundManager.
        BackgroundManager.notifyBlur(this, iv_blurView, song, mediaPlayerManager.getPlayerFlag());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Status 0 switches the fragment to view 2, status 1 hands the fragment its devices from
        // the controller, and status 2 leaves it as it is.
        if(isPrepared){
            int status = mAllShareProxy.getServerStatus();
            if (DEBUG)
                Log.i(TAG, "onStartLoad: status = " + status);
            switch (status) {
                case 0:
                    fragment.switchView(2);
                    break;
                case 1:
                    fragment.setDevices(mAllShareProxy.i().b());
                    break;
                case 2:
                    break;

                default:
                    break;
            }
        }
    }

    private void registerReceiver()
    {
        // These are the two actions that DLNAReceiver handles; the receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telrizo.musicalone.player.brocast");
        filter.addAction("com.geniusgithub.allshare.add_dms_device");
        registerReceiver(mReceiver, filter);
    }
}
