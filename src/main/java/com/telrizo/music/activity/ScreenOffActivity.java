/*
 * Lock-screen player screen that binds to the playback service through MusicServiceClient and
 * redraws its clock, cover, song details, play button and lyric lines when asked. onCreate finds
 * the views and fills the clock first. It then registers the handler with MessageController,
 * registers the broadcast receiver and binds the service last, so anything arriving from those
 * sources finds the views ready; onDestroy undoes each of these. A song change goes through
 * updateSongState. It reloads the .lrc only for a song different from the last one, then posts a
 * refresh task that reads refreshValue.
 */
package com.telrizo.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.R;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.lyric.LyricLoadHelper;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.StringUtil;
import com.telrizo.music.view.ScreenOffLayout;

import app.message.MessageController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lock-screen player, started by the service on screen-off while playing when the lock-cover
 * setting is on. Shows clock, date, cover, song, the current and next lyric line (lock-lyric
 * setting) and play controls; sliding right closes it.
 */
public class ScreenOffActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ScreenOffActivity";

    MusicServiceClient mediaPlayerManager;
    MediaPlayerService.PlayerBinder playerBinder;
    /**
     * Removed from the binder in onDestroy; refresh also calls it directly to redraw the lyric
     * lines for a given position.
     */
    PlaybackListener playbackStateListener = new PlaybackProgressListener(this);
    Song playingSong;
    boolean screenOff = false;
    /**
     * Play position (ms) that the posted refresh shows the lyric lines for.
     */
    int refreshValue;
    TextView tvTime, tvDate, tvWeek;
    TextSwitcher currentLineSwitcher, nextLineSwitcher;
    /**
     * Holds the lyric chosen by updateSongState; loadLyric(null) leaves it with no lyric.
     */
    LyricLoadHelper lineProvider = new LyricLoadHelper();

    private Handler handler = new ScreenOffHandler(this);
    private BroadcastReceiver receiver = new ScreenOffReceiver(this);
    private MusicServiceClient.ServiceConnectionListener connectionListener = new MediaServiceConnectionListener(this);
    private ImageView iv_blurView, iv_cover;
    private TextView tv_songName, tv_artistName;
    private ImageButton btn_play_pause;
    private DrawableRequestBuilder requestBuilder;
    /**
     * Last song passed to updateSongState, compared with equals so repeated updates for the same
     * song do not reload its .lrc file.
     */
    private Song lineSong;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with the locale from LanguageUtils before anything else uses it, so
        // strings such as default_music come from that locale.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shown over the keyguard without dismissing it, so closing this screen returns to the lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_screen_off);
        ScreenOffLayout layout = findViewById(R.id.sol_root);
        // The root layout gets the same handler that MessageController receives, so both deliver
        // their messages to one place.
        layout.setHandler(handler);
        tvTime = findViewById(R.id.tv_time);
        tvDate = findViewById(R.id.tv_date);
        tvWeek = findViewById(R.id.tv_week);
        iv_blurView = findViewById(R.id.iv_blurView);
        iv_cover = findViewById(R.id.iv_cover);
        tv_songName = findViewById(R.id.tv_songName);
        tv_artistName = findViewById(R.id.tv_artistName);
        currentLineSwitcher = findViewById(R.id.ts_current_line);
        // Each factory makes the TextViews its switcher swaps between when the line text changes.
        currentLineSwitcher.setFactory(new TextViewFactory2(this));
        nextLineSwitcher = findViewById(R.id.ts_next_line);
        nextLineSwitcher.setFactory(new TextViewFactory3(this));
        btn_play_pause = findViewById(R.id.btn_play_pause);
        btn_play_pause.setOnClickListener(this);
        findViewById(R.id.btn_prev).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        requestBuilder = GlideUtils.defaultRequest(this);
        // Fills the clock now rather than waiting for the first ACTION_TIME_TICK, which the system
        // sends once a minute.
        updateViews();
        // Registered under TAG; onDestroy unregisters with the same key.
        MessageController.getInstance().registerHandler(TAG, handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.telrizo.musicalone.player.brocast");
        registerReceiver(receiver, filter);
        mediaPlayerManager = new MusicServiceClient(this);
        mediaPlayerManager.setServiceConnectionListener(connectionListener);
        // Binding comes last; connectionListener is told once the service is connected.
        mediaPlayerManager.bind();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate must be unregistered here, or the activity leaks it.
        unregisterReceiver(receiver);
        MessageController.getInstance().unregisterHandler(TAG);
        // Drops pending refresh tasks and messages so none of them runs against destroyed views.
        handler.removeCallbacksAndMessages(null);
        // playerBinder stays null if the service never connected, so only a set binder has the
        // listener removed.
        if (playerBinder != null) {
            playerBinder.removeOnPlaybackStateChangeListener(playbackStateListener);
            playerBinder = null;
        }
        mediaPlayerManager.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prev:
                mediaPlayerManager.previous(this);
                break;
            case R.id.btn_play_pause:
                mediaPlayerManager.playOrPause();
                break;
            case R.id.btn_next:
                mediaPlayerManager.next(this);
                break;
            default:
                break;
        }
    }

    final String getTimeText() {
        // HH gives the 24-hour clock, for example 21:05, whatever the locale.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    final String getDateText() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    final String getWeekText() {
        // EEEE gives the full weekday name in the default locale, for example Monday.
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
    }

    /**
     * Shows the lyric lines for a play position, as a progress update would.
     */
    final void refresh(int position) {
        playbackStateListener.onPlayProgressUpdate(position);
    }

    final void updateViews() {
        tvTime.setText(getTimeText());
        tvDate.setText(getDateText());
        tvWeek.setText(getWeekText());
    }

    final void updateCover(Song song) {
        GlideUtils.loadInto(requestBuilder, iv_cover, song);
    }

    final void updateSongInfo(Song song) {
        if (song == null) {
            tv_songName.setText(getString(R.string.default_music));
            tv_artistName.setText("");
            return;
        }
        tv_songName.setText(song.getSong_name());
        tv_artistName.setText(song.getSong_artist_name());
    }

    /**
     * Loads the lyric lines of a new song when the lock-lyric setting is on, then shows them for
     * the current position.
     */
    final void updateSongState(Song song) {
        // The lock-lyric setting defaults to false, so lyrics stay off until it is set; a null
        // song also clears them.
        if (song == null || !PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.locklyric", false)) {
            lineProvider.loadLyric(null);
        } else if (!song.equals(lineSong)) {
            lineProvider.loadLyric(findLyricPath(song));
        }
        lineSong = song;
        // Read at call time and posted rather than drawn directly, so the refresh runs after the
        // current handler message finishes.
        refreshValue = mediaPlayerManager.getCurrentDuration();
        handler.post(new ScreenOffRefreshTask(this));
    }


    /**
     * The .lrc beside the song, named after the file or after the song, with "_track" for cue and
     * SACD tracks; null when neither exists.
     */
    private String findLyricPath(Song song) {
        // A song with no file path has no folder to search for a lyric.
        if (song.getSong_file_path() == null) {
            return null;
        }
        File file = new File(song.getSong_file_path());
        // For a cue or SACD track 3 of /music/album.flac, the candidates are /music/album_3.lrc,
        // then /music/<filtered song name>_3.lrc.
        String track = (song.getIs_cue() || song.getIs_sacd()) ? "_" + song.getSong_track() : "";
        String name = file.getName();
        // With no dot, the whole file name is kept as the base name.
        int dot = name.lastIndexOf('.');
        File lrc = new File(file.getParent(), (dot == -1 ? name : name.substring(0, dot)) + track + ".lrc");
        if (lrc.exists()) {
            return lrc.getPath();
        }
        // The fallback uses the song name after StringUtil.StringFilter.
        lrc = new File(file.getParent(), StringUtil.StringFilter(song.getSong_name()) + track + ".lrc");
        return lrc.exists() ? lrc.getPath() : null;
    }

    /**
     * 0 is playing and shows the pause icon; every other state shows the play icon.
     */
    final void updatePlayState(int state) {
        btn_play_pause.setImageResource(state == 0 ? R.drawable.btn_playview_pause : R.drawable.btn_playview_play);
    }

    final void loadBlurBackground(Song song) {
        BackgroundManager.notifyBlur(this, iv_blurView, song, mediaPlayerManager.getPlayerFlag());
    }
}
