/*
 * Base screen for browsing a list of items of type V grouped under a key K, such as the songs of
 * an album, with a collapsing header, a mini player bar, a multi-select mode and a pop-up menu for
 * each item. Subclasses supply the key, the adapter, the listeners and the text for each item
 * through abstract hooks; the base class binds the views and asks the presenter to load data,
 * passing mHandler, either by key alone or by key plus an album read from the intent. Presenter
 * callbacks such as onSuccess, onPlay and onDeleteSuccess mostly post task objects to the UI
 * thread to apply their results. initData reads mRecyclerView, so it needs initViews to have run
 * first. The class also binds to the music service, listens to two broadcast actions and EventBus,
 * shows volume dialogs and runs the storage-access grant flow before a delete; onDestroy undoes
 * all of this.
 */
package com.telrizo.browsermodule.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.base.BaseActivity;
import com.telrizo.base.BaseAdapter;
import com.telrizo.base.RecycleViewLinearLayoutManager;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.listeners.AppBarStateChangeListener;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.localmusicmodule.ui.LocalMusicActivity;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.util.SDCardPathUtil;
import com.telrizo.music.view.RoundImageView;
import com.telrizo.product.DeviceManager;
import com.telrizo.ui.AuthorityCourseActivity;
import com.telrizo.volumecontroller.VolumeDialog;
import com.telrizo.volumecontroller.XVolumeDialog;

import com.telrizo.controlmoduel.views.CommonDialog;

