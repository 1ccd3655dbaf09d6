/*
 * Runs the now-playing screen around a MusicServiceClient that is created in onCreate, bound in
 * onStart when disconnected, and unbound in onDestroy. Receivers, the handler registered with
 * MessageController, and the playback listener feed state changes in, which then reach the views
 * through updateUI, updateSongInfo, updateNum and initViewPager. The lyric panel and the single
 * next-lyric line share one LyricView, and loadLyric caches by song so that repeated calls for the
 * same track are cheap. Key listening is limited to the time between onResume and onPause.
 * Everything registered in onCreate and onStart is undone in onDestroy.
 */
package com.telrizo.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.lyricscovermodule.ui.LyricCoverActivity;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.R;
import com.telrizo.music.adapter.MainPlayVPFreshAdapter;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.BackgroundLoader;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.keyaction.KeyActionListener;
import com.telrizo.music.keyaction.KeyActionManager;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.HidenWindowUtils;
import com.telrizo.music.util.PlayListManager;
import com.telrizo.music.view.CustomDialog2;
import com.telrizo.music.view.LyricDialog;
import com.telrizo.music.view.LyricView;
import com.telrizo.music.view.MorePopupWindow;

import app.message.MessageController;

/**
 * Now-playing screen: cover pager, title and artist, progress and seek, play controls, play mode,
 * favourite, the lyric panel and the more-menu.
 */
public class MainPlayActivity extends AppCompatActivity implements View.OnClickListener, LyricView.LyricActionListener {
    /**
     * Also the key mHandler is registered under with MessageController, and the key used to
     * unregister it in onDestroy.
     */
    private static final String TAG = "MainPlayActivity";

    /**
     * Created in onCreate, bound in onStart only when it reports being disconnected, and unbound
     * in onDestroy.
     */
    MusicServiceClient mediaPlayerManager;
    /**
     * Set outside the shown code; when it is non-null, onDestroy detaches the playback listener
     * from it and clears it.
     */
    MediaPlayerService.PlayerBinder mMediaPlayerBinder;
    /**
     * The same instance must be removed both from the binder and from the B-Linker requester in
     * onDestroy, so it is created once per activity.
     */
    PlaybackListener mOnPlaybackStateChangeListener = new MainPlayPlaybackListener(this);
    /**
     * Registered under TAG in onCreate; onDestroy drops its pending messages, so nothing posted
     * earlier runs against a destroyed screen.
     */
    Handler mHandler = new MainPlayHandler(this);
    ViewPager mViewPageHelper;
    MainPlayVPFreshAdapter myPlayMainVPFreshAdapter;
    MorePopupWindow mainPlayPopWindow;
    CustomDialog2 mDeleteDialog;
    LyricView lrv;
    SeekBar sb_seekbar;
    TextView tv_curTime;
    TextSwitcher tv_nextLyric;
    /**
     * Queue index of the playing song in the cover pager, set by initViewPager and reported by
     * getCurrentPagerIdx.
     */
    int vp_curPos = 0;
    int currentDuration = 0;
    Song playingSong;
    boolean screenOff = false;
    boolean isSeeking = false;
    boolean isLongPressingMediaButton = false;
    /**
     * True while the cover pager is shown, so the single lyric line under it follows playback.
     */
    boolean showLyric = true;
    boolean linkerFinish = false;

