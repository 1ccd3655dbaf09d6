/*
 * Search screen for the local library. searchResult builds four result tabs (song, artist, album,
 * style) on first use and afterwards pushes each new key into them. Until then, a list of past
 * queries read from SearchHistoryDbManager is shown, and a query confirmed from the keyboard is
 * saved there once. A bottom bar mirrors the current song through a MusicServiceClient bound in
 * onStart, and the listener objects created as fields call back into the package-visible update
 * methods. The broadcast receiver registered in onCreate and the service binding are both released
 * in onDestroy.
 */
package com.telrizo.localmusicmodule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.util.Log;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.music.R;
import com.telrizo.localmusicmodule.ui.fragments.BaseTabFm;
import com.telrizo.localmusicmodule.ui.fragments.TabAlbumFm;
import com.telrizo.localmusicmodule.ui.fragments.TabArtistFm;
import com.telrizo.localmusicmodule.ui.fragments.TabSongFm;
import com.telrizo.localmusicmodule.ui.fragments.TabStyleFm;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.adapter.MyTabAdapter;
import com.telrizo.music.adapter.SearchHistoryAdapter;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.dao.BaseDao;
import com.telrizo.music.dao.SearchHistoryDbManager;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.SearchHistory;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.BackgroundLoader;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.HidenWindowUtils;
import com.telrizo.music.view.ClearEditText;
import com.telrizo.music.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import app.song.callback.ListActionCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements TextView.OnEditorActionListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    /**
     * Created in onCreate and bound in onStart, so it is non-null from onCreate on but may not yet
     * be connected.
     */
    MusicServiceClient mediaPlayerManager;//播放器管理类
    MediaPlayerService.PlayerBinder mMediaPlayerBinder;

    private static final boolean DEBUG = true;
    static final String TAG = "SearchActivity";
    private ViewPager vp_content;
    ProgressBar pb_progress;
    int currentDuration = 100;
    /**
     * True from the moment the seek bar is touched until it is released; blockedSeekTo runs before
     * it is cleared.
     */
    boolean isSeeking = false;
    /**
     * Read from the "hideNavigation" setting (default true) in onCreate and reapplied on each
     * window focus gain.
     */
    private boolean isHiden;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(DEBUG){
            Log.e(TAG,"onStartTrackingTouch ");
        }
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(DEBUG){
            Log.e(TAG,"onStopTrackingTouch ");
        }
        // The released position is sent as the seek target unchanged, so the bar's range must be
        // in the units the player's seek uses (milliseconds, per the extra's name).
        blockedSeekTo(seekBar.getProgress());
        isSeeking = false;
    }

    private void blockedSeekTo(int progress) {
            // Seeking goes through a broadcast to the player service's action rather than through
            // mediaPlayerManager, with command flag 8 and the position under "seekToMsec".
            Intent intent = new Intent("com.telrizo.music.service.meidaplayer");
            intent.putExtra("flag", 8);
            intent.putExtra("seekToMsec", progress);
            sendBroadcast(intent);
    }

    /**
     * Set from the "is_main_play" intent extra, false when absent.
     */
    private boolean isMainPlay;
    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * Song last shown in the bottom bar; package-visible, unlike most fields, so other classes in
     * this package can read and replace it.
     */
    Song playingSong;
    private Animation rotateAnim;
    private BackgroundLoader loadBlurUtils;

    private DrawableRequestBuilder<Object> requestBuilder;

    private ImageButton btn_search_back;

    private Button btn_search;

    ClearEditText ce_search;
    private TextView tv_search_cancel;
    private TabLayout tbl_icon;
    List<Fragment> fragmentList;

    private RoundImageView ci_bottom_cover;
    private TextView tv_bottom_song_name;
    private TextView tv_bottom_artist_name;
    private ImageButton btn_bottom_play_pause;
    private ImageButton btn_bottom_next;

    private RelativeLayout rl_search_history;
    private ListView lv_search_history;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    List<SearchHistory> mSearchHistories;
    SearchHistoryDbManager searchHistoryDbManager;
    private SongQuery songDBManger;

    /**
     * Set in onPause and cleared in onResume; while true, notifyBackgroundChange skips the blur
     * update.
     */
    private boolean isActivityPause = false;
    private ImageView iv_blurView,iv_trans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes a few steps below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isHiden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation",true);
        HidenWindowUtils.hidenWindow(SearchActivity.this,isHiden);
        // Added to the app-wide activity stack here and removed from it in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_search_1);

        // The Glide request must exist before loadPlayingSongCover is used.
        initGlideLoader();
        if (songDBManger == null) songDBManger = new SongQuery();
        // BaseDao is given this context before the history manager below is created and then
        // queried in initViews.
        BaseDao.init(this);
        if (searchHistoryDbManager == null)
            searchHistoryDbManager = new SearchHistoryDbManager();
        // Order matters: initSearchData guarantees a non-null history list, initViews then builds
        // the adapter and reads the stored history, and setSearchHistoryVisible needs the history
        // views found by initViews.
        initSearchData();
        initViews();
        setSearchHistoryVisible(true);

        mediaPlayerManager=new MusicServiceClient(this);
        mMemoryCache = FiiOApplication.getBitmapCache();
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.fiio_bottom_cover_rotate);
        // Infinite repeat keeps the cover spinning until notifyAnimState cancels it.
        rotateAnim.setRepeatCount(Animation.INFINITE);//设置重复
        // mReceiver is a field initializer, so it already exists when this runs.
        registerReceiver();

        loadBlurUtils = new BackgroundLoader();
        // Applies the theme background to the blur and overlay views found in initViews.
        BackgroundManager.applyBackground(loadBlurUtils, iv_blurView,iv_trans);/*应用主题皮肤背景*/

        Intent intent = getIntent();
        isMainPlay = intent.getBooleanExtra("is_main_play",false);

    }

    protected void initGlideLoader() {
        requestBuilder = GlideUtils.defaultRequest(this);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each resource set up in onCreate or onStart is released here: the background loader, the
        // stack entry, the service binding and the receiver.
        loadBlurUtils.release();
        ActivityStack.getInstance().finishActivity(this);
        mediaPlayerManager.unbind();
        unregisterReceiver(mReceiver);
    }

    private void hideSoftInputFromWindow() {
        InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus supplies the window token, so a focused view is expected when the search
        // action fires.
        inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; every other action returns false so
        // default handling still runs.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideSoftInputFromWindow();
            String name = ce_search.getText().toString().trim();
            // After trimming, a blank query is not saved, and a query already in the table is not
            // inserted a second time.
            if(name != null && !name.isEmpty()) {
                boolean isExists = searchHistoryDbManager.exists(name);
                if(!isExists) {
                    searchHistoryDbManager.insert2(getSearchHistoryByNameToSearch(name));
                }
            }
            // The search action is consumed even when nothing is saved.
            return true;
        }
        return false;
    }

    /**
     * Builds a history row for the query, stamped with the current time in seconds, which an int
     * holds; the caller inserts it.
     */
    private SearchHistory getSearchHistoryByNameToSearch(String name) {
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setSearchHistory_name(name);
        int createTime = (int) (System.currentTimeMillis() / 1000);
        searchHistory.setSearchHistory_create_time(createTime);
        return searchHistory;
    }

    @Override
    public void onClick(View v) {
        // Back and cancel both close the screen; taps on the cover or either bottom-bar label open
        // the full player with the slide-up transition.
        switch(v.getId()) {
            case R.id.btn_search_back:
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.btn_bottom_play_pause:
                mediaPlayerManager.playOrPause();
                break;
            case R.id.btn_bottom_next:
                mediaPlayerManager.next(this);
                break;
            case R.id.ci_bottom_cover:
            case R.id.tv_bottom_song_name:
            case R.id.tv_bottom_artist_name:
                startActivity(new Intent(this,MainPlayActivity.class));
                overridePendingTransition(R.anim.push_bottom_in,R.anim.bottom_no);
                break;
        }
    }

    private void initViews() {
        vp_content = findViewById(R.id.vp_content);
        tbl_icon = findViewById(R.id.tbl_icon);

        btn_search_back = findViewById(R.id.btn_search_back);
        btn_search_back.setOnClickListener(this);
        btn_search = findViewById(R.id.btn_search);
        ce_search = findViewById(R.id.ce_search);
        ce_search.addTextChangedListener(mTextWatcher);
        ce_search.setOnEditorActionListener(this);
        tv_search_cancel = findViewById(R.id.tv_search_cancel);
        tv_search_cancel.setOnClickListener(this);
        pb_progress = findViewById(R.id.pb_progress);
        //底部播放条
        ci_bottom_cover = findViewById(R.id.ci_bottom_cover);
        tv_bottom_song_name = findViewById(R.id.tv_bottom_song_name);
        tv_bottom_artist_name = findViewById(R.id.tv_bottom_artist_name);
        ci_bottom_cover.setOnClickListener(this);
        tv_bottom_song_name.setOnClickListener(this);
        tv_bottom_artist_name.setOnClickListener(this);
        btn_bottom_play_pause = findViewById(R.id.btn_bottom_play_pause);
        btn_bottom_next = findViewById(R.id.btn_bottom_next);
        btn_bottom_play_pause.setOnClickListener(this);
        btn_bottom_next.setOnClickListener(this);

        rl_search_history = findViewById(R.id.rl_search_history);
        lv_search_history = findViewById(R.id.lv_search_history);
        initAdapter();
        lv_search_history.setAdapter(mSearchHistoryAdapter);
        lv_search_history.setOnItemClickListener(searchHistoryOnItemClickListener);

        iv_blurView = findViewById(R.id.iv_blurView);
        iv_trans = findViewById(R.id.iv_trans);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ce_search.setFocusable(true);
        // 在概要布局已经加载完毕后执行弹出逻辑
        ce_search.setFocusableInTouchMode(true);
        ce_search.requestFocus();
        // Without an InputMethodManager the field still takes focus, but no keyboard is requested.
        if(inputMethodManager != null) {
            ce_search.post(new SearchShowKeyboardRunnable(this, inputMethodManager));
        }
    }


    private void initAdapter() {
        // The adapter is built once with the current list, then handed the list freshly read from
        // the database, which also replaces the field.
        if(mSearchHistoryAdapter == null) {
            mSearchHistoryAdapter = new SearchHistoryAdapter(this, mSearchHistories);
        }
        mSearchHistories = searchHistoryDbManager.findAll();
        mSearchHistoryAdapter.setmSearchHistories(mSearchHistories);
    }

    private void initSearchData() {
       // Only ensures a non-null list for the adapter constructor; the stored rows are loaded
       // later by initAdapter.
       if(mSearchHistories == null) {
           mSearchHistories = new ArrayList<>();
       }
    }


    /**
     * These listeners are created during construction and each keeps a reference to this activity;
     * mReceiver must exist before registerReceiver runs in onCreate.
     */
    private BroadcastReceiver mReceiver = new SearchBroadcastReceiver(this);
    private TextWatcher mTextWatcher = new SearchTextWatcher(this);
    private ListActionCallback mTabObserver = new SearchActionListener(this);
    private MusicServiceClient.ServiceConnectionListener mConnectionListener = new SearchServiceConnection(this);
    PlaybackListener mOnPlaybackStateChangeListener = new SearchPlaybackListener(this);
    private AdapterView.OnItemClickListener searchHistoryOnItemClickListener = new SearchHistoryItemClickListener(this);

    @Override
    protected void onPause() {
        super.onPause();
        if (!FiiOApplication.googlePlay) {
            MobclickAgent.onPause(this);
        }
        isActivityPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!FiiOApplication.googlePlay) {
            MobclickAgent.onResume(this);
        }
        // Runs only on a return from a pause, not on the first resume. The flag is cleared before
        // notifyBackgroundChange because that method returns early while the flag is still true.
        if(isActivityPause){
            isActivityPause = false;
            // Skipped when the application holds no media player service.
            if(FiiOApplication.getMediaPlayerService() != null){
                notifyBackgroundChange(mediaPlayerManager.getPlayingSong());
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter key events are never passed down to the views, so a hardware Enter never reaches
        // the search field or any other view.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 点击EditText之外的空白区域收起键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press starts the check: if the focused view is an EditText and the press lands
        // outside it, the keyboard is hidden, and the press is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的控件
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        // A focused view that is not an EditText, or no focus at all, never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive. Take a field at window position (40, 100) sized 200×50: a
            // press at (50, 120) is inside and returns false, while a press at (50, 160), or
            // exactly at x 40, counts as outside and returns true.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    final void updatePlayPause(int playerState) {
        // State 0 shows the pause icon; 1, 2 and every other value show the play icon.
        switch (playerState) {
            case 0:
                if(DEBUG){
                    Log.e(TAG,"updatePlayPause MediaPlayerManager.isPlay");
                }
                btn_bottom_play_pause.setImageResource(R.drawable.btn_bottom_pause);
                break;
            case 1:
            case 2:
                  btn_bottom_play_pause.setImageResource(R.drawable.btn_bottom_play);
                break;
            default:
                btn_bottom_play_pause.setImageResource(R.drawable.btn_bottom_play);
                break;
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telrizo.musicalone.player.brocast");// 注册一条广播，也就是action;
        filter.addAction("com.telrizo.music.deletehistory");// 删除播放历史列表
        registerReceiver(mReceiver, filter);
    }

    final void loadPlayingSongCover(Song song) {
        // Loads the song's cover into the round bottom-bar image using the request built in
        // initGlideLoader.
        GlideUtils.loadInto(requestBuilder, ci_bottom_cover, song);
    }

    final void notifyAnimState(int playerState) {
        // State 0 starts the cover rotation; any other state cancels it, matching the icon choice
        // in updatePlayPause.
        switch (playerState) {
            case 0:
                ci_bottom_cover.startAnimation(rotateAnim);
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

    final void searchResult(String str) {
        showFragment(str);
    }

    private void showFragment(String str) {
        Bundle bundle = new Bundle();
        // Every tab receives the same Bundle, flagged as a search and holding the key that was
        // current on the first build.
        bundle.putBoolean("isSearch", true);
        bundle.putString("searchKey", str);
        // Tabs are built only on the first search; later searches take the else branch and push
        // the new key into each existing tab through notfiySearchStr.
        if(fragmentList == null) {
            fragmentList = new ArrayList<>();
            //song
            TabSongFm tabSongFm = new TabSongFm();
            tabSongFm.setArguments(bundle);
            tabSongFm.registerTabObserver(mTabObserver);
            fragmentList.add(0, tabSongFm);
            //artist
            TabArtistFm tabArtistFm = new TabArtistFm();
            tabArtistFm.setArguments(bundle);
            tabArtistFm.registerTabObserver(mTabObserver);
            fragmentList.add(1, tabArtistFm);
            //album
            TabAlbumFm tabAlbumFm = new TabAlbumFm();
            tabAlbumFm.setArguments(bundle);
            tabAlbumFm.registerTabObserver(mTabObserver);
            fragmentList.add(2, tabAlbumFm);
            //style
            TabStyleFm tabStyleFm = new TabStyleFm();
            tabStyleFm.setArguments(bundle);
            tabStyleFm.registerTabObserver(mTabObserver);
            fragmentList.add(3, tabStyleFm);
            MyTabAdapter tabAdapter = new MyTabAdapter(getSupportFragmentManager(), this, fragmentList);
            vp_content.setAdapter(tabAdapter);
            // A limit of 3 with four pages keeps all four tabs in memory, whichever one is shown.
            vp_content.setOffscreenPageLimit(3);
            tbl_icon.setupWithViewPager(vp_content);
            // 为每个标签设置自定义视图
            for (int i = 0; i < tbl_icon.getTabCount(); i++) {
                tbl_icon.getTabAt(i).setCustomView(tabAdapter.getTabView(i));
            }
            vp_content.setVisibility(View.VISIBLE);
            tbl_icon.setVisibility(View.VISIBLE);
            // The history list is hidden once results exist; the else branch leaves visibility as
            // it is.
            rl_search_history.setVisibility(View.GONE);
        }else{
            for(BaseTabFm fm: (List<BaseTabFm>) (List) fragmentList){
                fm.notfiySearchStr(str);
            }
        }
    }

    //历史记录界面
    final  void setSearchHistoryVisible(boolean isVisible) {
        // Showing the history reloads all rows from the database each time, so entries saved since
        // the last show appear; hiding only changes visibility.
        if(isVisible) {
            rl_search_history.setVisibility(View.VISIBLE);
            if(mSearchHistoryAdapter == null) {
                mSearchHistoryAdapter = new SearchHistoryAdapter(this, mSearchHistories);
            }
            if(mSearchHistories == null) {
                mSearchHistories = new ArrayList<>();
            } else {
                mSearchHistories.clear();
            }
            mSearchHistories = searchHistoryDbManager.findAll();

            mSearchHistoryAdapter.setmSearchHistories(mSearchHistories);
            lv_search_history.setAdapter(mSearchHistoryAdapter);
        } else {
            rl_search_history.setVisibility(View.GONE);
        }

    }

    final void updateSongNameAndArtist(Song song) {
        // A null song leaves the previous name and artist on screen.
        if (song == null) {
            return;
        }
        tv_bottom_song_name.setText(song.getSong_name());
        tv_bottom_artist_name.setText(song.getSong_artist_name());
    }

    public void notifyBackgroundChange(Song song){
        // While paused the blur is not updated; onResume refreshes it after clearing the flag.
        if (isActivityPause) {
            return;
        }
        BackgroundManager.notifyBlur(this, iv_blurView, song, mediaPlayerManager.getPlayerFlag());
    }

    /*设置语言*/
    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied to the base context before the activity resolves any resources.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding happens here rather than in onCreate, and only when the client reports a
        // disconnected service. The listener is set before startAndBind so it is in place for the
        // connection callback.
        if (mediaPlayerManager != null && mediaPlayerManager.isServiceDisconnected()) {
            Log.i("dev---", " onstart service is DisConnected");
            mediaPlayerManager.setServiceConnectionListener(mConnectionListener);
            mediaPlayerManager.startAndBind();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding is reapplied on every focus gain, using the setting read in onCreate, because
        // system bars can reappear while the window is unfocused.
        if(hasFocus){
            HidenWindowUtils.hidenWindow(SearchActivity.this,isHiden);
        }
    }
}
