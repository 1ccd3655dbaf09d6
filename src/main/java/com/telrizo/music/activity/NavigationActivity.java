/*
 * Runs the home screen around a MusicServiceClient that is bound in onCreate and unbound in
 * onDestroy. The recently and often played lists are loaded through mHandler: queryData posts
 * message 1, which is debounced, and handleMessage reads the records and hands them to the
 * RecentlyFrament. Row taps go out on a worker thread and come back as message 2, which plays that
 * record list. While B-Linker is requesting, the lists, row taps and counts come from the remote
 * side instead, through worker threads that post messages 9 and 10. The header pager follows the
 * service queue through showQueue, and updates that arrive while paused wait in the isUpdate flags
 * until onResume.
 */
package com.telrizo.music.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.views.CommonDialog;
import com.telrizo.localmusicmodule.ui.LocalMusicActivity;
import com.telrizo.localmusicmodule.ui.SearchActivity;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.common.AppPaths;
import com.telrizo.music.dao.MemoryPlayDbManager;
import com.telrizo.music.dao.PlayListDbManager;
import com.telrizo.music.dao.RecordSongDbManager;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.MemoryPlay;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.db.bean.UpdateInfo;
import com.telrizo.music.db.dao.DaoMaster;
import com.telrizo.music.dlna.activity.DLNAActivity;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.fragment.RecentlyFrament;
import com.telrizo.music.fragment.SettingMenuFragment;
import com.telrizo.music.image2.BackgroundLoader;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.view.CustomDialog2;
import com.telrizo.music.view.ListMainHeaderView;
import com.telrizo.playlistmodule.ui.PlayListActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.net.http.HttpClient;

/**
 * Home screen: the playing queue's covers in the header, the recently and often played lists, the
 * entries to the other screens and the settings menu.
 */