    private TextView tv_songName, tv_artistName, tv_songInfo, tv_num;
    private ImageView iv_blurView, iv_trans;
    private ImageButton btn_play_pause, ib_play_mode, ib_my_love;
    private BackgroundLoader loadBlurUtils;
    private LyricDialog lyricDialog;
    /**
     * The song whose lyric the panel last tried to load; loadLyric compares it with equals to skip
     * rereading the same file.
     */
    private Song lyricSong;
    /**
     * Read once in onCreate from the "hideNavigation" setting (default true) and applied again on
     * every focus gain.
     */
    private boolean isHiden;
    /**
     * Registered in onCreate for five actions and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new MainPlayReceiver(this);
    /**
     * Installed in onStart just before startAndBind, so the binding result reaches it.
     */
    private MusicServiceClient.ServiceConnectionListener mConnectionListener = new MainPlayServiceConnection(this);
    /**
     * Registered only while the screen is resumed; see onResume and onPause.
     */
    private KeyActionListener keyActionListener = new LongPressSeekListener(this);

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied to the base context before any resource is read, so the strings
        // loaded in onCreate and later use the chosen language.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestFeature before any content is added, so this has to come before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isHiden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        HidenWindowUtils.hidenWindow(this, isHiden);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_main_play);
        // Must run before applyBackground, which takes iv_blurView and iv_trans as found here.
        initViews();
        mediaPlayerManager = new MusicServiceClient(this);
        loadBlurUtils = new BackgroundLoader();
        BackgroundManager.applyBackground(loadBlurUtils, iv_blurView, iv_trans);
        MessageController.getInstance().registerHandler(TAG, mHandler);
        // The player state broadcasts, format updates, playlist changes, stop and reset, and
        // finished downloads all go to MainPlayReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telrizo.musicalone.player.brocast");
        filter.addAction("com.telrizo.musicalone.player.update.format.brocast");
        filter.addAction("com.telrizo.music.playlistchange");
        filter.addAction("com.telrizo.music.stopandreset");
        filter.addAction("com.telrizo.downloadFinish");
        registerReceiver(mReceiver, filter);
    }

    private void initViews() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.ib_more).setOnClickListener(this);
        findViewById(R.id.btn_prev).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        iv_blurView = findViewById(R.id.iv_blurView);
        iv_trans = findViewById(R.id.iv_trans);
        tv_songName = findViewById(R.id.tv_songName);
        tv_artistName = findViewById(R.id.tv_artistName);
        tv_songInfo = findViewById(R.id.tv_songInfo);
        tv_num = findViewById(R.id.tv_num);
        btn_play_pause = findViewById(R.id.btn_play_pause);
        btn_play_pause.setOnClickListener(this);
        ib_play_mode = findViewById(R.id.ib_play_mode);
        ib_play_mode.setOnClickListener(this);
        ib_my_love = findViewById(R.id.ib_my_love);
        ib_my_love.setOnClickListener(this);
        mViewPageHelper = findViewById(R.id.vp_playmain);
        mViewPageHelper.addOnPageChangeListener(new MainPlayPageListener(this));
        lrv = findViewById(R.id.lrv);
        tv_nextLyric = findViewById(R.id.tv_nextLyric);
        tv_nextLyric.setFactory(new TextViewFactory(this));
        tv_curTime = findViewById(R.id.tv_curTime);
        sb_seekbar = findViewById(R.id.sb_seekbar);
        sb_seekbar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        // The more-menu is anchored on the root layout and built once; onClick hands it the
        // playing song each time before showing it.
        mainPlayPopWindow = new MorePopupWindow(this, findViewById(R.id.fl_mainplay_root));
        mainPlayPopWindow.setOnItemClickListener(new MainPlayMenuListener(this));
        lyricDialog = new LyricDialog(this);
        lyricDialog.setOnLyricActionListener(new MainPlayLyricCallback(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding only when disconnected means that coming back from another screen while still
        // bound does not bind a second time.
        if (mediaPlayerManager != null && mediaPlayerManager.isServiceDisconnected()) {
            mediaPlayerManager.setServiceConnectionListener(mConnectionListener);
            mediaPlayerManager.startAndBind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The key listener is added here and removed in onPause, so media key long presses seek
        // only while this screen is in front.
        KeyActionManager.getInstance().addListener(keyActionListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyActionManager.getInstance().removeListener(keyActionListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding is reapplied each time focus returns, for example after the more-menu or a dialog
        // closes.
        if (hasFocus) {
            HidenWindowUtils.hidenWindow(this, isHiden);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate and onStart: receiver, handler registration, queued messages,
        // playback listeners, binding, blur loader, then the activity stack entry.
        unregisterReceiver(mReceiver);
        MessageController.getInstance().unregisterHandler(TAG);
        mHandler.removeCallbacksAndMessages(null);
        if (mMediaPlayerBinder != null) {
            mMediaPlayerBinder.removeOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
            mMediaPlayerBinder = null;
        }
        // The B-Linker requester exists only while a link is set up, hence the null check before
        // removing the listener.
        if (BLinkerControlImpl.getInstant().getbLinkerRequester() != null)
            BLinkerControlImpl.getInstant().getbLinkerRequester().removePlayBackStateChangeListener(mOnPlaybackStateChangeListener);
        mediaPlayerManager.unbind();
        loadBlurUtils.release();
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_more:
                // The song can be null when nothing plays; the menu gets whatever the service
                // reports at tap time.
                mainPlayPopWindow.setSong(mediaPlayerManager.getPlayingSong());
                mainPlayPopWindow.show();
                break;
            case R.id.btn_prev:
                mediaPlayerManager.previous(this);
                break;
            case R.id.btn_play_pause:
                mediaPlayerManager.playOrPause();
                break;
            case R.id.btn_next:
                mediaPlayerManager.next(this);
                break;
            case R.id.ib_play_mode:
                // The notification's path: modes cycle 0 to 4 and back to 0, on a B-Linker remote the player's.
                FiiOApplication.getMediaPlayerService().notiChangeModel();
                // After the change, the mode is read back from the service rather than computed
                // here, so the icon matches what the player actually holds.
                updatePlayModel(mediaPlayerManager.getPlayerMode());
                break;
            case R.id.ib_my_love:
                // The icon is refreshed from PlayListManager.isLove after the update, so it shows
                // the stored state and not a local toggle.
                Song song = mediaPlayerManager.getPlayingSong();
                if (song != null) {
                    PlayListManager.getInstant().updateMyLove(song, mediaPlayerManager.getPlayerFlag(), true);
                    updateMyLove(song);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the cover pager from the service queue and moves it to the playing song.
     */
    final void initViewPager(MusicServiceClient manager) {
        // Without a manager the adapter gets a null queue and the pager is left at its first page.
        Long[] queue = manager != null ? manager.getQueue() : null;
        myPlayMainVPFreshAdapter = new MainPlayVPFreshAdapter(getSupportFragmentManager(), queue, manager);
        mViewPageHelper.setAdapter(myPlayMainVPFreshAdapter);
        if (manager != null && manager.getPlayingSong() != null) {
            // Passing false jumps straight to the page with no scroll animation through the pages
            // between.
            vp_curPos = manager.getPositionInQueue(manager.getPlayingSong().getId(), queue);
            mViewPageHelper.setCurrentItem(vp_curPos, false);
        }
    }

    /**
     * Loads the lyric file beside the song into the lyric panel; returns whether one was found.
     * The same song is read again only when forceReload is set; a song without a file asks the
     * service to search for one.
     */
    final boolean loadLyric(Song song, boolean forceReload) {
        // Example: if a second call arrives for the same song with forceReload false, it returns
        // the panel's current hasLrc without touching the file; a different song, or forceReload
        // true, reads again.
        if (!forceReload && song != null && song.equals(lyricSong)) {
            return lrv.getHasLrc();
        }
        // lyricSong is updated before loading, so a song with no lyric is not searched for again
        // on later non-forced calls.
        lyricSong = song;
        boolean found = lrv.loadLyricFor(song);
        if (!found) {
            // Clears the line left over from the previous song.
            tv_nextLyric.setText("");
            if (!forceReload) {
                // A forced reload that still finds nothing does not start another background
                // search.
                mediaPlayerManager.loadLyricInBackground(song);
            }
        }
        return found;
    }

    /**
     * Play state, play mode and favourite of the song.
     */
    final void updateUI(Song song) {
        // State 0 is playing, so it shows the pause icon; any other state shows play.
        btn_play_pause.setImageResource(mediaPlayerManager.getPlayState() == 0 ? R.drawable.btn_playview_pause : R.drawable.btn_playview_play);
        updatePlayModel(mediaPlayerManager.getPlayerMode());
        updateMyLove(song);
        // With no song, progress and elapsed time are reset to zero, because no later progress
        // update will come.
        if (song == null) {
            sb_seekbar.setProgress(0);
            tv_curTime.setText(CommonUtil.formatSecondTime(0));
        }
    }

    final void updateSongInfo(Song song) {
        if (song == null) {
            // Both name and artist show the default text, and the format line is emptied.
            tv_songName.setText(getString(R.string.default_music));
            tv_artistName.setText(getString(R.string.default_music));
            tv_songInfo.setText("");
            return;
        }
        tv_songName.setText(song.getSong_name());
        tv_artistName.setText(song.getSong_artist_name());
        // Example: a sample rate of 96000 and 24 bits give "<suffix> | 96.0 kHz | 24bit", since
        // the division by 1000f yields a float.
        tv_songInfo.setText(CommonUtil.getSuffix(song.getSong_file_path()) + " | " + song.getSong_sample_rate() / 1000f + " kHz | "
                + song.getSong_encoding_rate() + "bit");
    }

    /**
     * Shows the playing position in the queue as "index/size".
     */
    final void updateNum() {
        Song song = mediaPlayerManager.getPlayingSong();
        // The index is zero-based, so adding 1 shows it from one; for example, index 2 in a
        // 12-song queue reads "3/12".
        tv_num.setText((mediaPlayerManager.getPositionInQueue(song == null ? null : song.getId(), mediaPlayerManager.getQueue()) + 1) + "/" + mediaPlayerManager.getQueue().length);
    }

    final void updateMyLove(Song song) {
        boolean isLove = PlayListManager.getInstant().isLove(song);
        ib_my_love.setImageResource(isLove ? R.drawable.btn_playview_meuns_mylove_p : R.drawable.btn_playview_meuns_mylove_n);
    }

    /**
     * Values 0 to 4 each map to a mode icon; any other value leaves the current icon.
     */
    final void updatePlayModel(int mode) {
        switch (mode) {
            case 0:
                ib_play_mode.setImageResource(R.drawable.selector_btn_list_play);
                break;
            case 1:
                ib_play_mode.setImageResource(R.drawable.selector_btn_random);
                break;
            case 2:
                ib_play_mode.setImageResource(R.drawable.selector_btn_repeat_one);
                break;
            case 3:
                ib_play_mode.setImageResource(R.drawable.selector_btn_repeat);
                break;
            case 4:
                ib_play_mode.setImageResource(R.drawable.selector_btn_single);
                break;
            default:
                break;
        }
    }

    final void notifyBackgroundChange(Song song) {
        // The player flag is passed along with the song so BackgroundManager knows what kind of
        // song the blur is for.
        BackgroundManager.notifyBlur(this, iv_blurView, song, mediaPlayerManager.getPlayerFlag());
    }

    /**
     * Seeks by broadcast to the player service; value is the seek bar progress in ms.
     */
    final void blockedSeekTo(int value) {
        // The seek is not a direct call on the binder: it is sent as a broadcast, with the
        // position in seekToMsec alongside flag 8.
        Intent intent = new Intent("com.telrizo.music.service.meidaplayer");
        intent.putExtra("flag", 8);
        intent.putExtra("seekToMsec", value);
        sendBroadcast(intent);
    }

    /**
     * Asks before deleting the playing song; the confirm button posts the delete to mHandler.
     */
    final void createDeleteDialog() {
        // The dialog is shown first, then its window content is replaced with the common layout;
        // the findViewById calls below work only after that content is set.
        mDeleteDialog = new CustomDialog2.DialogBuilder(this).setOnCancelListener(new DeleteDialogCancelListener(this)).create();
        mDeleteDialog.show();
        mDeleteDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.common_roundrect_layout));
        mDeleteDialog.getWindow().setContentView(R.layout.fiio_dialog_common);
        TextView title = mDeleteDialog.findViewById(R.id.title);
        Song song = mediaPlayerManager.getPlayingSong();
        // With no playing song, the name in the question is left empty.
        title.setText(String.format(getString(R.string.select_delete_or_not), song != null ? song.getSong_name() : ""));
        Button yes = mDeleteDialog.findViewById(R.id.btn_confirm);
        Button no = mDeleteDialog.findViewById(R.id.btn_cancel);
        // Both button listeners get the dialog instance together with the activity.
        yes.setOnClickListener(new MainPlayDialogClickListener(this, mDeleteDialog));
        no.setOnClickListener(new MainPlayCancelClickListener(this, mDeleteDialog));
    }

    public MusicServiceClient getMediaPlayerManager() {
        return mediaPlayerManager;
    }

    public int getCurrentPagerIdx() {
        // Returns the value last stored by initViewPager, not a fresh read from the pager.
        return vp_curPos;
    }

    /**
     * A cover tap switches between the cover pager and the lyric panel.
     */
    public void onViewClick() {
        // The pager and the next-lyric line always share one visibility and the full lyric panel
        // takes the opposite, so exactly one of the two views is shown.
        showLyric = !showLyric;
        mViewPageHelper.setVisibility(showLyric ? View.VISIBLE : View.GONE);
        tv_nextLyric.setVisibility(showLyric ? View.VISIBLE : View.GONE);
        lrv.setVisibility(showLyric ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick() {
        // A tap on a lyric line toggles back to the covers, as a tap on the empty layout does.
        onViewClick();
    }

    @Override
    public void onButtonClick() {
        // The lyric button opens LyricDialog, whose actions go to MainPlayLyricCallback.
        lyricDialog.show();
    }

    @Override
    public void onImageClick(long startTimeOfSentence) {
        // The sentence start time in ms is narrowed to int for the seek bar's unit; values up to
        // Integer.MAX_VALUE ms fit.
        blockedSeekTo((int) startTimeOfSentence);
    }

    @Override
    public void onEmptyLayoutClick() {
        onViewClick();
    }

    @Override
    public void onEmptyTextViewClick() {
        Song song = mediaPlayerManager.getPlayingSong();
        // Songs played over DLNA, or no song at all, do not open the search screen.
        if (song == null || song.isDlna()) {
            return;
        }
        // Opens the lyric and cover screen on its tab 1, with the playing song handed over as an
        // extra.
        Intent intent = new Intent(this, LyricCoverActivity.class);
        intent.putExtra("tabPosition", 1);
        intent.putExtra("playingSong", song);
        startActivity(intent);
    }
}
