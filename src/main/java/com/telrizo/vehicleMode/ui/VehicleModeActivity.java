/*
 * Runs the full-screen vehicle-mode player: a pager of song details, a circular progress bar and
 * play controls over a blurred cover. onCreate sets up the window and views, obtains and connects
 * the VehicleViewModel, then posts FirstStartRunnable, which calls subscribe so the observer
 * classes push LiveData values into the views through the package-private setters. Buttons route
 * to the view model; a swipe records the page in curPos and, once the pager is idle, asks the
 * service to play that page if it differs from the current index. The observers share curPos, the
 * pager, its adapter and the view model through package-private fields.
 */
package com.telrizo.vehicleMode.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telrizo.music.R;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.BackgroundLoader;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.HidenWindowUtils;
import com.telrizo.vehicleMode.adapter.VehiclePagerAdapter;
import com.telrizo.vehicleMode.view.CircleProgressBar;
import com.telrizo.vehicleMode.viewModel.VehicleViewModel;

public class VehicleModeActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "VehicleModeActivity";
    ViewPager vp_song_info;
    private ImageView iv_blurView, iv_trans;
    private ImageButton ib_play_mode;
    private ImageButton ib_my_love;
    private ImageButton btn_pause_play;
    private CircleProgressBar pb_progress;

    private BackgroundLoader loadBlurUtils;
    /**
     * Pager position last selected by the user or an observer; observers set it before moving the
     * pager so a programmatic move is not taken for a swipe.
     */
    int curPos = 0;
    private Handler handler = new Handler();
    VehicleViewModel vehicleViewModel;
    VehiclePagerAdapter pagerAdapter;
    /**
     * Lets FirstStartRunnable apply the saved orientation once per activity instance.
     */
    boolean firstStart = true;

    /**
     * Hooks the seven buttons to onClick and the pager to this page listener; must run after
     * setContentView, since the views are looked up by id.
     */
    private void initViews() {
        //退出车载模式
        findViewById(R.id.ib_exit_vehicle).setOnClickListener(this);
        //竖排横排切换
        findViewById(R.id.ib_orientation).setOnClickListener(this);
        //圆形进度条
        pb_progress = findViewById(R.id.pb_progress);
        //上一首
        findViewById(R.id.btn_prev).setOnClickListener(this);
        //播放暂停按钮
        btn_pause_play = findViewById(R.id.btn_pause_play);
        btn_pause_play.setOnClickListener(this);
        //下一首
        findViewById(R.id.btn_next).setOnClickListener(this);
        //循环方式
        ib_play_mode = findViewById(R.id.ib_play_mode);
        ib_play_mode.setOnClickListener(this);
        //我喜欢
        ib_my_love = findViewById(R.id.ib_my_love);
        ib_my_love.setOnClickListener(this);
        //封面
        iv_blurView = findViewById(R.id.iv_blurView);
        iv_trans = findViewById(R.id.iv_trans);
        //歌曲信息
        vp_song_info = findViewById(R.id.vp_song_info);
        vp_song_info.addOnPageChangeListener(this);

        // The loader is kept in a field so onDestroy can release it.
        loadBlurUtils = new BackgroundLoader();
        BackgroundManager.applyBackground(loadBlurUtils, iv_blurView, iv_trans);
    }

    final void notifyBackgroundChange(Song item) {
        // Asks BackgroundManager to redraw the blurred cover view for the new song.
        BackgroundManager.notifyBlur(this, iv_blurView, item, 1);
    }

    final void setPlayMode(int mode) {
        // Views are null before initViews runs, and the observers call these setters, so each one
        // checks first.
        if (ib_play_mode == null) {
            return;
        }
        // Modes 0 to 4 each map to one icon; any other value leaves the current icon unchanged.
        switch (mode) {
            case 0:
                ib_play_mode.setBackgroundResource(R.drawable.selector_btn_list_play);
                break;
            case 1:
                ib_play_mode.setBackgroundResource(R.drawable.selector_btn_random);
                break;
            case 2:
                ib_play_mode.setBackgroundResource(R.drawable.selector_btn_repeat_one);
                break;
            case 3:
                ib_play_mode.setBackgroundResource(R.drawable.selector_btn_repeat);
                break;
            case 4:
                ib_play_mode.setBackgroundResource(R.drawable.selector_btn_single);
                break;
        }
    }

    final void setPlayState(int playState) {
        if (btn_pause_play != null) {
            // State 0 shows the pause drawable; every other state shows the play drawable.
            switch (playState) {
                case 0:
                    btn_pause_play.setBackground(getDrawable(R.drawable.selector_vehicle_pause));
                    break;
                default:
                    btn_pause_play.setBackground(getDrawable(R.drawable.selector_vehicle_play));
                    break;
            }
        }
    }

    final void setProgressMax(int maxProgress) {
        if (pb_progress != null) {
            pb_progress.setMax(maxProgress);
        }
    }

    final void setProgressValue(int progress) {
        if (pb_progress != null) {
            pb_progress.setProgress(progress);
        }
    }

    final void setSongIsLove(boolean isLove) {
        if (ib_my_love != null) {
            ib_my_love.setBackgroundResource(isLove ? R.drawable.btn_vehicle_mylove_p : R.drawable.btn_vehicle_mylove_n);
        }
    }

    /**
     * Observers are bound to this activity's lifecycle, so LiveData sends them values only while
     * the activity is at least started and removes them when it is destroyed. Must run after
     * vehicleViewModel is assigned in onCreate.
     */
    final void subscribe() {
        QueueObserver queueObserver = new QueueObserver(this);
        SongObserver songObserver = new SongObserver(this);
        ProgressObserver progressObserver = new ProgressObserver(this);
        ProgressMaxObserver progressMaxObserver = new ProgressMaxObserver(this);
        PlayStateObserver playStateObserver = new PlayStateObserver(this);
        PlayModeObserver playModeObserver = new PlayModeObserver(this);
        LoveObserver loveObserver = new LoveObserver(this);
        vehicleViewModel.getPlaylistIds().observe(this, queueObserver);
        vehicleViewModel.getCurrentSong().observe(this, songObserver);
        vehicleViewModel.getPlayProgress().observe(this, progressObserver);
        vehicleViewModel.getSongDuration().observe(this, progressMaxObserver);
        vehicleViewModel.getPlayState().observe(this, playStateObserver);
        vehicleViewModel.getPlayMode().observe(this, playModeObserver);
        vehicleViewModel.getLoveState().observe(this, loveObserver);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only records the position; playback waits until the scroll settles.
        curPos = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Acting on idle rather than on selection plays the song once the swipe has finished.
        if (state == ViewPager.SCROLL_STATE_IDLE && vehicleViewModel.getPlayerService() != null) {
            MusicServiceClient playerService = vehicleViewModel.getPlayerService();
            int index = vehicleViewModel.getSongIndex();
            // Equal indices mean either the pager move came from the service side, since
            // SongObserver and QueueObserver set curPos to the service index, or the user returned
            // to the current song; playing it again would restart it.
            if (index == curPos) {
                return;
            }
            playerService.play(curPos);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resource lookups go through the context returned by LanguageUtils.applyLocale.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //退出车载模式
            case R.id.ib_exit_vehicle:
                finish();
                break;
            //屏幕方向切换
            case R.id.ib_orientation:
                // Flips from the current configuration, not the stored value, and saves the new
                // choice under the key FirstStartRunnable reads at the next start.
                int orientation = this.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Log.i(TAG, "Set SCREEN_ORIENTATION_LANDSCAPE");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    PreferenceStore.getInstance("setting").putInt("com.telrizo.music.vehicle_orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    Log.i(TAG, "Set SCREEN_ORIENTATION_PORTRAIT");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    PreferenceStore.getInstance("setting").putInt("com.telrizo.music.vehicle_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.btn_prev:
                vehicleViewModel.playPrevious(this);
                break;
            case R.id.btn_pause_play:
                vehicleViewModel.playOrPause();
                break;
            case R.id.btn_next:
                vehicleViewModel.playNext(this);
                break;
            case R.id.ib_play_mode:
                vehicleViewModel.switchPlayMode();
                break;
            case R.id.ib_my_love:
                vehicleViewModel.toggleLove();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        HidenWindowUtils.hidenWindow(this, true);
        // Lets the screen show over the lock screen and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_vehicle);
        initViews();
        // ViewModelProviders keeps the same VehicleViewModel across configuration changes of this
        // activity.
        vehicleViewModel = ViewModelProviders.of(this).get(VehicleViewModel.class);
        vehicleViewModel.connect(this);
        // Deferred through the pager's message queue, so observers are registered after onCreate
        // has returned and the views are set up.
        vp_song_info.post(new FirstStartRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this activity to the view model's release, matching the connect call in onCreate;
        // the background loader is released after.
        vehicleViewModel.release(this);
        if (loadBlurUtils != null) {
            loadBlurUtils.release();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies HidenWindowUtils.hidenWindow whenever focus returns, as onCreate did at
        // start.
        if (hasFocus) {
            HidenWindowUtils.hidenWindow(this, true);
        }
    }
}