public class NavigationActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback,
        RecentlyFrament.OnItemClickListener2, ListMainHeaderView.PageSelectListener {
    /**
     * Also the tag of the update-check request, which onDestroy cancels with
     * HttpClient.cancelByTag.
     */
    static final String TAG = "NavigationActivity";

    /**
     * The update server's address, read at each check (and the key of the APK download); runs and tests point it at the stand-in on this machine.
     */
    public static String updateBaseUrl() {
        // Only the base is returned; callers append the path, as onCreate does with
        // /checkforupdate.
        return System.getProperty("com.telrizo.update.baseurl", "http://update.example");
    }

    MusicServiceClient mediaPlayerManager;
    MediaPlayerService.PlayerBinder mMediaPlayerBinder;
    /**
     * 1: query the records of the list flag in arg1; 2: play the record ids in obj from arg1; 9 and
     * 10: the B-Linker recent list failed or arrived (obj).
     */
    Handler mHandler = new Handler(this);
    /**
     * A separate handler whose messages go to UsbDeviceHandler; onDestroy clears its queue as
     * well.
     */
    Handler usbConnectedHandler = new Handler(new UsbDeviceHandler(this));
    /**
     * Shown and dismissed through showLinkerLoading and closeLinkerLoading; onDestroy dismisses it
     * so the window is not leaked.
     */
    CommonDialog mLoadingDialog;
    /**
     * Taken over from the fragment manager after a recreation, or added fresh; see initViews.
     */
    RecentlyFrament mRecentlyAdapter;
    SettingMenuFragment settingMenuFragment;
    ListMainHeaderView lmh_header_view;
    ImageView iv_blurView;
    ImageView iv_trans;
    BackgroundLoader loadBlurUtils;
    /**
     * Refreshed by showQueue from the service; showRecordSongs and changePlayAnim use it to mark
     * the playing row.
     */
    Song playingSong;
    /**
     * The list last given to the recent list fragment; showRecordSongs replaces it on every load.
     */
    List recordSongList = new ArrayList();
    /**
     * The player flags of the two lists: 7 recently played, 11 often played.
     */
    final int[] flags = {7, 11};
    /**
     * Index into flags: 0 for the recently tab, 1 for the often tab. handleMessage also uses it to
     * pick the flag a row is played under.
     */
    int flag_index = 0;
    /**
     * The list the home shows now.
     */
    int FlAG_QUERY = 7;
    boolean isActivityPause;
    boolean isUpdateCover;
    boolean isUpdateList;
    boolean isUpdateMusic;
    boolean isLhdcDetectedRunning;
    boolean isUsbAttachedRunning;
    boolean isBtDetecting;

    private NavigationReceiver mReceiver = new NavigationReceiver(this);
    private View fl_setting_menu;
    private View blinker_header_view;
    private View ll_nav_player;
    private TextView tv_count_l;
    private TextView tv_count_p;
    private TextView tv_recently;
    private TextView tv_often;
    private ImageButton ib_nav_play;
    /**
     * The queue last handed to the header, kept so showQueue can skip rebuilding the pages for an
     * identical queue.
     */
    private Long[] headerQueue;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied before any resource is read, so every string on this screen
        // follows the chosen language.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // The splash screen is closed once the home screen exists.
        ActivityStack.getInstance().finishSplashActivity();
        setContentView(R.layout.activity_navigation);
        // Views must exist before applyBackground, which takes iv_blurView and iv_trans.
        initViews();
        loadBlurUtils = new BackgroundLoader();
        BackgroundManager.applyBackground(loadBlurUtils, iv_blurView, iv_trans);

        mediaPlayerManager = new MusicServiceClient(this);
        mediaPlayerManager.setServiceConnectionListener(new NavigationServiceConnection(this));
        mediaPlayerManager.startAndBind();
        // The header gets the client before it is bound, and starts empty (no queue, no playing
        // song) until initViewPager fills it.
        lmh_header_view.setMediaPlayerManager(mediaPlayerManager);
        lmh_header_view.setMyPagerPageChange(this);
        lmh_header_view.notifySongIDSChange(getSupportFragmentManager(), null);
        lmh_header_view.notifyPlaySongChange(null);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.ACTION_SHUTDOWN");
        filter.addAction("com.telrizo.music.switch_system_model");
        filter.addAction("com.telrizo.blinker.action");
        filter.addAction("com.telrizo.downloadFinish");
        filter.addAction("com.telrizo.music.action_update_background");
        filter.addAction("com.telrizo.music.action_update_cover");
        filter.addAction("com.telrizo.music.playlistchange");
        filter.addAction("com.telrizo.music.thirdapplication");
        filter.addAction("com.telrizo.music.downloadapk.success");
        filter.addAction("com.telrizo.music.firstscanconfirm");
        filter.addAction("com.telrizo.musicalone.player.brocast");
        registerReceiver(mReceiver, filter);

        // The first load uses FlAG_QUERY's initial value 7, so the recently played list is shown.
        queryData(FlAG_QUERY, 0);
        new Thread(new UsbCheckRunnable(this)).start();
        // Posted rather than called, so it runs on the main loop after onCreate returns.
        mHandler.post(new VehicleModeLauncher(this));
        if (!FiiOApplication.googlePlay) {
            // Builds without Google Play check for updates; the request carries TAG so onDestroy
            // can cancel it.
            HttpClient.requestAsync(updateBaseUrl() + "/checkforupdate", TAG, new UpdateCheckCallback(this));
        }
    }

    private void initViews() {
        iv_blurView = findViewById(R.id.iv_blurView);
        iv_trans = findViewById(R.id.iv_trans);
        lmh_header_view = findViewById(R.id.lmh_header_view);
        fl_setting_menu = findViewById(R.id.fl_setting_menu);
        blinker_header_view = findViewById(R.id.blinker_header_view);
        ll_nav_player = findViewById(R.id.ll_nav_player);
        tv_count_l = findViewById(R.id.tv_count_l);
        tv_count_p = findViewById(R.id.tv_count_p);
        tv_recently = findViewById(R.id.tv_recently);
        tv_often = findViewById(R.id.tv_often);
        ib_nav_play = findViewById(R.id.ib_nav_play);
        tv_recently.setOnClickListener(this);
        tv_often.setOnClickListener(this);
        ib_nav_play.setOnClickListener(this);
        findViewById(R.id.ib_nav_next).setOnClickListener(this);
        findViewById(R.id.rl_local_music).setOnClickListener(this);
        findViewById(R.id.rl_playlist).setOnClickListener(this);
        findViewById(R.id.rl_my_music).setOnClickListener(this);
        findViewById(R.id.rl_dlna).setOnClickListener(this);
        findViewById(R.id.btn_nav_search).setOnClickListener(this);
        findViewById(R.id.btn_nav_setting).setOnClickListener(this);
        tv_recently.setSelected(true);

        // Fragments restored after a recreation are taken over; the recent list hands the listener
        // to its adapter when its view is created. The settings menu lives with the home screen
        // (hidden): it mirrors the stored replay gain into Eq and follows B-Linker connections.
        settingMenuFragment = (SettingMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fl_setting_menu);
        if (settingMenuFragment == null) {
            settingMenuFragment = new SettingMenuFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_setting_menu, settingMenuFragment).commit();
        }
        mRecentlyAdapter = (RecentlyFrament) getSupportFragmentManager().findFragmentById(R.id.fl_recently);
        if (mRecentlyAdapter == null) {
            mRecentlyAdapter = RecentlyFrament.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_recently, mRecentlyAdapter).commit();
        }
        // Set on every creation, because a restored fragment would otherwise keep no listener from
        // this new activity.
        mRecentlyAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recently:
            case R.id.tv_often:
                // Example: a tap on tv_often gives index 1, flag 11, marks only tv_often as
                // selected, and loads the often played records at once.
                flag_index = v.getId() == R.id.tv_recently ? 0 : 1;
                FlAG_QUERY = flags[flag_index];
                tv_recently.setSelected(flag_index == 0);
                tv_often.setSelected(flag_index == 1);
                queryData(FlAG_QUERY, 0);
                break;
            case R.id.ib_nav_play:
                mediaPlayerManager.playOrPause();
                break;
            case R.id.ib_nav_next:
                mediaPlayerManager.next(this);
                break;
            case R.id.rl_local_music:
                startActivity(new Intent(this, LocalMusicActivity.class));
                break;
            case R.id.rl_playlist:
                startActivity(new Intent(this, PlayListActivity.class));
                break;
            case R.id.rl_my_music:
                startActivity(new Intent(this, MyMusicActivity.class));
                break;
            case R.id.rl_dlna:
                startActivity(new Intent(this, DLNAActivity.class));
                break;
            case R.id.btn_nav_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.btn_nav_setting:
                // The settings menu is only made visible here; onBackPressed hides it again.
                fl_setting_menu.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open settings menu, and only leaves the screen when the menu is
        // hidden.
        if (fl_setting_menu.getVisibility() == View.VISIBLE) {
            fl_setting_menu.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * A row of the recent list: played on the remote side while B-Linker requests, otherwise the
     * list's record ids are queued from that row (message 2).
     */
    @Override
    public void onItemClick(View view, int position) {
        // A negative position, such as a tap outside a row, does nothing.
        if (position < 0) {
            return;
        }
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            // The remote player plays the row by its position with 18; nothing is queued locally.
            BLinkerControlImpl.getInstant().getbLinkerRequester().play(position, 18, null);
            return;
        }
        // The record ids are gathered off the main thread and come back as message 2.
        new Thread(new RecordIdsSender(this, position)).start();
    }

    /**
     * The header settled on another queue position: that song plays.
     */
    @Override
    public void select(int position) {
        Long[] queue = mediaPlayerManager.getQueue();
        // Out-of-range positions are ignored, and so is every position while B-Linker is
        // requesting, because the header then shows nothing local to play.
        if (position < 0 || position >= queue.length || BLinkerControlImpl.getInstant().isRequesting()) {
            return;
        }
        Song song = mediaPlayerManager.getPlayingSong();
        // A settle on the playing song's own page starts nothing, so the header can be moved to
        // the playing song without restarting it.
        if (song == null || !Objects.equals(queue[position], song.getId())) {
            mediaPlayerManager.play(position);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                RecordSongDbManager recordSongDbManager = new RecordSongDbManager();
                // Flag 11 reads the often played records; any other flag reads the history.
                showRecordSongs(msg.arg1 == 11 ? recordSongDbManager.getOftenRecords() : recordSongDbManager.getHistoryRecords());
                break;
            case 2:
                Long[] ids = (Long[]) msg.obj;
                int position = msg.arg1;
                // A position past the end of the id list is dropped without playing.
                if (position >= ids.length) {
                    break;
                }
                Song song = mediaPlayerManager.getPlayingSong();
                // The same song from the same list toggles play and pause; anything else queues
                // the whole id list under the list's flag and starts from the tapped id.
                if (song != null && mediaPlayerManager.getPlayerFlag() == flags[flag_index] && Objects.equals(song.getId(), ids[position])) {
                    mediaPlayerManager.playOrPause();
                } else {
                    mediaPlayerManager.playLocal(this, ids, ids[position], flags[flag_index]);
                }
                break;
            case 9:
                Log.e(TAG, "handleMessage: B-Linker recent list failed");
                break;
            case 10:
                // The B-Linker worker's result goes through the same path as the local records.
                showRecordSongs((List) msg.obj);
                break;
        }
        return true;
    }

    private void showRecordSongs(List list) {
        recordSongList = list;
        // The playing song and the play state go along, so the adapter can mark the playing row.
        mRecentlyAdapter.setRecordSongList((List<RecordSong>) list, playingSong, mediaPlayerManager.getPlayState());
    }

    /**
     * Loads the records of the list flag (7 recently, 11 often played) after delay ms; a newer call
     * replaces a pending one. While B-Linker requests, the remote side's recent list is asked for.
     */
    final void queryData(int flag, int delay) {
        // While B-Linker requests, each call goes straight to the remote side: there is no delay
        // and no debounce.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            queryBlinkerRecentData();
            return;
        }
        // Removing the pending message 1 first means that only the newest request runs; for
        // example, a tab tap at delay 0 replaces the 500 ms load queued by updateMusic.
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1, flag, 0), delay);
    }

    final void queryBlinkerRecentData() {
        // The remote request runs on its own thread, and its answer comes back as message 9 or 10.
        new Thread(new RecentSongsRequestRunnable(this)).start();
    }

    final void showLinkerLoading() {
        // Both loading calls hop to the UI thread, so worker threads can call them.
        runOnUiThread(new LoadingDialogRunnable(this));
    }

    final void closeLinkerLoading() {
        runOnUiThread(new DismissLoadingRunnable(this));
    }

    /**
     * Shows the service's queue in the header, at the playing song.
     */
    final void initViewPager() {
        // Clearing headerQueue makes the next comparison fail for any non-null queue, so the pages
        // are rebuilt even when the ids have not changed.
        headerQueue = null;
        showQueue(false);
    }

    /**
     * The header's pages are rebuilt only when the queue differs from the one shown.
     */
    private void showQueue(boolean smooth) {
        Long[] queue = mediaPlayerManager.getQueue();
        playingSong = mediaPlayerManager.getPlayingSong();
        // Arrays.equals compares the ids element by element, so a fresh array holding the same ids
        // keeps the current pages.
        if (!Arrays.equals(queue, headerQueue)) {
            headerQueue = queue;
            lmh_header_view.notifySongIDSChange(getSupportFragmentManager(), queue);
        }
        lmh_header_view.notifyPlaySongChange(playingSong);
        if (playingSong != null && queue.length > 0) {
            // smooth is passed through, so the header either scrolls to the position or jumps to
            // it.
            lmh_header_view.notifyPosChange(mediaPlayerManager.getPositionInQueue(playingSong.getId(), queue), smooth);
        }
    }

    /**
     * Another song plays: header, background, play state and the lists follow it.
     */
    final void updateMusic(boolean smooth) {
        // showQueue comes first because it refreshes playingSong, which the background and the
        // play state then use.
        showQueue(smooth);
        notifyBackgroundChange(playingSong);
        changePlayAnim(mediaPlayerManager.getPlayState());
        // The 500 ms delay, together with the debounce in queryData, folds quick song changes into
        // one reload of the list.
        queryData(FlAG_QUERY, 500);
    }

    /**
     * The play state changed: the recent list's playing row and the play button follow it.
     */
    final void updateList() {
        changePlayAnim(mediaPlayerManager.getPlayState());
    }

    /**
     * A cover was downloaded for the playing song: every cover view reloads it.
     */
    final void updateDownloadCover() {
        // The flag is cleared here, so onResume does not send the broadcast a second time.
        isUpdateCover = false;
        sendBroadcast(new Intent("com.telrizo.music.action_update_cover"));
    }

    /**
     * playState: 0 playing, 1 paused, 2 stopped.
     */
    final void changePlayAnim(int playState) {
        // Only state 0 shows the pause icon; paused and stopped both show play.
        ib_nav_play.setImageResource(playState == 0 ? R.drawable.btn_bottom_pause : R.drawable.btn_bottom_play);
        mRecentlyAdapter.setPlayingSong(playingSong, playState);
    }

    final void notifyBackgroundChange(Song song) {
        BackgroundManager.notifyBlur(this, iv_blurView, song, mediaPlayerManager.getPlayerFlag());
    }

    /**
     * Queues the last played list again from the memory-play records, at the song and position it
     * was left at. The service starts it only when memory play is switched on.
     */
    final void memoryPlay() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            return;
        }
        // isLocal is read from the first record and applies to the whole list.
        List<MemoryPlay> memoryPlays = new MemoryPlayDbManager().getMemoryPlays();
        if (memoryPlays == null || memoryPlays.isEmpty()) {
            return;
        }
        boolean isLocal = memoryPlays.get(0).getIsLocal();
        Long[] ids = new Long[memoryPlays.size()];
        List<TabFileItem> items = new ArrayList<>();
        int playIndex = 0;
        int position = 0;
        // Example: with three records where the second is marked playing at 42000 ms, the loop
        // ends with playIndex 1 and position 42000; if none is marked, the list starts at index 0
        // from 0 ms.
        for (int i = 0; i < memoryPlays.size(); i++) {
            MemoryPlay play = memoryPlays.get(i);
            if (play.getIsPlaying()) {
                playIndex = i;
                position = play.getPosition();
            }
            // Local records contribute song ids; folder records become TabFileItems that carry
            // their cue, SACD and track details.
            if (isLocal) {
                ids[i] = play.getSongId();
            } else {
                TabFileItem item = new TabFileItem();
                item.setChecked(false);
                item.setCue(play.getIsCue());
                item.setSacd(play.getIsSacd());
                item.setFileName(play.getFileName());
                item.setFilePath(play.getFilePath());
                item.setTrack(play.getTrack());
                items.add(item);
            }
        }
        // The flag the list was played under, so the restored queue plays under that same flag.
        int playFlag = PreferenceStore.getInstance("setting").getInt("com.telrizo.music.memoryplay.playflag");
        // Memory-play mode 0 (the settings' memory-play dialog) keeps the song only: it starts again.
        if (PreferenceStore.getInstance("setting").getInt("com.telrizo.music.memoryplay.type", 1) == 0) {
            position = 0;
        }
        // Both calls hand on (context, list, index, flag, position) as the service's memoryPlay
        // takes them.
        if (isLocal) {
            mediaPlayerManager.memoryPlayLocal(this, ids, ids[playIndex], playFlag, position);
        } else {
            mediaPlayerManager.memoryPlayFolder(this, items, playIndex, playFlag, position);
        }
    }

    final void initBlinker() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // On a device without Bluetooth the adapter is null, and the thread is told that Bluetooth
        // is off.
        new Thread(new BlinkerInitRunnable(this, adapter != null && adapter.isEnabled(), adapter)).start();
    }

    /**
     * greenDAO drops the library's tables when its schema version changes; the user is told once
     * after such an upgrade.
     */
    final void needMirageDateBase() {
        PreferenceStore store = PreferenceStore.getInstance("FiiOMusic");
        // -1 means no version has been stored yet, as on a first install.
        int version = store.getInt("db_schema_version", -1);
        if (version != DaoMaster.SCHEMA_VERSION) {
            store.putInt("db_schema_version", DaoMaster.SCHEMA_VERSION);
            // Example: a stored 5 with a schema of 6 stores 6 and posts the notice; a stored -1
            // stores the version without any notice.
            if (version != -1) {
                mHandler.post(new ChangeDbRunnable(this));
            }
        }
    }

    final void showUpdateInfo(UpdateInfo updateInfo) {
        CustomDialog2 dialog = new CustomDialog2.DialogBuilder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.update_dialog);
        TextView mTvVersionName = dialog.findViewById(R.id.tv_version_name);
        mTvVersionName.setText(updateInfo.getVersionName());
        ListView mLvUpdateContent = dialog.findViewById(R.id.lv_update_content);
        // The list is disabled, so its rows are display only.
        mLvUpdateContent.setEnabled(false);
        // The update log arrives as one string with "@" between entries, and each entry becomes a
        // row.
        mLvUpdateContent.setAdapter(new ArrayAdapter<String>(this, R.layout.update_dialog_item, updateInfo.getUpdateLog().split("@")));
        TextView mTvIgnore = dialog.findViewById(R.id.tv_ignore);
        TextView mTvNextPromt = dialog.findViewById(R.id.tv_next_promt);
        TextView mTvInstall = dialog.findViewById(R.id.tv_install);
        // Ignore and the later-prompt button get the dimmed color, while install keeps the
        // default.
        ColorStateList csl = getResources().getColorStateList(R.color.back_50);
        mTvIgnore.setTextColor(csl);
        mTvNextPromt.setTextColor(csl);
        mTvIgnore.setOnClickListener(new UpdateIgnoreClickListener(this, dialog));
        mTvNextPromt.setOnClickListener(new DialogCancelClickListener(this, dialog));
        mTvInstall.setOnClickListener(new NavigationDialogClickListener(this, dialog));
    }

    /**
     * From Android 8 the install needs the unknown-sources permission; without it the settings page
     * for it opens first (request 1235).
     */
    final void checkIsAndroidO() {
        // canRequestPackageInstalls exists only from API 26, which the SDK check guarantees before
        // it is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1235);
            return;
        }
        installApk();
    }

    private void installApk() {
        File file = new File(AppPaths.DOWNLOAD_DIR + File.separator + "FiiOMusic.apk");
        // With no downloaded APK, nothing happens.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the installer open the content URI from FileProvider; NEW_TASK
        // starts it in its own task.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.telrizo.music", file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    public MusicServiceClient getMediaPlayerManager() {
        return mediaPlayerManager;
    }

    /**
     * The number of songs in the library, beside the local music entry.
     */
    public void setCountL() {
        // While B-Linker requests, the local library count would be wrong, so the text is left
        // empty.
        tv_count_l.setText(BLinkerControlImpl.getInstant().isRequesting() ? "" : String.valueOf(new SongQuery().countSongs()));
    }

    /**
     * The number of playlists, beside the playlist entry.
     */
    public void setCountP() {
        tv_count_p.setText(BLinkerControlImpl.getInstant().isRequesting() ? "" : String.valueOf(new PlayListDbManager().count()));
    }

    public void clearRecordList() {
        // Goes through showRecordSongs, so the adapter and recordSongList are emptied together.
        showRecordSongs(new ArrayList());
    }

    /**
     * While B-Linker requests, the remote side's player takes the place of the local one.
     */
    public void showBLinkerHeader(boolean show) {
        blinker_header_view.setVisibility(show ? View.VISIBLE : View.GONE);
        ll_nav_player.setVisibility(show ? View.GONE : View.VISIBLE);
        if (!show) {
            // Once the remote player is hidden, the local record list is loaded again.
            queryData(FlAG_QUERY, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8) {
            // The flag is cleared whatever the result code is.
            isUsbAttachedRunning = false;
        } else if (requestCode == 1235) {
            // On return from the unknown-sources page, installApk runs; it does nothing if the APK
            // file is absent.
            installApk();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPause = false;
        // The counts follow what other screens changed (a scan, a new playlist).
        setCountL();
        setCountP();
        // Changes that came in while paused are shown now.
        if (isUpdateMusic) {
            // Each flag is cleared before its update runs, so a second resume does not repeat the
            // same update.
            isUpdateMusic = false;
            updateMusic(false);
        }
        if (isUpdateList) {
            isUpdateList = false;
            updateList();
        }
        if (isUpdateCover) {
            // updateDownloadCover clears isUpdateCover itself.
            updateDownloadCover();
        }
        if (!FiiOApplication.googlePlay) {
            // Analytics resume and pause are paired and skipped on Google Play builds, as the
            // update check is.
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPause = true;
        if (!FiiOApplication.googlePlay) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both handlers are cleared so that no queued query, play message or USB message runs
        // after destruction.
        unregisterReceiver(mReceiver);
        mHandler.removeCallbacksAndMessages(null);
        usbConnectedHandler.removeCallbacksAndMessages(null);
        // Cancels the update check if it is still pending.
        HttpClient.cancelByTag(TAG);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        loadBlurUtils.release();
        // The blur loader is released and the service is unbound, after the receiver and the
        // handlers are stopped.
        mediaPlayerManager.unbind();
        ActivityStack.getInstance().finishActivity(this);
    }
}