import app.browser.model.BaseBrowserModel;
import app.browser.presenter.BrowserPresenter;
import app.browser.presenter.BrowserPresenterView;
import app.helper.SharedPreferencesHelper;
import app.locate.PositionChecker;
import app.message.MessageController;
import app.queue.QueueItem;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBrowserActivity<K, V, L extends app.browser.view.BrowserView<V>,
        B extends BrowserPresenterView<K, V>,
        M extends BaseBrowserModel<K, V, L>,
        P extends BrowserPresenter<K, V, L, M, B>,
        A extends BaseAdapter<V>> extends BaseActivity<B, P> implements BrowserPresenterView<K, V> {
    /**
     * Registered with LogUtil in the static block below when the class loads.
     */
    private static final String TAG = "BaseBrowserActivit";
    protected K key;
    /**
     * Set only when the key is not an Album and the intent carries an "album" extra; when
     * non-null, loading and the header go through the album path instead of the plain key.
     */
    private Album secondKey = null;
    int currentDuration = 100;

    protected Toolbar mToolbar;
    protected ImageView iv_blurView;
    protected ImageView iv_cover;
    protected TextView tv_info1;
    protected TextView tv_info2;
    protected TextView tv_info3;
    protected TextView tv_info4;
    protected AppBarLayout mAppBarLayout;
    protected CollapsingToolbarLayout mCollapsingBar;
    protected LinearLayout ll_playall;
    protected Button btn_playall;
    protected TextView tv_playall;
    protected LinearLayout ll_checked;
    protected CheckBox cb_checked;
    protected TextView tv_checked;
    protected Button btn_showmult;
    protected TextView tv_cancel;
    protected RecyclerView mRecyclerView;
    protected A mAdapter;
    protected ProgressBar pb_progress;
    private FrameLayout fl_bottom_layout;
    protected RelativeLayout rl_play;
    protected RoundImageView riv;
    protected ImageButton btn_next;
    protected ImageButton btn_play_pause;
    protected TextView tv_name;
    protected TextView tv_other;
    protected LinearLayout ll_mult;
    protected ImageButton btn_play;
    protected ImageButton btn_wifi_transfer;
    protected ImageButton btn_playlist;
    protected ImageButton btn_delete;
    protected ImageButton btn_return;
    protected ImageButton ib_locate_song;

    protected SharedPreferencesHelper mSharedPreferences;
    protected DrawableRequestBuilder mRequestBuilder;

    protected MediaPlayerService.PlayerBinder mMediaPlayerBinder;
    protected MusicServiceClient mediaPlayerManager;

    protected CommonDialog mDeleteDialog;
    private Animation rotateAnim;
    protected CommonDialog mLoadingDialog;
    protected Song playingSong;

    private VolumeDialog volumeDialog;
    private XVolumeDialog xVolumeDialog;

    static {
        // Runs once per class load, before any instance exists, so logging under TAG is enabled
        // for every subclass screen.
        LogUtil.addLogKey(TAG, true);
    }

    /**
     * Default for subclasses that do not load a blurred header; the loadBlur hook below is empty
     * here as well.
     */
    protected boolean isNeedLoadBlur() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped with the chosen locale before the base activity attaches to it,
        // so every resource lookup on this screen uses that language.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for deleteByFunctionKey to receive QueueItem events; onDestroy pairs this with
        // unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // No null check here, so this relies on initData having created mediaPlayerManager.
        mediaPlayerManager.unbind();
        if (mMediaPlayerBinder != null) {
            // The playback listener is detached before the binder reference is dropped, so the
            // service keeps no path back to this finished activity.
            mMediaPlayerBinder.removeOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
            mOnPlaybackStateChangeListener = null;
            mMediaPlayerBinder = null;
        }
        mediaPlayerManager = null;
        // Clears every pending message and post, including the delayed LocateButtonTask from
        // onSuccess, before the handler is dropped.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mLoadingDialog = null;
        mRequestBuilder = null;
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
        if (xVolumeDialog != null && xVolumeDialog.isShown()) {
            xVolumeDialog.dismiss();
            xVolumeDialog.setActivityIsFinish(true);
            xVolumeDialog = null;
        }
        try {
            // checkAdapter throws when the adapter is null; the catch keeps the rest of the
            // teardown running in that case.
            checkAdapter();
            mAdapter.setListItemViewClickListener(null);
            mAdapter.setmOnItemClickListener(null);
            mAdapter.removeScrollListener();
            mAdapter = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearAnimation();
        mOnClickListener = null;
        // Pairs with registerReceiver at the end of initData.
        unregisterReceiver(mReceiver);
        mReceiver = null;
        mOnItemClickListener = null;
        mListItemViewClickListener = null;
        appBarStateChangeListener = null;
        mConnectionListener = null;
        key = null;
        secondKey = null;
        playingSong = null;
        onCancelListener = null;

        mToolbar = null;
        iv_blurView = null;
        iv_cover = null;
        tv_info1 = null;
        tv_info2 = null;
        tv_info3 = null;
        tv_info4 = null;
        mAppBarLayout = null;
        mCollapsingBar = null;
        ll_playall = null;
        btn_playall = null;
        tv_playall = null;
        ll_checked = null;
        cb_checked = null;
        tv_checked = null;
        btn_showmult = null;
        tv_cancel = null;
        if (mRecyclerView != null) {
            // Pairs with addOnScrollListener in initData.
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mOnClickListener = null;
            mRecyclerView = null;
        }
        pb_progress = null;
        fl_bottom_layout = null;
        rl_play = null;
        riv = null;
        btn_next = null;
        btn_play_pause = null;
        tv_name = null;
        tv_other = null;
        ll_mult = null;
        btn_play = null;
        btn_wifi_transfer = null;
        btn_playlist = null;
        btn_delete = null;
        btn_return = null;
        mSharedPreferences = null;
        mDeleteDialog = null;

        // Subclass hook that releases whatever its handler registration holds.
        unRegisterCenterHandler();
    }

    /**
     * Field initializers like this one run while the superclass is being constructed, before any
     * subclass field is assigned.
     */
    protected RecyclerView.OnScrollListener mOnScrollListener = new BrowserScrollListener(this);

    /**
     * This calls an abstract method from a field initializer, so a subclass's
     * createOnItemClickListener runs before that subclass's own fields are initialized and must
     * not read them.
     */
    protected MultiItemTypeAdapter.OnItemActionListener mOnItemClickListener = createOnItemClickListener();

    public abstract MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener();

    public abstract A createAdapter();

    public abstract K getKey();

    /**
     * Throws a checked Exception without declaring it, through sneakyThrow. Every caller shown
     * here wraps the call in try/catch and logs the failure.
     */
    public void checkAdapter() {
        try {
            if (mAdapter == null) {
                throw new Exception("BaseBrowserActivity->checkAdapter mAdapter is null!");
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Built during construction like mOnItemClickListener, so the same rule holds: the subclass
     * hook cannot rely on subclass fields.
     */
    protected ItemCallback mListItemViewClickListener = createVListItemViewClickListener();

    public abstract ItemCallback<V> createVListItemViewClickListener();

    private AppBarStateChangeListener appBarStateChangeListener = new AppBarStateListener(this);

    private MusicServiceClient.ServiceConnectionListener mConnectionListener = new MediaServiceConnection(this);

    /**
     * Shows the locate button only when the playing row is outside the visible range. When the
     * header is expanded, lastPos is not 0 and the list holds at least 7 items, three rows are
     * taken off the bottom of that range. For example, visible rows 0..8 become 0..5, so a song
     * playing at row 7 counts as off-screen.
     */
    protected void needShowLocateButton() {
        if (mRecyclerView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                if (isAppToolbarLayoutExpand() && lastPos != 0 && mAdapter.getItemCount() >= 7) {//toolbarlayout展开
                    lastPos -= 3;
                }
                int curPlayPos = mAdapter.getCurPlayingPos();
                showLocateButton(PositionChecker.needDisplayLocateButton(curPlayPos, firstPos, lastPos));
            }
        }
    }

    protected boolean isAppToolbarLayoutExpand() {
        // An empty toolbar title counts as the expanded header; initViews sets the title to "" at
        // start, and a missing toolbar also counts as expanded.
        return mToolbar == null || mToolbar.getTitle().equals("");
    }

    final void showLocateButton(boolean show) {
        // While a BLinker request is in progress, the button stays hidden whatever the caller
        // asked for.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            show = false;
        }
        // The locate button is optional in the layout, so a missing view is skipped.
        if (ib_locate_song != null) {
            ib_locate_song.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Removed from the binder in onDestroy and then set to null.
     */
    PlaybackListener mOnPlaybackStateChangeListener = new PlayProgressListener(this);

    /**
     * Forwards the song and its play state to the presenter together with mHandler; the
     * presenter's exceptions are logged, not thrown.
     */
    protected void notifyPlayState(Song data, int playState) {
        if (checkPresenter()) {
            try {
                ((BrowserPresenter) mPresenter).loadSongAt(data, playState,mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the two actions added in registerReceiver; unregistered and set to null in
     * onDestroy.
     */
    private BroadcastReceiver mReceiver = new PlayerBroadcastReceiver(this);

    private void registerReceiver() {
        // Registers the player broadcast and the download-finished broadcast on one filter.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.telrizo.musicalone.player.brocast");
        mIntentFilter.addAction("com.telrizo.downloadFinish");
        registerReceiver(mReceiver, mIntentFilter);
    }

    protected void initGlideLoader() {
        // Creates a new Glide request builder; loadCover calls this again each time, so the
        // builder is never reused across loads.
        mRequestBuilder = GlideUtils.defaultRequest(this);
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_common_browser_layout;
    }

    @Override
    protected void initData() {
        // The key comes from the subclass; a null key logs an error and finishes the activity.
        key = getKey();
        if (key == null) {
            LogUtil.e("BaseBrowserActivit", "initData", " getKey is null!Please checked!");
            finish();
        }

        secondKey = null;
        // An Album key never takes a second key, even if the intent carries one.
        if (!(key instanceof Album) && getIntent().hasExtra("album")) {
            secondKey = getIntent().getParcelableExtra("album");
        }

        mSharedPreferences = new SharedPreferencesHelper(this, "localmusic_sp");
        // The activity itself is the Handler.Callback, so messages sent to mHandler arrive in
        // handleMessage below.
        mHandler = new Handler(BaseBrowserActivity.this);
        initGlideLoader();
        loadBlur();
        loadCover(true);
        // The header text comes from the album when there is one, otherwise from the key.
        if (secondKey != null)
            onLoadAlbumKey(secondKey);
        else
            onLoadKey(key);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // The adapter is created after the header is filled, and its listeners are attached before
        // it is set on the RecyclerView.
        mAdapter = createAdapter();
        mAdapter.setmOnItemClickListener(mOnItemClickListener);
        mAdapter.setListItemViewClickListener(mListItemViewClickListener);
        mRecyclerView.setLayoutManager(new RecycleViewLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Row add and remove animations both last 1000 ms.
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        mRecyclerView.setItemAnimator(animator);
        if (checkPresenter()) {
            try {
                // While BLinker is requesting, the presenter removes the key instead of loading;
                // otherwise the album path runs when secondKey is set.
                if(BLinkerControlImpl.getInstant().isRequesting()){
                    ((BrowserPresenter) mPresenter).removeKey(key);
                }else {
                    if(secondKey!=null)
                        ((BrowserPresenter) mPresenter).loadByKeyAlbum(key, secondKey, mHandler);
                    else
                        ((BrowserPresenter) mPresenter).loadByKey(key, mHandler);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initAnimation();
        // The service connects asynchronously, so mMediaPlayerBinder stays null until
        // mConnectionListener is called back.
        mediaPlayerManager = new MusicServiceClient(BaseBrowserActivity.this);
        mediaPlayerManager.setServiceConnectionListener(mConnectionListener);
        mediaPlayerManager.startAndBind();
        // Registered last, after the adapter and service client exist, so broadcasts can reach
        // both.
        registerReceiver();
    }

    @Override
    public void needReloadData() {
        if (checkPresenter()) {
            try {
                if(secondKey!=null)
                    ((BrowserPresenter) mPresenter).loadByKeyAlbum(key, secondKey, mHandler);
                else
                    ((BrowserPresenter) mPresenter).loadByKey(key, mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initViews() {
        mToolbar = findViewById(R.id.mToolbar);
        iv_blurView = findViewById(R.id.iv_blurView);
        iv_cover = findViewById(R.id.iv_cover);
        tv_info1 = findViewById(R.id.tv_info1);
        tv_info2 = findViewById(R.id.tv_info2);
        tv_info3 = findViewById(R.id.tv_info3);
        tv_info4 = findViewById(R.id.tv_info4);
        mAppBarLayout = findViewById(R.id.mAppBarLayout);
        mCollapsingBar = findViewById(R.id.mCollapsingBar);
        ll_playall = findViewById(R.id.ll_playall);
        btn_playall = findViewById(R.id.btn_playall);
        tv_playall = findViewById(R.id.tv_playall);
        ll_checked = findViewById(R.id.ll_checked);
        cb_checked = findViewById(R.id.cb_checked);
        tv_checked = findViewById(R.id.tv_checked);
        btn_showmult = findViewById(R.id.btn_showmult);
        tv_cancel = findViewById(R.id.tv_cancel);
        mRecyclerView = findViewById(R.id.mRecycleView);
        pb_progress = findViewById(R.id.pb_progress);
        fl_bottom_layout = findViewById(R.id.fl_bottom_layout);
        rl_play = findViewById(R.id.rl_play);
        riv = findViewById(R.id.riv);
        btn_next = findViewById(R.id.btn_next);
        btn_play_pause = findViewById(R.id.btn_play_pause);
        tv_name = findViewById(R.id.tv_name);
        tv_other = findViewById(R.id.tv_other);
        ll_mult = findViewById(R.id.ll_mult);
        btn_play = findViewById(R.id.btn_play);
        btn_wifi_transfer = findViewById(R.id.btn_wifi_transfer);
        btn_playlist = findViewById(R.id.btn_playlist);
        btn_delete = findViewById(R.id.btn_delete);
        btn_return = findViewById(R.id.btn_return);

        // The collapsing bar and app bar are set up only inside this block, so a layout that has a
        // toolbar must also have both of them.
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.btn_nav_packup1);
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new FinishButtonClickListener(this));
            //设置collapse状态时title的显示位置
            mCollapsingBar.setCollapsedTitleGravity(Gravity.LEFT);
            mCollapsingBar.setTitle("");
            // Reports expand and collapse changes of the header to appBarStateChangeListener.
            mAppBarLayout.addOnOffsetChangedListener(appBarStateChangeListener);
        }
        ib_locate_song = findViewById(R.id.ib_locate_song);
        // Every button shares mOnClickListener, which was built at construction and so is already
        // non-null here. tv_name and ib_locate_song are the only views checked for null; the rest
        // must exist in the layout.
        fl_bottom_layout.setOnClickListener(mOnClickListener);
        if (tv_name != null) {
            tv_name.setOnClickListener(mOnClickListener);
        }
        tv_other.setOnClickListener(mOnClickListener);
        riv.setOnClickListener(mOnClickListener);
        btn_play_pause.setOnClickListener(mOnClickListener);
        btn_next.setOnClickListener(mOnClickListener);
        btn_playall.setOnClickListener(mOnClickListener);
        tv_playall.setOnClickListener(mOnClickListener);
        btn_showmult.setOnClickListener(mOnClickListener);
        tv_cancel.setOnClickListener(mOnClickListener);
        cb_checked.setOnClickListener(mOnClickListener);
        btn_play.setOnClickListener(mOnClickListener);
        btn_wifi_transfer.setOnClickListener(mOnClickListener);
        btn_playlist.setOnClickListener(mOnClickListener);
        btn_delete.setOnClickListener(mOnClickListener);
        btn_return.setOnClickListener(mOnClickListener);
        if (ib_locate_song != null)
            ib_locate_song.setOnClickListener(mOnClickListener);
    }

    protected View.OnClickListener mOnClickListener = new BrowserButtonClickListener(this);

    /**
     * Empty hook that subclasses override to load a blurred header image.
     */
    protected void loadBlur() {
    }

    /**
     * true loads the header cover: the album from the intent when the key is not an Album,
     * otherwise the key itself. false loads the mini player cover from playingSong.
     */
    protected void loadCover(boolean iv_cover_or_riv) {
        initGlideLoader();
        if (iv_cover_or_riv) {//iv_cover
            if (!(key instanceof Album) && getIntent().hasExtra("album")) {
                Album album = getIntent().getParcelableExtra("album");
                GlideUtils.loadInto(mRequestBuilder, iv_cover, album);
            } else {
                GlideUtils.loadInto(mRequestBuilder, iv_cover, key);
            }
        } else {//riv
            GlideUtils.loadInto(mRequestBuilder, riv, playingSong);
        }
    }

    // 0 = playing; any other state shows the play button
    protected void updatePlayPause(int play_pause_value) {
        // States 1 and 2 fall through to the same result as default; selecting tv_name only while
        // playing ties its selected state to playback.
        switch (play_pause_value) {
            case 0:
                btn_play_pause.setImageResource(R.drawable.btn_bottom_pause);
                btn_play_pause.setContentDescription("click to pause");
                tv_name.setSelected(true);
                break;
            case 1:
            case 2:
                btn_play_pause.setImageResource(R.drawable.btn_bottom_play);
                btn_play_pause.setContentDescription("click to play");
                tv_name.setSelected(false);
                break;
            default:
                btn_play_pause.setImageResource(R.drawable.btn_bottom_play);
                btn_play_pause.setContentDescription("click to play");
                tv_name.setSelected(false);
                break;
        }
    }

    protected void gotoMainPlayActivity() {
        Intent intent = new Intent(BaseBrowserActivity.this, MainPlayActivity.class);
        startActivity(intent);
        // Opens the player screen with a slide-in-from-bottom transition, the same one
        // autoGoToPlayMain uses.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.bottom_no);
    }

    protected void dispatchMsgItemDelete() {
        // Message 24578 is addressed to LocalMusicActivity by its simple class name, with both int
        // arguments -1 and no object.
        MessageController.getInstance().sendMessageTo(LocalMusicActivity.class.getSimpleName(), 24578,
                -1, -1, null);
    }

    public void changeShowModel(boolean isMultiple) {
        // Multi-select swaps the play-all row for the check-all row and the mini player for the
        // batch action bar.
        if (isMultiple) {
            ll_playall.setVisibility(View.GONE);
            ll_checked.setVisibility(View.VISIBLE);
            btn_showmult.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_checked.setText(getString(R.string.localmusic_tv_checkall));
            rl_play.setVisibility(View.GONE);
            ll_mult.setVisibility(View.VISIBLE);
        } else {
            ll_playall.setVisibility(View.VISIBLE);
            ll_checked.setVisibility(View.GONE);
            btn_showmult.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.GONE);
            // Leaving multi-select also clears the check-all box, so the next entry starts
            // unchecked.
            cb_checked.setChecked(false);
            rl_play.setVisibility(View.VISIBLE);
            ll_mult.setVisibility(View.GONE);
        }
    }

    public void onLoadAlbumKey(Album key) {
        tv_info1.setText(key.getName());
        // The count fills the tv_list_total format string.
        tv_info2.setText(String.format(getString(R.string.tv_list_total), key.getCount()));
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Message 8193 resumes this activity's Glide requests and 8194 pauses them. Returning
        // false lets Handler's own handleMessage run as well.
        int id = msg.what;
        switch (id) {
            case 8193:
                Glide.with(this).onStart();
                break;
            case 8194:
                Glide.with(this).onStop();
                break;
        }
        return false;
    }

    @Override
    public void onBLinkerLoadSuccess(final List<V> songList) {
        // BLinker results may arrive off the main thread, so the list is applied inside a task on
        // the UI thread.
        runOnUiThread(new ListLoadTask(this, songList));
    }

    @Override
    public void onBLinkerLoadError(final String message) {
        runOnUiThread(new LoadErrorTask(this, message));
    }

    @Override
    public void onSuccess(final List<V> songList) {
        // Unlike most callbacks here, this one touches the adapter directly rather than posting a
        // task. Failures in the adapter or service checks are logged, and the loading dialog still
        // closes.
        try {
            checkAdapter();
            mAdapter.setmDataList(songList);
            checkMediaManager();
            // Re-syncs the play state of the current song against the new list, so the playing row
            // is marked again after a reload.
            if (playingSong != null) {
                notifyPlayState(playingSong, mediaPlayerManager.getPlayState());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeLoading();
        // Waits 500 ms before checking the locate button, so the check runs after the new list has
        // been laid out.
        mHandler.postDelayed(new LocateButtonTask(this), 500);
    }

    @Override
    public void onCheckListSuccess(final List<V> totalSongList) {
        runOnUiThread(new ShowDeleteModeTask(this, totalSongList));
    }

    @Override
    public void onDeleteSuccess() {
        runOnUiThread(new DeleteFinishTask(this));
    }

    @Override
    public void onPlay(Long[] songList, Long key, int queueId) {
        // A null songList skips both playback and the jump to the player; closeLoading runs in
        // every case.
        try {
            checkMediaManager();
            if(songList!=null) {
                runOnUiThread(new PlaySongTask(this, songList, key, queueId));
                // Starts the player screen right after posting the play task, without waiting for
                // it to run.
                autoGoToPlayMain();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeLoading();
    }

    @Override
    public void onAddToPlayList(List<Song> songs) {
        runOnUiThread(new AddToPlayListTask(this, songs));
        closeLoading();
    }

    @Override
    public void onFail(final String errorInfo) {
        // Only logs the error; no message is shown on screen.
        closeLoading();
        LogUtil.e("BaseBrowserActivit", "onFail", errorInfo);
    }

    @Override
    public void onShowType(final boolean isrepeat) {
        runOnUiThread(new ShowTypeUpdateTask(this, isrepeat));
    }

    @Override
    public void showError(String error) {

    }

    public void showToast(String message) {

    }

    public abstract void delete(List<V> checkList, boolean isFileContinue);

    protected void autoGoToPlayMain() {
        //如果打开“自动打开播放主页面”，则跳转到播放主页面
        boolean isAutoPlayMain = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.autoplaymain");
        if(isAutoPlayMain){
            Intent intent = new Intent(BaseBrowserActivity.this, MainPlayActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.bottom_no);
        }
    }

    @Override
    public void showLoading() {
        // Both the show and the close of the loading dialog are posted to the UI thread, so the
        // presenter can call them from any thread.
        runOnUiThread(new ShowLoadingDialogRunnable(this));

    }

    @Override
    public void closeLoading() {
        runOnUiThread(new DismissLoadingDialogRunnable(this));
    }

    @Override
    public void onChecklistFail() {
        // Fires when nothing was selected for deletion.
        LogUtil.e("BaseBrowserActivit", "onChecklistFail", "没有选中要删除的歌曲!");
        closeLoading();
    }

    /**
     * Built on first use and reused while it stays non-null, so its text and data come from the
     * item passed when it was built.
     */
    CommonDialog popDialog = null;

    protected DialogInterface.OnCancelListener onCancelListener = new DialogCancelListener(this);


    protected void createPopDialog(final V v) {
        // A null item shows no dialog.
        if (v == null) {
            return;
        }
        if (popDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_pop_layout);
            builder.setCancelable(true);
            builder.setGravity(Gravity.BOTTOM);
            // The item is stored on the dialog; getItemByPopDialog and getSongByPopDialog read it
            // back when a menu entry is clicked.
            builder.setData(v);
            builder.setOutsideCancelable(true);
            builder.setCoverView(R.id.iv_fiio_pop_cover);
            builder.setText(R.id.tv_fiio_pop_song_name, getPopSongNameByV(v));
            builder.setText(R.id.tv_fiio_pop_artist_name, getPopArtistNameByV(v));
            builder.setOnClickListener(R.id.tv_fiio_pop_playlist, mOnClickListener);
            builder.setOnClickListener(R.id.tv_fiio_pop_songinfo, mOnClickListener);
            builder.setOnClickListener(R.id.tv_fiio_pop_delete, mOnClickListener);
            builder.setOnClickListener(R.id.tv_pop_wifitransfer, mOnClickListener);
            builder.setOnClickListener(R.id.tv_pop_cancel, mOnClickListener);
            // Cancelling the dialog, by back or by a tap outside, goes to onCancelListener.
            builder.setOnCancelListener(onCancelListener);
            popDialog = builder.create();
        }
        popDialog.show();
    }

    public abstract String getPopSongNameByV(V v);

    public abstract String getPopArtistNameByV(V v);

    public abstract Song getSongByPopDialog(CommonDialog popDialog);

    @Override
    public void onItemRemove(final V v) {
        runOnUiThread(new DeleteItemTask(this, v));
    }

    public abstract String getKeyName(K k);

    @Override
    public void onWifiTransfer(List<File> files) {
        // A null or empty file list does nothing.
        if (files != null && files.size() > 0) {
            runOnUiThread(new WifiTransferSendTask(this, files));
        }
    }

    public abstract void onActionReturn();

    protected void onIBTBack(){
    }

    @Override
    public void onCheck(final boolean isChecked) {
        runOnUiThread(new CheckBoxSetTask(this, isChecked));
    }


    @Override
    public void onCheck() {
        runOnUiThread(new RefreshAdapterTask(this));
        closeLoading();
    }

    @Override
    public void onCaculetPos(final int pos, int play_state) {
        try {
            checkAdapter();
            mAdapter.setPlayState(play_state);
            mAdapter.setCurPlayingPos(pos);
            needShowLocateButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void checkPlayQueue() {
        try {
            // Throws when the service queue is null or empty; getQueue is called once for each
            // check.
            if (mediaPlayerManager.getQueue() == null || mediaPlayerManager.getQueue().length <= 0) {
                throw new Exception("BaseBrowserActivity->checkPlayQueue playQueue param error!");
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    protected void checkMediaManager() {
        try {
            // Like checkAdapter, this throws a checked Exception undeclared; onSuccess and onPlay
            // catch it.
            if (mediaPlayerManager == null) {
                throw new Exception("BaseBrowserActivity->checkMediaManager mediaPlayerManger is null!");
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only volume keys are taken, and not on M15 devices. API 22 and below shows XVolumeDialog
        // and consumes the key. Newer versions show VolumeDialog and let it decide whether the key
        // is consumed. Each dialog is created once and then reused.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) && !DeviceManager.getInstance().isM15()) {
            if (Build.VERSION.SDK_INT <= 22) {
                if (xVolumeDialog == null) {
                    xVolumeDialog = new XVolumeDialog(this);
                    xVolumeDialog.setActivityIsFinish(false);
                }
                xVolumeDialog.show();
                return true;
            } else {
                if (volumeDialog == null)
                    volumeDialog = new VolumeDialog(this);
                volumeDialog.show();
                return volumeDialog.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 0 = playing; any other state stops the cover rotation
    final void notifyAnimState(int play_state) {
        // Needs initAnimation to have run; after clearAnimation, rotateAnim is null.
        switch (play_state) {
            case 0:
                riv.startAnimation(rotateAnim);
                break;
            case 1:
            case 2:
                rotateAnim.cancel();
                break;
            default:
                rotateAnim.cancel();
                break;
        }
    }

    protected void initAnimation() {
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.fiio_bottom_cover_rotate);
        // Repeats the rotation forever until notifyAnimState or clearAnimation cancels it.
        rotateAnim.setRepeatCount(Animation.INFINITE);
    }

    final void updateSongNameAndArtist(Song song) {
        // Without a song, both lines show the default_music string.
        if (song == null) {
            tv_name.setText(getString(R.string.default_music));
            tv_other.setText(getString(R.string.default_music));
        } else {
            tv_name.setText(song.getSong_name());
            tv_other.setText(song.getSong_artist_name());
        }
    }

    protected void clearAnimation() {
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        // Dropped so a finished activity holds no animation.
        rotateAnim = null;
    }

    /**
     * POSTING mode runs this on the thread that posted the event, not necessarily the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void deleteByFunctionKey(QueueItem event){
        if(checkPresenter()){
            try {
                ((BrowserPresenter)mPresenter).loadSource(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void registerCenterHandler();

    public abstract void unRegisterCenterHandler();

    public abstract boolean isNotSupport();

    public abstract void doDeleteItem(V v);

    protected void createDeleteDialog() {
        // Posted to the UI thread so it can be called from presenter callbacks on any thread.
        runOnUiThread(new DeleteDialogTask(this));
    }

    public void closeDeleteDialog(){
        // Nulling after dismiss means the next createDeleteDialog starts from no dialog.
        if(mDeleteDialog!=null){
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
    }

    public abstract V getItemByPopDialog(CommonDialog popDialog);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 is the result of the storage tree picker opened by startDocument or by the 4099
        // branch.
        if (requestCode == 4097) {
            SharedPreferencesHelper spHelper = new SharedPreferencesHelper(this, "localmusic_sp");
            // The previously saved tree URI is read before the new result is handled.
            String uriTreeString = (String) spHelper.getValue("com.telrizo.documenttreeuri", null);
            Uri oldUri = null;
            if (uriTreeString != null) {
                oldUri = Uri.parse(uriTreeString);
            }
            Uri treeUri = null;
            LogUtil.e("BaseBrowserActivit", "onActivityResult", "resultCode = " + resultCode+"Activity.RESULT_OK = "+Activity.RESULT_OK);
            // The grant is saved and any pending deletion resumes before
            // takePersistableUriPermission is called further down.
            if (resultCode == Activity.RESULT_OK) {
                // Get Uri from Storage Access Framework.
                treeUri = data.getData();
                // Persist URI.
                if (treeUri != null) {
                    if(DeviceManager.getInstance().isM11Series())
                    {
                        // On M11 series devices, the URI is saved under a key chosen by which
                        // external SD path its path contains: sd1 gives documenttreeuri and sd2
                        // gives documenttreeuri1. Finding no SD map, or no matching path, returns
                        // without deleting and without taking the permission.
                        Map<String,String> externalSd = SDCardPathUtil.sdPaht(this);
                        if(externalSd==null||externalSd.size()==0){
                            return;
                        }
                        String sd1Path = externalSd.get("/storage/external_sd1");
                        String sd2Path = externalSd.get("/storage/external_sd2");
                        if(sd1Path!=null&&treeUri.getPath().contains(sd1Path)){
                            mSharedPreferences.putValue("com.telrizo.documenttreeuri", treeUri.toString());
                        }else if(sd2Path!=null&&treeUri.getPath().contains(sd2Path)){
                            mSharedPreferences.putValue("com.telrizo.documenttreeuri1", treeUri.toString());
                        }else {
                            return;
                        }
                    }else {
                        mSharedPreferences.putValue("com.telrizo.documenttreeuri", treeUri.toString());
                    }
                }
                // Resumes the deletion that needed the grant, using the saved delete-file choice;
                // false when nothing was saved.
                if(checkList!=null){
                    boolean deleteFile= (boolean) mSharedPreferences.getValue("com.telrizo.deletefile",false);
                    delete(checkList,deleteFile);
                }
            }
            // A refused or cancelled picker returns here before any permission is taken.
            if (resultCode != Activity.RESULT_OK) {
                // 如果未授权，则还原之前保存的值
                if (treeUri != null) mSharedPreferences.putValue("com.telrizo.documenttreeuri", oldUri.toString());
                return;
            }
            // Persist access permissions.
            final int takeFlags = data.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
        } else if (requestCode == 4099) {
            // 4099 comes back from AuthorityCourseActivity; on OK it opens the tree picker, which
            // returns to the 4097 branch.
            if(resultCode ==Activity.RESULT_OK){
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 4097);
            }
        }
    }

    /**
     * The selection held for deletion while the storage grant is pending; the 4097 result passes
     * it to delete when it is non-null.
     */
    protected List<V> checkList;

    @Override
    public void startDocument() {
        // M11 series devices go through AuthorityCourseActivity first (4099); others open the tree
        // picker at once (4097).
        if(DeviceManager.getInstance().isM11Series()){
            startActivityForResult(new Intent(BaseBrowserActivity.this, AuthorityCourseActivity.class),4099);
        }else {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 4097);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the original exception escapes as it is.
        // The RuntimeException return type is never produced; it only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
