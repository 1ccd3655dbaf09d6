/*
 * Runs background playback around one static player and keeps its state: the loaded song, a queue
 * of song ids (for flag 4, a folder list addressed by index ids), the play state and the loop
 * mode. It mirrors that state to a MediaSession, a notification, widgets and broadcasts. Requests
 * come from bound clients, widget intents, receivers, and phone-call or route events. Most end in
 * play(Context, Long[], Long, int), which checks the song through open on the caller's thread. It
 * then hands loading to a PlayerRunnable, serialised by a one-permit semaphore. PlayerHandler
 * polls progress, and cover, lyric and delete work runs on RxJava IO threads.
 */
package com.telrizo.music.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.provider.DocumentFile;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.telrizo.music.R;
import com.example.root.checkappmusic.FiioMediaPlayer;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.lhdc.LhdcManager;
import com.telrizo.lhdc.LhdcService;
import com.telrizo.lhdc.PlayerControl;
import com.telrizo.lyricscovermodule.adapters.Cover;
import com.telrizo.lyricscovermodule.bean.AuthorityType;
import com.telrizo.lyricscovermodule.bean.DownloadType;
import com.telrizo.lyricscovermodule.bean.album.SearchResult;
import com.telrizo.lyricscovermodule.repository.BaseNetEasyRepository;
import com.telrizo.lyricscovermodule.repository.NetEasyRepository;
import com.telrizo.lyricscovermodule.utils.TransforUtil;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.activity.ScreenOffActivity;
import com.telrizo.music.activity.SplashActivity;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.dao.BaseDao;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.dao.MemoryPlayDbManager;
import com.telrizo.music.dao.RecordSongDbManager;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.MemoryPlay;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.eq.Eq;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.musicwidget.WidgetBigRemote;
import com.telrizo.music.musicwidget.WidgetRemote;
import com.telrizo.music.musicwidget.WidgetService;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.FolderJumpFunction;
import com.telrizo.music.util.FoldersongUtils;
import com.telrizo.music.util.GaplessPlaybackManager;
import com.telrizo.music.util.HistoryAndOftenPlayManager;
import com.telrizo.music.util.PlayListManager;
import com.telrizo.music.util.PlayModeManager;
import com.telrizo.music.utils.OperateDocumentFileUtils;
import com.telrizo.product.DeviceManager;
import com.telrizo.product.FiioDevice;
import com.telrizo.product.render.RouteStatus;
import com.telrizo.vehicleMode.ui.VehicleModeActivity;
import com.google.gson.Gson;
import com.other.bean.FiiOAInfo;

import app.helper.DeleteHelper;
import app.helper.SharedPreferencesHelper;
import app.loader.OpenerFactory;
import app.message.MessageController;
import app.util.StorageAuthorityChecker;
import timeoff.model.TimeOffManager;

import io.reactivex.Observable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import lombok.SneakyThrows;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MediaPlayerService extends MediaBrowserServiceCompat {
    /**
     * Also the key under which mHandler is registered with MessageController in onCreate and
     * removed again in onDestroy.
     */
    private static final String TAG = "MediaPlayerService";
    public static final boolean DEBUG = true;
    /**
     * Static, so one player object serves every instance of this service in the process; onCreate
     * attaches its listeners again each time, so callbacks reach the newest service.
     */
    static final FiioMediaPlayer mFiioMediaPlayer = new FiioMediaPlayer();
    private static final String ACTION_SYSTEM_VEHICLE_MODE = "com.telrizo.vehivle.start.play";
    /**
     * What play(Context, Long[], Long, int) posts to mHandler when open throws: the format code
     * for the message "unsupport", the song code for any other failure.
     */
    private static final int EXCEPTION_UNSUPPORT_FORMAT = 2;
    private static final int EXCEPTION_UNSUPPORT_SONG = 1;
    public static final int GET_CUE_SONG_SUC = 2;
    public static final int GET_CUSTOM_SONG_SUC = 1;
    public static final int GET_SONG_FAIL = 3;
    /**
     * Message codes for mServiceHandler (0, 1, 4) and for gaplessHandler (2); the values only need
     * to be distinct within each handler.
     */
    public static final int MESSAGE_CLEAR_PLAYING_SONG_PROGRESS = 1;
    public static final int MESSAGE_GO_GAPLESS_RUNNABLE = 2;
    public static final int MESSAGE_RESET_PLAYING_SONG_PROGRESS = 4;
    public static final int MESSAGE_UPDATE_PLAYING_SONG_PROGRESS = 0;
    /**
     * The same binder is returned for every bind, so all clients share one listener list and one
     * service reference.
     */
    private final IBinder mBinder = new PlayerBinder();
    public PlayerControl lhdcPlayServiceCallback;
    FiiOAInfo fiiOAInfo;
    private PlayModeManager mPlayModeManager;
    private MediaNotificationManager notificationManager;
    private int currentDuration = 0;
    AudioManager mAudioManager;
    private ServerBroadcastReceiver mServerBroadcastReceiver;
    private PhoneCallListener phoneListener;
    private PlaybackManager playBackManager;//用于管理锁屏界面
    private MediaSessionCompat mediaSession; //用于管理锁屏界面
    private MediaControllerCompat mediaController;
    /**
     * Action mask sent with each playback state this service sets, both in initMediaPlayerService
     * and in updatePlayState.
     */
    private static final long MEDIA_SESSION_ACTIONS = 823L;
    private ExecutorService mExecutorService = null;
    /**
     * A single permit, so only one PlayerRunnable loads and starts a song at a time; a later run
     * blocks in acquire until releasePlayTaskPermit returns the permit.
     */
    final Semaphore mSemaphore = new Semaphore(1);
    /**
     * The thread that holds the permit now. releasePlayTaskPermit releases only when called on
     * this thread and then clears the field, so the permit goes back at most once per acquire even
     * though several paths call it.
     */
    private volatile Thread playTaskThread = null;
    private boolean isPrepare = false;
    private boolean mOnListenerEvent = false;
    /**
     * Set when the output route was stopped under a loaded song; the next playOrPause then reloads
     * the song at the saved position instead of resuming.
     */
    private boolean isPlayRouteChange = false;   //播放路由是否发生改变
    private boolean isLhdcToAvrcp = false; // LHDC 路由切换成 A2DP
    private boolean isLhdcClosed = false;
    private boolean isVehicleMode = false; //车载模式状态
    /**
     * Read by mServiceHandler on the main looper and changed through PlayerBinder with no locking;
     * ArrayList keeps duplicates, so a listener added twice gets each update twice.
     */
    private ArrayList<PlaybackListener> mOnPlaybackStateChangeListeners = new ArrayList<PlaybackListener>();
    /**
     * Makes the near-end gapless prefetch fire only once per song; the progress handler sets it
     * and preDeal clears it for the next song.
     */
    private boolean alreadyRunGapless = false;
    //播放路由change 挂起状态的标志
    private boolean suspendStatus = false;

    /**
     * Receives the EXCEPTION_* codes, message 0 after a song starts and FinishPlayRunnable posts;
     * it is also registered with MessageController under TAG.
     */
    public Handler mHandler = new PlayerUiHandler(this);

    /**
     * Counts open failures in a row inside play. Skipping stops after min(queue length, 10) of
     * them, and each play(boolean) sets the count back to 0.
     */
    private int errorCount = 0;

    private FoldersongUtils foldersongUtils;

    /**
     * True when a memory-play record existed at creation, and again after stopAndReset; the next
     * PlayerRunnable then starts the song only if memory play, vehicle mode or a widget request
     * allows it.
     */
    private boolean isFirst = false;

    /**
     * False while a PlayerRunnable is loading; play(Context, Long[], Long, int) refuses new
     * requests until the runnable's finally block sets it back to true.
     */
    public boolean finishRunnableFlag = true; // 记录playerRunnable 的运行状态

    private CoreMediaButtonReceiver coreMediaServiceBroadcast = new CoreMediaButtonReceiver();
    int mTimeOffState = 65536;

    /**
     * Set only when a ringing call paused playback, so a return to idle resumes only music that
     * the call paused.
     */
    private boolean isTelePhoneMakeMusicPause = false;

    private FiioMediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);
    private FiioMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new BufferingUpdateListener(this);
    private FiioMediaPlayer.OnErrorListener errorListener = new PlaybackErrorListener(this);

    /**
     * Second gate checked at the start of play; changed through setClickable and set back to true
     * by stopAndReset.
     */
    private boolean clickable = true;

    private FiioMediaPlayer.OnPrepareOkListener PrepareOk = new PrepareOkListener(this);
    private FiioMediaPlayer.OnNativeStateChange onNativeStateChange = new NativeStateListener(this);


    @Override
    public IBinder onBind(Intent intent) {
        return getBinder();
    }

    /**
     * Source of the current queue. Flag 4 is a folder list whose queue ids are list indexes;
     * deletes for 5/6 and 7/11 go to their own tables; history, memory play and online lookups
     * skip 16.
     */
    int playerFlag;
    /**
     * Loop mode from PlayModeManager, cycled 0 to 4 by notiChangeModel; in mode 1, open removes
     * each started song from the helper's random pool.
     */
    int playerMode;
    /**
     * Null means no song is loaded; most transport methods return early in that case.
     */
    Song playingSong;
    private Song nextSong = null;
    //记住断点标志 -> 上次退出时播放器状态
    private boolean isNeedMemoryPlay;

    private String parameter;

    //播放状态 0:播放 1:暂停 2:停止
    int playState = 2;

    private int clickCount = 0;

    private SongQuery songDBManger;
    private ExtraListSongDbManager extraListSongDbManager;
    private HistoryAndOftenPlayManager historyAndOftenPlayManager;
    private PlayListManager playListManager;
    /**
     * Holds the id queue, the random pool and the next/previous lookups; queue changes in this
     * class go through setQueue together with the current id.
     */
    MediaPlayUtil mMediaPlayUtil = new MediaPlayUtil();

    /**
     * Holds the folder list used with flag 4; the queue for that list is just the indexes 0..n-1.
     */
    FolderMusicHolder folderMusicUtils = new FolderMusicHolder();

    /**
     * Created while the service is being constructed on the main thread, so its progress messages
     * and listener callbacks run on the main looper.
     */
    private PlayerHandler mServiceHandler = new PlayerHandler(this);

    /**
     * While true, deleteCurrentSong returns at once.
     */
    boolean isDeleteCurrentSongFunctionRunning = false;

    /**
     * Set by memoryPlay when LHDC output is in use; the next PlayerRunnable may then load the song
     * without starting it, and its finally block clears the flag.
     */
    private boolean lhdcMemoryPlay = false;

    LhdcService.EventCallback playerEventListener = new LhdcStateCallback(this);

    /**
     * Set by widgetMemoryPlay so that the next PlayerRunnable starts the song even when memory
     * play is off; cleared in that runnable's finally block.
     */
    private boolean isWidgetForcePlay = false;

    /**
     * Order matters here: the session, receivers, play mode and player listeners are all set up
     * before any request can reach play.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first: it creates the MediaSession and playBackManager that onStartCommand and
        // the playback paths use.
        initMediaPlayerService();
        isNeedMemoryPlay = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.memoryplay", false);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneListener = new PhoneCallListener();
        // Call-state changes reach PhoneCallListener, which pauses on ringing and resumes on idle.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);//注册一个监听器 监听电话状态
        foldersongUtils = FoldersongUtils.getInstance();
        foldersongUtils.setBooleanWhile(PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.folderjump", false));
        folderJumpFunction = new FolderJumpFunction(getApplicationContext());
        folderJumpFunction.setFolderJumpPlaySongListener(folderJumpPlaySongListener);
        // A cached pool gives each play request its own thread, but the semaphore still lets only
        // one of them load at a time.
        mExecutorService = Executors.newCachedThreadPool();
        //检测是否有歌曲记录
        List<MemoryPlay> memoryPlayList = new MemoryPlayDbManager().getMemoryPlays();
        // A stored record means the first song loaded after creation follows the memory-play start
        // rule in PlayerRunnable.
        if (memoryPlayList != null && !memoryPlayList.isEmpty()) {
            isFirst = true;
        }

        mServerBroadcastReceiver = new ServerBroadcastReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Some actions are added only for the device families DeviceManager reports, so this
        // receiver never sees them on other devices.
        if (DeviceManager.getInstance().isX7Series()) {
            filter.addAction("com.android.intent.action.HOME_KEY");
        }
        if (DeviceManager.getInstance().isFiioDevice()) {
            filter.addAction(ACTION_UAC);
        }
        if (DeviceManager.getInstance().isM11Series()) {
            filter.addAction(ACTION_FORCE_STOP_PACKAGE);
        }
        if (DeviceManager.getInstance().isM15()) {
            filter.addAction(ACTION_DIRECT_FUNCTION);
            filter.addAction(ACTION_SELECT_ANDROID);
            filter.addAction(ACTION_SELECT_BTSINK);
            filter.addAction(ACTION_SELECT_USBDAC);
            filter.addAction(ACTION_SELECT_PUREMUSIC);
        }
        filter.addAction("com.telrizo.downloadFinish");
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (DeviceManager.getInstance().isM11Series()) {
            filter.addAction(ACTION_SYSTEM_VEHICLE_MODE);
        }
        // Unregistered in onDestroy.
        registerReceiver(mServerBroadcastReceiver, filter);

        mPlayModeManager = new PlayModeManager(this);
        // The saved mode goes into both this service and the queue helper, so next and previous
        // follow it from the first song.
        playerMode = mPlayModeManager.getPlayMode();
        Log.e(TAG, "onCreate: ------------------------------>playerMode = " + playerMode);
        mMediaPlayUtil.setPlayMode(playerMode);

        initEqData();
        // Listeners are set again on the static player so its callbacks reach this instance.
        mFiioMediaPlayer.setOnCompletionListener(completionListener);
        mFiioMediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        mFiioMediaPlayer.setOnErrorListener(errorListener);
        mFiioMediaPlayer.setOnPrepareOkListener(PrepareOk);
        mFiioMediaPlayer.setOnNativeStateChange(onNativeStateChange);
        songDBManger = new SongQuery();
        extraListSongDbManager = new ExtraListSongDbManager();
        historyAndOftenPlayManager = new HistoryAndOftenPlayManager();
        // A partial wake lock keeps the CPU running while music plays with the screen off.
        mFiioMediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        playListManager = PlayListManager.getInstant();

        // Starts the looper thread that creates gaplessThreadHandler; until that thread runs the
        // field is null, which onDestroy checks.
        ChildLooperThread looperThread = new ChildLooperThread();
        looperThread.start();

        MessageController.getInstance().registerHandler(TAG, mHandler);

        notificationManager = new MediaNotificationManager(this);

        // Refreshes both widget sizes, so they show the state of this new service.
        updateWidget();
    }

    /**
     * Media button intents go to the session first. Widget intents carry an int flag handled by
     * handleWidgetFunction: 1 play/pause, 2 previous, 3 next, 4 open a screen.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaButtonReceiver.handleIntent(mediaSession, intent);
        if (intent != null && "com.telrizo.music.player.widget".equals(intent.getAction()) && intent.hasExtra("flag")) {
            handleWidgetFunction(intent.getIntExtra("flag", -1));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returning null from onGetRoot makes MediaBrowserServiceCompat refuse every browser
     * connection; controllers use the session token instead.
     */
    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(String s, int i, Bundle bundle) {
        return null;
    }

    @Override
    public void onLoadChildren(String s, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {

    }

    /**
     * Undoes onCreate in reverse: the phone listener, playback manager, both receivers, the LHDC
     * callback, the handler registration, the looper thread and finally the session.
     */
    @Override
    public void onDestroy() {
        // 取消电话监听
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        phoneListener = null;
        if (playBackManager != null) {
            playBackManager.unregister();
            playBackManager.release();
        }
        unregisterReceiver(mServerBroadcastReceiver);
        // The registered flag tracks the receiver's state, so unregisterReceiver is never called
        // for a receiver that is not registered, which would throw.
        if (coreMediaServiceBroadcast.registered) {
            coreMediaServiceBroadcast.registered = false;
            unregisterReceiver(coreMediaServiceBroadcast);
        }

        if (lhdcPlayServiceCallback != null) {
            Log.i(TAG, "onDestroy: lhdcPlayServiceCallBack set null");
            lhdcPlayServiceCallback = null;
        }

        MessageController.getInstance().unregisterHandler(TAG);
        // Quitting the looper ends ChildLooperThread; the field is still null if that thread never
        // ran.
        if (gaplessThreadHandler != null) {
            gaplessThreadHandler.getLooper().quit();
        }
        mediaSession.setActive(false);
        mediaSession.release();

        super.onDestroy();
    }

    /**
     * 初始化服务,创建MediaSession并注册核心广播
     */
    private void initMediaPlayerService() {
        // Creates the MediaSession that lock screens and media buttons talk to, with
        // playBackManager's callback handling transport controls.
        playBackManager = new PlaybackManager(this);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        PendingIntent pi = PendingIntent.getActivity(this, 0,
                getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);

        mediaSession = new MediaSessionCompat(this, MediaPlayerService.class.getSimpleName());
        setSessionToken(mediaSession.getSessionToken());
        // Tapping the session in system UI opens the app's launch activity.
        mediaSession.setSessionActivity(pi);

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mediaSession.setCallback(playBackManager.getCallback());

        mediaSession.setActive(true);
        // The session starts as STATE_STOPPED, so controllers see no playback until a song starts.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(PlaybackStateCompat.STATE_STOPPED, getCurrentDuration(), 1.0f)
                .build());

        // The flag stops the core receiver from being registered twice if this setup runs again.
        if (!coreMediaServiceBroadcast.registered) {
            coreMediaServiceBroadcast.registered = true;
            registerReceiver(coreMediaServiceBroadcast, coreMediaServiceBroadcast.filter);
            Log.i(TAG, "initMediaService: register core mediaButtonBroadcast");
        }
        playBackManager.refresh();

        // Makes this instance reachable through the application object for code outside the
        // binder.
        FiiOApplication.setMediaPlayerService(this);

    }

    /**
     * Sends the standard widget update broadcast explicitly to each widget provider class, because
     * a broadcast with setClass reaches only that class; the id array holds a single 0.
     */
    private void updateWidget() {
        Bundle bundle = new Bundle();
        bundle.putIntArray("appWidgetIds", new int[]{0});
        Intent updataWidgetBroadCast = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
        updataWidgetBroadCast.putExtras(bundle);
        updataWidgetBroadCast.setClass(this, WidgetRemote.class);
        sendBroadcast(updataWidgetBroadCast);
        updataWidgetBroadCast.setClass(this, WidgetBigRemote.class);
        sendBroadcast(updataWidgetBroadCast);
    }

    private void initEqData() {
    }

    /**
     * With a song loaded, flags 1 to 3 act directly. Without one, they fall back to
     * widgetMemoryPlay, which rebuilds the last session from stored records.
     */
    private void handleWidgetFunction(int flag) {
        Log.i(TAG, "handleWidgetFunction: " + flag);
        switch (flag) {
            case 1:
                if (playingSong != null) {
                    playOrPause();
                } else {
                    widgetMemoryPlay(this, flag);
                }
                break;
            case 2:
                if (playingSong != null) {
                    previous(this);
                } else {
                    widgetMemoryPlay(this, flag);
                }
                break;
            case 3:
                if (playingSong != null) {
                    next(this);
                } else {
                    widgetMemoryPlay(this, flag);
                }
                break;
            case 4:
                // The player screen opens only if a song is loaded and the navigation activity is
                // open; otherwise the app starts from its splash screen.
                if (playingSong != null && ActivityStack.getInstance().isActivityOpen(NavigationActivity.class)) {
                    Intent intent = new Intent(this, MainPlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
        }
    }

    // 桌面小部件在没有正在播放的歌曲时, 从记忆播放的记录恢复播放
    private void widgetMemoryPlay(Context context, int flag) {
        // The records are read fresh from the database on each widget press.
        List<MemoryPlay> memoryPlays = new MemoryPlayDbManager().getMemoryPlays();
        if (memoryPlays != null && !memoryPlays.isEmpty()) {
            // The first record's isLocal value applies to the whole list: either every record
            // gives a song id, or every record gives a folder item.
            boolean isLocal = memoryPlays.get(0).getIsLocal();
            List<TabFileItem> items = null;
            Long[] ids;
            if (!isLocal) {
                items = new ArrayList<>();
                ids = null;
            } else {
                ids = new Long[memoryPlays.size()];
            }
            int playIndex = 0;
            int position = 0;
            // The record marked as playing gives the start index and resume position; if none is
            // marked, both stay 0.
            for (int i = 0; i < memoryPlays.size(); i++) {
                MemoryPlay play = memoryPlays.get(i);
                if (play.getIsPlaying()) {
                    position = play.getPosition();
                    playIndex = i;
                }
                if (isLocal) {
                    ids[i] = play.getSongId();
                } else {
                    TabFileItem item = new TabFileItem();
                    item.setChecked(false);
                    item.setCue(play.getIsCue().booleanValue());
                    item.setSacd(play.getIsSacd().booleanValue());
                    item.setFileName(play.getFileName());
                    item.setFilePath(play.getFilePath());
                    item.setTrack(play.getTrack().intValue());
                    items.add(item);
                }
            }
            int length;
            if (isLocal) {
                length = ids != null ? ids.length : 0;
            } else {
                length = items != null ? items.size() : 0;
            }
            // Previous (2) and next (3) move the index with wrap-around and restart at 0 ms. With
            // 5 records and index 0, previous gives 4 and next gives 1. A single record keeps its
            // saved position.
            if (flag == 2) {
                if (length > 1) {
                    playIndex = playIndex == 0 ? length - 1 : playIndex - 1;
                    position = 0;
                }
            } else if (flag == 3 && length > 1) {
                playIndex = playIndex == length - 1 ? 0 : playIndex + 1;
                position = 0;
            }
            // isWidgetForcePlay makes the following PlayerRunnable start the song even when memory
            // play is off.
            if (isLocal && ids.length > 0) {
                int playFlag = PreferenceStore.getInstance("setting").getInt("com.telrizo.music.memoryplay.playflag");
                isWidgetForcePlay = true;
                memoryPlay(this, ids, ids[playIndex], playFlag, position);
            }
            if (!isLocal && items.size() > 0) {
                int playFlag = PreferenceStore.getInstance("setting").getInt("com.telrizo.music.memoryplay.playflag");
                isWidgetForcePlay = true;
                memoryPlay(this, items, playIndex, playFlag, position);
            }
        } else if (flag == 4) {
            // With no records, flag 4 still opens the navigation screen, and every other flag only
            // shows a toast.
            Intent intent = new Intent(context, NavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastHelper.getInstance().showToast("\u8bf7\u5148\u626b\u63cf");
        }
        // The flag is still true here when a play was queued, because the runnable clears it only
        // when it finishes; this is what triggers the widget refresh.
        if (isWidgetForcePlay) {
            updateWidget();
        }
    }

    private static final String ACTION_UAC = "com.android.intent.action.start_usbdac_activity";
    private static final String ACTION_FORCE_STOP_PACKAGE = "com.android.action.intent.ACTION_FORCE_STOP_PACKAGE";
    private static final String ACTION_DIRECT_FUNCTION = "android.intent.action.DIRECT_FUNCTION";
    private static final String ACTION_SELECT_ANDROID = "com.android.action.select_android";
    private static final String ACTION_SELECT_BTSINK = "com.android.action.select_btsink";
    private static final String ACTION_SELECT_USBDAC = "com.android.action.select_usbdac";
    private static final String ACTION_SELECT_PUREMUSIC = "com.android.action.select_puremusic";
    private static final int FOCUS_CHANGE = 4;

    private TelephonyManager telephonyManager;

    // 前一首
    public void previous(Context context) {
        // A remote requester session takes the command instead. After 10 s of play the current
        // song restarts: at 12 s a press restarts it, at 4 s it moves to the previous id.
        Log.i(TAG, "previous called by " + (context != null ? context : "unknown"));
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl.getInstant().getbLinkerRequester().mediaControl(2);
            return;
        }
        if (playingSong == null) {
            return;
        }
        if (mFiioMediaPlayer.getCurrentPosition() >= 10 * 1000) {
            // When not playing, the position is moved with pauseSeek and playOrPause then starts
            // the song; seek would mark the state as playing before the player runs.
            if (playState != 0) {
                pauseSeek(0);
                playOrPause();
            } else {
                seek(0);
            }
            return;
        }
        // getPreviousId uses the loop mode and the current id; -1 means there is no previous song,
        // and nothing happens.
        Long id = playingSong.getId();
        Long previousPosition = mMediaPlayUtil.getPreviousId(playerMode, id);

        if (previousPosition != -1) {
            play(context, mMediaPlayUtil.getQueue(), previousPosition, playerFlag);
        }
    }


    // 下一首
    public void next(Context context) {
        // Forwarded to a remote requester session if one is active; with no song loaded this does
        // nothing.
        Log.i(TAG, "next called by" + (context != null ? context : "unknown"));
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl.getInstant().getbLinkerRequester().mediaControl(1);
            return;
        }
        if (playingSong == null) {
            return;
        }
        Long id = playingSong.getId();
        Long nextPosition = mMediaPlayUtil.getNextId(playerMode, id);

        Log.i("mpx--", "next  id: " + nextPosition);

        // A true result means the folder-jump helper handled the move to the next folder, so the
        // normal queue step is skipped.
        if (folderJumpFunction.EnterFolderJumpPlay(playerFlag, nextPosition))
            return;

        // -1 from getNextId means there is no next song in this mode; the current song keeps
        // playing.
        if (nextPosition != -1) {
            play(context, mMediaPlayUtil.getQueue(), nextPosition, playerFlag);
        }
    }

    // 歌曲自然播放完毕后切换到下一首
    final void autoNext() {
        // Called when a song finishes by itself, so it uses getAutoNextId rather than getNextId
        // and may choose differently in some modes.
        Song currentSong = this.playingSong;
        if (currentSong == null) {
            return;
        }
        Long id = currentSong.getId();
        Long nextPosition = mMediaPlayUtil.getAutoNextId(playerMode, id);
        if (folderJumpFunction.EnterFolderJumpPlay(playerFlag, nextPosition)) {
            return;
        }
        // When there is no next id, sequenceEnd loads the current song again without starting it,
        // so playback ends cleanly on that song.
        if (nextPosition != -1) {
            play(getApplicationContext(), mMediaPlayUtil.getQueue(), nextPosition, playerFlag);
        } else {
            sequenceEnd();
        }
    }

    /**
     * Returns a uniform index in [0, max). nextInt throws for 0, so callers pass the length of a
     * non-empty remaining queue.
     */
    private int getAfterDeletePlayIndex(int max) {
        int playIndex;
        Random random = new Random();
        playIndex = random.nextInt(max);
        return playIndex;
    }

    /**
     * Keeps the order of queue1 and drops every id that appears in IDS. For queue {3,5,7} and IDS
     * {5} the result is {3,7}; for IDS {3,5,7} it is null.
     */
    private Long[] deleteQueue(Long[] queue1, Long[] IDS) {
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < queue1.length; i++) {
            boolean isEqual = false;
            for (int j = 0; j < IDS.length; j++) {
                if (queue1[i].equals(IDS[j])) {
                    isEqual = true;
                    break;
                }
            }
            if (!isEqual)
                list.add(queue1[i]);
        }
        //数组中的值都被删除掉
        if (list.isEmpty())
            return null;

        Long[] IDs = new Long[list.size()];

        for (int i = 0; i < IDs.length; i++) {
            IDs[i] = list.get(i);
            Log.i(TAG, "deleteQueue: IDS[i] = " + IDs[i]);
        }
        return IDs;
    }

    /**
     * Linear scan with equals on each queue entry, so entries must be non-null; a null playingId
     * gives false.
     */
    private boolean isContainPlayingId(Long[] ids, Long playingId) {
        boolean contained = false;
        for (Long id : ids) {
            if (id.equals(playingId)) {
                contained = true;
                break;
            }
        }
        return contained;
    }

    /**
     * Cycles the mode 0→1→2→3→4→0, either on the remote requester or locally. The local path saves
     * the new mode, applies it to the queue, refreshes the session and broadcasts the change.
     */
    public void notiChangeModel() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            int mode = BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().getPlayMode();
            mode = mode == 4 ? 0 : mode + 1;
            BLinkerControlImpl.getInstant().getbLinkerRequester().setPlayMode(mode);
        } else {
            int index = mPlayModeManager.getPlayMode();
            index = index == 4 ? 0 : index + 1;
            mPlayModeManager.changePlayMode(index);
            setPlayerMode(index);
            updateMetaDataAndPlayState();

            Intent changeState = new Intent("com.telrizo.musicalone.player.brocast");
            changeState.putExtra("update", "update mode");
            this.sendBroadcast(changeState);
        }
    }

    /**
     * Removes the rows from the table chosen by flag (5/6 extra lists, 7/11 record songs, 4 folder
     * list only, others the song table), then repairs the queue and playback. It returns the
     * database result.
     */
    public boolean delete(int flag, Long... IDS) {

        boolean result;
        if (flag == 5 || flag == 6) {
            result = extraListSongDbManager.deleteByKeys(IDS);
        } else if (flag == 7 || flag == 11) {
            RecordSongDbManager recordSongDbManager = new RecordSongDbManager();
            result = recordSongDbManager.deleteByKeys(IDS);
        } else if (flag == 4) {
            result = true;
        } else {
            result = songDBManger.deleteByKeys(IDS);
        }

        // Flags other than 4 change the database first; the queue is repaired only when that
        // succeeded.
        if (flag != 4) {
            if (result) {
                try {
                    // One id: if it is the playing song, play continues at its successor, or stops
                    // when it was the only song. If it is only queued, it is taken out in place.
                    if (IDS.length == 1) {

                        if (playingSong != null && playingSong.getId().equals(IDS[0])) {
                            if (mMediaPlayUtil.getQueueSize() == 1) {
                                stopAndReset();
                            } else {
                                // The successor is looked up before the id is removed, because
                                // getNextId works relative to IDS[0] in the current queue.
                                Long successor = mMediaPlayUtil.getNextId(playerMode, IDS[0]);
                                int position = getPositionInSongList(IDS[0], getQueue());
                                Long[] queue1;
                                try {
                                    // If remove throws, the method returns false without playing;
                                    // the finally block below still sends the delete broadcast.
                                    queue1 = CommonUtil.remove(getQueue(), position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                                if (successor != -1)
                                    play(this, queue1, successor, playerFlag);
                            }
                        } else if (existInQueue(getQueue(), IDS)) {
                            int position = getPositionInSongList(IDS[0], getQueue());
                            try {
                                Long[] queue1 = CommonUtil.remove(getQueue(), position);
                                mMediaPlayUtil.setQueue(queue1, getCurrentID());
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                        }
                    } else {
                        // Several ids: the queue is rebuilt and playback is stopped through
                        // deleteStop, which also clears the queue helper.
                        if (existInQueue(getQueue(), IDS)) {
                            Long[] ids = Arrays.copyOf(getQueue(), getQueue().length);
                            try {
                                for (Long id : ids) {
                                    int position = getPositionInSongList(id, ids);
                                    ids = CommonUtil.remove(ids, position);
                                }
                                mMediaPlayUtil.setQueue(ids, getCurrentID());
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                            deleteStop();
                        }
                    }
                    // Tells the main play screen that an item was deleted; it is skipped on the
                    // early return false paths.
                    Intent intent = new Intent("com.telrizo.music.mailplaydeleteitem");
                    this.sendBroadcast(intent);
                } finally {
                    // Runs on every exit from the try, including the early returns, so list
                    // screens always refresh after a delete attempt.
                    Intent updateIntent = new Intent("com.telrizo.musicalone.player.brocast");
                    updateIntent.putExtra("update", MusicServiceClient.deleteAction);
                    this.sendBroadcast(updateIntent);
                }
            } else {
                // The database delete failed, but list screens still get the delete update.
                Intent updateIntent = new Intent("com.telrizo.musicalone.player.brocast");
                updateIntent.putExtra("update", MusicServiceClient.deleteAction);
                this.sendBroadcast(updateIntent);
            }
        } else {
            // Flag 4 works only on the folder list and never touches the database; the item
            // removed is the playing one, found by id or by path.
            if (IDS == null) {
                return false;
            }
            List folderMusicList = getFolderMusicList();
            int size = folderMusicList.size();
            // Removing the only item empties the list and stops playback.
            if (size == 1) {
                folderMusicList.clear();
                stopAndReset();
            } else {
                Song currentSong = this.playingSong;
                if (currentSong != null) {
                    // The playing id is its index in the list. After removal, the item now at that
                    // index plays, or the new last item. Size 5, index 2: old item 3 plays; index
                    // 4: new index 3 plays.
                    int index = currentSong.getId().intValue();
                    if (index >= 0 && index < folderMusicList.size()) {
                        folderMusicList.remove(index);
                        if (index < size - 1) {
                            play(this, folderMusicList, index, playerFlag);
                        } else {
                            play(this, folderMusicList, folderMusicList.size() - 1, playerFlag);
                        }
                    } else {
                        // If the id is not a valid index, the song is found by file path (ignoring
                        // case) and track number and handled in the same way.
                        if (folderMusicList != null && !folderMusicList.isEmpty()) {
                            String path = this.playingSong.getSong_file_path();
                            int track = this.playingSong.getSong_track();
                            int listSize = folderMusicList.size();
                            int found = 0;
                            while (true) {
                                if (found >= listSize) {
                                    found = -1;
                                    break;
                                }
                                TabFileItem item = (TabFileItem) folderMusicList.get(found);
                                if (item.getFilePath().equalsIgnoreCase(path) && item.getTrack() == track) {
                                    break;
                                }
                                found++;
                            }
                            if (found != -1 && found < listSize) {
                                folderMusicList.remove(found);
                                if (found < listSize - 1) {
                                    play(this, folderMusicList, found, playerFlag);
                                    return result;
                                }
                                play(this, folderMusicList, folderMusicList.size() - 1, playerFlag);
                            }
                            return result;
                        }
                        stopAndReset();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Repairs only the queue after rows were deleted elsewhere. It acts when the request flag
     * matches the queue source: both in {1,2,3,10}, or both 5, or both 6, or both 4 with exactly
     * one id. Otherwise it returns false.
     */
    public boolean delete_(int requestFlag, Long... IDS) {
        Log.i(TAG, "delete_: requestPlayerFlag =  " + requestFlag + " : this.playerFlag = " + playerFlag);
        try {
            if ((requestFlag == 1 || requestFlag == 3 || requestFlag == 2 || requestFlag == 10)
                    && (playerFlag == 1 || playerFlag == 3 || playerFlag == 2 || playerFlag == 10)) {
                Log.i(TAG, "delete_: PLAYERFLAG_ALL");
                // This branch handles zero ids or several ids; a single id goes through the
                // successor logic below.
                if (IDS.length != 1) {
                    Long[] queue1 = getQueue();
                    // An empty queue can only stop.
                    if (queue1 == null || queue1.length == 0) {
                        stopAndReset();
                        return true;
                    }
                    if (IDS != null && IDS.length > 0) {
                        // The surviving ids keep their order; null means every queued id was
                        // deleted.
                        Long[] remaining = deleteQueue(queue1, IDS);
                        if (remaining != null && remaining.length > 0) {
                            mMediaPlayUtil.setQueue(remaining, getCurrentID());
                            sendBroadcast(new Intent("com.telrizo.music.playlistchange"));
                            boolean isContained = isContainPlayingId(remaining, playingSong.getId());
                            Log.e(TAG, "delete_: isContained = " + isContained);
                            // When the loaded song was removed and music is playing, a random
                            // survivor starts. When paused or stopped, the removed song stays
                            // loaded.
                            if (!isContained) {
                                int playIndex = getAfterDeletePlayIndex(remaining.length);
                                if (playState == 0) {
                                    play(this, remaining, remaining[playIndex], playerFlag);
                                    return true;
                                }
                            }
                            return true;
                        }
                        // Every queued id was deleted, so playback stops and the queue is cleared.
                        stopAndReset();
                    }
                    return true;
                }
                // Same single-id handling as in delete: play the successor, or stop when this was
                // the only song; a song that is only queued is removed and the playlist change is
                // broadcast.
                if (playingSong != null && playingSong.getId().equals(IDS[0])) {
                    if (mMediaPlayUtil.getQueueSize() == 1) {
                        stopAndReset();
                    } else {
                        Long successor = mMediaPlayUtil.getNextId(playerMode, IDS[0]);
                        int position = getPositionInSongList(IDS[0], getQueue());
                        Long[] queue1;
                        try {
                            queue1 = CommonUtil.remove(getQueue(), position);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                        if (successor != -1) {
                            play(this, queue1, successor, playerFlag);
                        }
                    }
                } else if (existInQueue(getQueue(), IDS)) {
                    int position = getPositionInSongList(IDS[0], getQueue());
                    try {
                        Long[] queue1 = CommonUtil.remove(getQueue(), position);
                        mMediaPlayUtil.setQueue(queue1, getCurrentID());
                        sendBroadcast(new Intent("com.telrizo.music.playlistchange"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return true;
            } else if (requestFlag == 6 && playerFlag == 6) {
                // The flag-6 queue follows the same steps as the group above.
                if (IDS.length != 1) {
                    Long[] queue1 = getQueue();
                    if (queue1 == null || queue1.length == 0) {
                        stopAndReset();
                        return true;
                    }
                    if (IDS != null && IDS.length > 0) {
                        Long[] remaining = deleteQueue(queue1, IDS);
                        if (remaining != null && remaining.length > 0) {
                            mMediaPlayUtil.setQueue(remaining, getCurrentID());
                            sendBroadcast(new Intent("com.telrizo.music.playlistchange"));
                            if (!isContainPlayingId(remaining, playingSong.getId())) {
                                int playIndex = getAfterDeletePlayIndex(remaining.length);
                                if (playState == 0) {
                                    play(this, remaining, remaining[playIndex], playerFlag);
                                    return true;
                                }
                            }
                            return true;
                        }
                        stopAndReset();
                    }
                    return true;
                }
                if (playingSong != null && playingSong.getId().equals(IDS[0])) {
                    if (mMediaPlayUtil.getQueueSize() == 1) {
                        stopAndReset();
                    } else {
                        Long successor = mMediaPlayUtil.getNextId(playerMode, IDS[0]);
                        int position = getPositionInSongList(IDS[0], getQueue());
                        Long[] queue1;
                        try {
                            queue1 = CommonUtil.remove(getQueue(), position);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                        if (successor != -1) {
                            play(this, queue1, successor, playerFlag);
                        }
                    }
                } else if (existInQueue(getQueue(), IDS)) {
                    int position = getPositionInSongList(IDS[0], getQueue());
                    try {
                        Long[] queue1 = CommonUtil.remove(getQueue(), position);
                        mMediaPlayUtil.setQueue(queue1, getCurrentID());
                        sendBroadcast(new Intent("com.telrizo.music.playlistchange"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return true;
            } else if (requestFlag == 5 && playerFlag == 5) {
                // The flag-5 queue follows the same steps again.
                if (IDS.length != 1) {
                    Long[] queue1 = getQueue();
                    if (queue1 == null || queue1.length == 0) {
                        stopAndReset();
                        return true;
                    }
                    if (IDS != null && IDS.length > 0) {
                        Long[] remaining = deleteQueue(queue1, IDS);
                        if (remaining != null && remaining.length > 0) {
                            mMediaPlayUtil.setQueue(remaining, getCurrentID());
                            sendBroadcast(new Intent("com.telrizo.music.playlistchange"));
                            if (!isContainPlayingId(remaining, playingSong.getId())) {
                                int playIndex = getAfterDeletePlayIndex(remaining.length);
                                if (playState == 0) {
                                    play(this, remaining, remaining[playIndex], playerFlag);
                                    return true;
                                }
                            }
                            return true;
                        }
                        stopAndReset();
                    }
                    return true;
                }
                if (playingSong != null && playingSong.getId().equals(IDS[0])) {
                    if (mMediaPlayUtil.getQueueSize() == 1) {
                        stopAndReset();
                    } else {
                        Long successor = mMediaPlayUtil.getNextId(playerMode, IDS[0]);
                        int position = getPositionInSongList(IDS[0], getQueue());
                        Long[] queue1;
                        try {
                            queue1 = CommonUtil.remove(getQueue(), position);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                        if (successor != -1) {
                            play(this, queue1, successor, playerFlag);
                        }
                    }
                } else if (existInQueue(getQueue(), IDS)) {
                    int position = getPositionInSongList(IDS[0], getQueue());
                    try {
                        Long[] queue1 = CommonUtil.remove(getQueue(), position);
                        mMediaPlayUtil.setQueue(queue1, getCurrentID());
                        sendBroadcast(new Intent("com.telrizo.music.playlistchange"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return true;
            } else if (requestFlag == 4 && playerFlag == 4 && IDS.length == 1) {
                // The folder queue (flag 4) allows only a single id and uses the single-id steps.
                if (playingSong != null && playingSong.getId().equals(IDS[0])) {
                    if (mMediaPlayUtil.getQueueSize() == 1) {
                        stopAndReset();
                    } else {
                        Long successor = mMediaPlayUtil.getNextId(playerMode, IDS[0]);
                        int position = getPositionInSongList(IDS[0], getQueue());
                        Long[] queue1;
                        try {
                            queue1 = CommonUtil.remove(getQueue(), position);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                        if (successor != -1) {
                            play(this, queue1, successor, playerFlag);
                        }
                    }
                } else if (existInQueue(getQueue(), IDS)) {
                    int position = getPositionInSongList(IDS[0], getQueue());
                    try {
                        Long[] queue1 = CommonUtil.remove(getQueue(), position);
                        mMediaPlayUtil.setQueue(queue1, getCurrentID());
                        sendBroadcast(new Intent("com.telrizo.music.playlistchange"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            // Any exception, including from a null playingSong, is printed and the method returns
            // false.
            e.printStackTrace();
        }
        return false;
    }


    /**
     * True as soon as any queued id equals any requested id; queue entries must be non-null.
     */
    private boolean existInQueue(Long[] queue, Long... IDS) {
        for (Long id1 : queue) {
            for (Long id : IDS) {
                if (id1.equals(id))
                    return true;
            }
        }
        return false;
    }

    /**
     * Forgets the current song and queue after a bulk delete, falls back to flag 1 and resets the
     * progress listeners. Unlike stopAndReset, it keeps the native handle and the gapless state.
     */
    private void deleteStop() {
        if (playingSong != null && playState != 2) {
            mFiioMediaPlayer.stop();
            playState = 2;
        }
        if (notificationManager != null)
            notificationManager.stop();

        mFiioMediaPlayer.releaseStayAwake();
        playingSong = null;

        mMediaPlayUtil.clear();
        if (playerFlag == 4)
            folderMusicUtils.clearList();
        playerFlag = 1;
        mServiceHandler.sendEmptyMessage(MESSAGE_CLEAR_PLAYING_SONG_PROGRESS);
    }


    /**
     * Builds the index ids {0, 1, ..., size-1}; size 3 gives {0, 1, 2}. These ids address items of
     * the folder list.
     */
    private Long[] getFolderIDArray(int size) {
        Long[] IDS = new Long[size];
        for (int i = 0; i < size; i++) {
            IDS[i] = (long) i;
        }
        return IDS;
    }

    // 选中的文件在文件夹播放列表中的位置
    final Long[] getFolderIDs() {
        // Maps the delete helper's selected items to their indexes in the folder list using
        // equals, skipping items that are not in it. Returns null when nothing is selected or
        // nothing matches.
        List<TabFileItem> selectedItems = DeleteHelper.getInstance().getItems();
        if (selectedItems != null && !selectedItems.isEmpty()) {
            List folderMusicList = getFolderMusicList();
            List<Long> positions = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                if (folderMusicList.indexOf(selectedItems.get(i)) != -1) {
                    positions.add(Long.valueOf(folderMusicList.indexOf(selectedItems.get(i))));
                }
            }
            if (positions.isEmpty()) {
                return null;
            }
            Long[] ids = new Long[positions.size()];
            for (int i = 0; i < positions.size(); i++) {
                ids[i] = positions.get(i);
            }
            return ids;
        }
        return null;
    }

    // 播放歌曲
    public void play(Context context, List list, int index, int flag) {
        // Entry point for folder lists: the list becomes the held folder list and is played by
        // index through the id-based play.
        if (list.isEmpty()) {
            return;
        }

        Long[] FolderIDs = getFolderIDArray(list.size());

        // A snapshot of the current folder list, put back if the new list cannot be played, so the
        // held list keeps matching the queue.
        List folderList = new ArrayList<>(folderMusicUtils.getList());

        folderMusicUtils.setList(list);

        if (!play(context, FolderIDs, Long.valueOf(index), flag)) {
            folderMusicUtils.setList(folderList);
        }
    }

    // 修改播放循环方式
    public void setPlayerMode(int mode) {
        // Stores the mode, lets the queue helper rebuild its order around the current id, redoes
        // the folder-jump search, refreshes the session and broadcasts the change.
        playerMode = mode;
        mMediaPlayUtil.updatePlayMode(playerMode, getCurrentID());
        folderJumpFunction.PrepareSearchFolder(playerFlag, playerMode, playingSong);
        updateMetaDataAndPlayState();

        Intent updateIntent = new Intent("com.telrizo.musicalone.player.brocast");
        updateIntent.putExtra("update", "update mode");
        this.sendBroadcast(updateIntent);
    }

    /**
     * Only stores the flag; it is used by the next play, delete or memory-play call.
     */
    public void setPlayerFlag(int flag) {
        playerFlag = flag;
    }

    // 修改播放的歌曲的位置
    private void seek(int position) {
        // Seeks during playback and marks the state as playing (0), then broadcasts a state
        // update.
        if (playingSong == null) {
            return;
        }
        mFiioMediaPlayer.seek(position);
        playState = 0;
        Intent updateIntent = new Intent("com.telrizo.musicalone.player.brocast");
        updateIntent.putExtra("update", "update state");
        this.sendBroadcast(updateIntent);
    }

    // 暂停修改播放的歌曲的位置
    public void pauseSeek(int position) {
        // Moves the position without changing playState, so a paused or stopped song stays that
        // way.
        if (playingSong == null) {
            return;
        }
        mFiioMediaPlayer.pauseSeek(position);
    }

    // Stop music and clear notification
    final void stopAndReset() {
        // Also called from PlayerRunnable when loading fails, so it runs on worker threads too.
        // The last line gives back the semaphore permit only if the calling thread holds it.
        Log.e(TAG, "stop And Reset");
        // The player is stopped here only if it reports that it is playing.
        if (playingSong != null && mFiioMediaPlayer.isPlaying()) {
            mFiioMediaPlayer.stop();
            playState = 2;
        }
        if (notificationManager != null)
            notificationManager.stop();
        // The native handle is closed and AudioDecodeInit is called before the song and queue are
        // cleared.
        mFiioMediaPlayer.closeHandle();
        mFiioMediaPlayer.AudioDecodeInit();
        updatePlayState(true);
        playingSong = null;
        mMediaPlayUtil.clear();
        if (playerFlag == 4)
            folderMusicUtils.clearList();
        playerFlag = 1;

        // Dropping the prefetched next song stops a later open from taking a stale gapless song.
        GaplessPlaybackManager.getInstance().clearNextHandleList();
        GaplessPlaybackManager.getInstance().setNextSong(null);
        GaplessPlaybackManager.getInstance().setGoGaplees(false);
        GaplessPlaybackManager.getInstance().setAutoCompleteFlag(false);
        Intent updateIntent = new Intent("com.telrizo.musicalone.player.brocast");
        updateIntent.putExtra("update", "update music");
        this.sendBroadcast(updateIntent);

        Intent intent = new Intent("com.telrizo.music.stopandreset");
        this.sendBroadcast(intent);
        mServiceHandler.sendEmptyMessage(MESSAGE_CLEAR_PLAYING_SONG_PROGRESS);

        // With isFirst true again, the next loaded song goes through the memory-play start rule;
        // the gates are opened so play accepts requests.
        isFirst = true;
        clickable = true;
        finishRunnableFlag = true;
        releasePlayTaskPermit();
    }

    /**
     * The check on the current thread makes this safe to call from any path: only the holder
     * releases, and clearing the field turns later calls into no-ops.
     */
    private void releasePlayTaskPermit() {
        if (playTaskThread == Thread.currentThread()) {
            playTaskThread = null;
            mSemaphore.release();
        }
    }

    public void resetDatabase() {
        stopAndReset();
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }


    /**
     * The main play path: it sets the flag, runs preDeal, opens the song on the caller's thread
     * and queues the load. It returns false while a run is active, for a null queue, or when open
     * throws.
     */
    public boolean play(Context context, Long[] IDS, Long id, int flag_) {
        // 检验当前点击
        if (!clickable || !finishRunnableFlag) {
            return false;
        }
        if (IDS == null) {
            ToastHelper.getInstance().showToast("play list queue is null");
            return false;
        }
        playerFlag = flag_;
        Log.i(TAG, "play: test");
        //在播放前 把相关预处理工作做了
        preDeal();

        try {
            // Arrays.equals compares contents, so an equal new array leaves the queue helper's
            // order alone and only opens the song.
            if (Arrays.equals(mMediaPlayUtil.getQueue(), IDS)) {
                //已经是当前队列 但是需要打开 和 播放
                open(id);
                play(false);
            } else {
                // open runs before setQueue, so a song that fails to open leaves the old queue in
                // place.
                open(id);
                mMediaPlayUtil.setQueue(IDS, getCurrentID());
                context.sendBroadcast(new Intent("com.telrizo.music.playlistchange"));
                //通知播放
                play(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "play exception : " + e.getMessage());
            // open uses the message "unsupport" for refused formats; a missing song or file gives
            // EXCEPTION_UNSUPPORT_SONG.
            if ("unsupport".equals(e.getMessage())) {
                mHandler.obtainMessage(EXCEPTION_UNSUPPORT_FORMAT).sendToTarget();
            } else {
                mHandler.obtainMessage(EXCEPTION_UNSUPPORT_SONG).sendToTarget();
            }
            errorCount++;
            // The cap is min(length, 10). With 4 queued songs, failures 1 to 3 skip ahead and the
            // 4th resets the count; with 30 songs it stops after 10. skip calls play again, so the
            // count grows across these calls.
            int length = getQueue().length;
            if (errorCount < (length > 10 ? 10 : length)) {
                skip(context, id);
            } else
                errorCount = 0;

            return false;
        }
        return true;
    }

    /**
     * Plays the queue entry at position with the current flag; the caller must keep position below
     * the queue length.
     */
    public void play(int position) {
        if (getQueue().length != 0 && position >= 0) {
            play(this, getQueue(), getQueue()[position], playerFlag);
        }
    }

    /**
     * Stops whatever is loaded unless a CUE gapless hand-over is pending, then queues a
     * PlayerRunnable. b = true loads the song without starting it.
     */
    private void play(boolean b) {
        // The stop is skipped only when gapless is on, a next song is prefetched and it is in the
        // same CUE file. Otherwise a playing, paused or merely opened song is stopped first, on
        // LHDC output as well.
        if ((GaplessPlaybackManager.switchOpen()
                && GaplessPlaybackManager.getInstance().isGoGaplees()
                && GaplessPlaybackManager.getInstance().isCueIsGapless())
                == false) {
            if (playState == 0 || playState == 1 || mFiioMediaPlayer.hadOpenHandle()) {
                mFiioMediaPlayer.stop();
                playState = 2;
                if (isNeedLhdcOutput()) {
                    lhdcPlayServiceCallback.stop();
                }
            }
        }

        errorCount = 0;
        mMediaPlayUtil.setPlayerFlag(playerFlag);

        mMediaPlayUtil.setFolderJump(foldersongUtils.getBooleanWhile());

        folderJumpFunction.PrepareSearchFolder(playerFlag, playerMode, playingSong);

        // The runnable reads playingSong when it runs, not when it is queued.
        mExecutorService.execute(new PlayerRunnable(b));
    }

    /**
     * Resets the state of the previous song. A prefetched gapless song is dropped unless the
     * switch came from natural completion, which is marked by the auto-complete flag.
     */
    private void preDeal() {
        if (GaplessPlaybackManager.switchOpen()) {
            if (GaplessPlaybackManager.getInstance().isGoGaplees()
                    && GaplessPlaybackManager.getInstance().isAutoCompleteFlag() == false) {
                mFiioMediaPlayer.closeHandle();
                GaplessPlaybackManager.getInstance().clearNextHandleList();
                //取消预拉取下一首 就置空下一首歌曲
                GaplessPlaybackManager.getInstance().setNextSong(null);
                GaplessPlaybackManager.getInstance().setGoGaplees(false);
            }
            GaplessPlaybackManager.getInstance().setAutoCompleteFlag(false);
            alreadyRunGapless = false;
        }
        setSuspendStatus(false);
        isPlayRouteChange = false;
        isLhdcToAvrcp = false;
        mMediaPlayUtil.setPlayerFlag(playerFlag);

        mMediaPlayUtil.setFolderJump(foldersongUtils.getBooleanWhile());

        // Flags 5 and 6 are not passed to the play-list manager here.
        if (playerFlag != 6 && playerFlag != 5)
            PlayListManager.getInstant().setPlayingListFlag(playerFlag, "");

        if (playBackManager != null) {
            playBackManager.refresh();
        }
    }

    /**
     * Publishes title, artist, album, duration and queue size to the session. With no song, only
     * the metadata is cleared and the playback state is left as it was.
     */
    final void updateMetaDataAndPlayState() {
        Song currentSong = getPlayingSong();
        if (currentSong == null) {
            mediaSession.setMetadata(null);
        } else {
            updatePlayState(false);
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.getSong_name())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.getSong_artist_name())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, currentSong.getSong_album_name())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                            currentSong.getSong_duration_time().intValue());

            // The track-count key is only set on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, getSongListSize());
            }

            mediaSession.setMetadata(builder.build());
            // The notification starts the first time a song's metadata is published, and later
            // whenever it is no longer registered.
            if (!notificationManager.registered) {
                notificationManager.start();
            }
            // When this device provides to a remote peer, the same song, favourite flag and state
            // are sent to it.
            if (BLinkerControlImpl.getInstant().isProviding()) {
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendPlayingInfo(currentSong, PlayListManager.getInstant().isLove(currentSong), playState);
            }
        }
    }

    /**
     * Maps playState, or the remote state when active, to session states. State 2 becomes
     * STATE_STOPPED when loading is true, otherwise STATE_PAUSED, so a song loaded but not started
     * shows as paused.
     */
    private void updatePlayState(boolean loading) {
        int state = getPlayState();
        switch (state) {
            case 0:
                state = PlaybackStateCompat.STATE_PLAYING;
                break;
            case 1:
                state = PlaybackStateCompat.STATE_PAUSED;
                break;
            case 2:
                state = loading ? PlaybackStateCompat.STATE_STOPPED : PlaybackStateCompat.STATE_PAUSED;
                break;
        }
        Log.i(TAG, "updatePlayBackState: state : " + state);
        // The position sent is currentDuration, which the progress handler fills with the player
        // position in ms.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state, getCurrentDuration(), 1.0f)
                .build());
    }

    /**
     * Adds the song to the history and most-played data unless the flag is 16.
     */
    final void updateSongHistoryAndOften(Song song) {
        int flag = this.playerFlag;
        if (flag != 16) {
            boolean update = historyAndOftenPlayManager.update(song, flag);
            Log.e(TAG, "updateSongHist----- succes : " + (update ? "true" : "false"));
        }
    }

    private boolean removeRandomSong(Long id) {
        return mMediaPlayUtil.removeRandomId(id);
    }

    /**
     * Chooses the song and rejects it before any player work. playingSong changes only when every
     * check passes, so a failed open leaves the previous song set.
     */
    private void open(Long id) {
        Song xm = null;
        GaplessPlaybackManager.getInstance();
        // While a gapless song is prefetched, that song is used and id is ignored. Otherwise the
        // loader looks up id under the current flag, passing the folder list for index ids.
        if (GaplessPlaybackManager.switchOpen()
                && GaplessPlaybackManager.getInstance().isGoGaplees()) {
            xm = GaplessPlaybackManager.getInstance().getNextSong();
        } else {
            xm = OpenerFactory.loadSongById(this, id, playerFlag, folderMusicUtils.getList());
        }
        if (xm == null) {
            throw new IllegalArgumentException("song is null");
        } else if (!CommonUtil.checkExist(xm.getSong_file_path())) {
            throw new IllegalArgumentException("file is not exist");
        } else if (xm.getSong_sample_rate() == 11289600
                && !DeviceManager.getInstance().isX7II()
                && !DeviceManager.getInstance().isM11Series()) {
            throw new IllegalArgumentException("unsupport");
        } else if (xm.getSong_sample_rate() == 22579200) {
            throw new IllegalArgumentException("unsupport");
        } else if (xm.getSong_sample_rate() == 11289600
                && DeviceManager.getInstance().getDevice().getRender().getCurrentStatus() == RouteStatus.Bluetooth) {
            throw new IllegalArgumentException("unsupport");
        } else if (xm.getSong_mimetype() != null && xm.getSong_mimetype().startsWith("Dst")) {
            throw new IllegalArgumentException("unsupport");
        } else if ((xm.getSong_sample_rate() == 705600 || xm.getSong_sample_rate() == 768000)
                && DeviceManager.getInstance().isFiioDevice()) {
            throw new IllegalArgumentException("unsupport");
        }
        //如果是随机播放 需要把移除该首歌曲的ID
        playingSong = xm;
        // In mode 1, the song being started is taken out of the helper's random pool.
        if (playerMode == 1) {
            removeRandomSong(playingSong.getId());
        }
    }

    /**
     * Loads playingSong into the static player and starts it or leaves it loaded. It holds the
     * semaphore permit for the whole load, so two runs never overlap.
     */
    class PlayerRunnable implements Runnable {
        boolean needPause = false;
        final MediaPlayerService service = MediaPlayerService.this;

        public PlayerRunnable(boolean needPause) {
            this.needPause = needPause;
        }


        /**
         * Each failed step calls stopAndReset, which also returns the permit from this thread. The
         * finally block always opens the gate again, broadcasts, posts FinishPlayRunnable and
         * clears the gapless prefetch.
         */
        @Override
        public void run() {
            Thread.currentThread().setName("PlayerRunnable");
            try {
                //这是一个同步操作
                mSemaphore.acquire();
                // Recorded so that releasePlayTaskPermit, wherever it is called on this thread,
                // returns the permit exactly once.
                playTaskThread = Thread.currentThread();
                // Closes the gate that play checks, until the finally block opens it again.
                finishRunnableFlag = false;
                if (playingSong == null) {
                    releasePlayTaskPermit();
                    return;
                }
                // 加载歌曲
                if (playingSong != null && playingSong.getSong_file_path() != null) {
                    Log.i(TAG, "run: mFiioMediaPlayer == null ? " + (mFiioMediaPlayer == null));
                    Log.e(TAG, "run: playingSong ID = " + playingSong.getId() + " : song.getSong_encoding_rate() = " + playingSong.getSong_encoding_rate());

                    mFiioMediaPlayer.setDataSource(playingSong);
                    long start = System.currentTimeMillis();
                    GaplessPlaybackManager.getInstance();
                    // A gapless hand-over keeps the output track already running, so no new track
                    // is created.
                    if (GaplessPlaybackManager.switchOpen() && GaplessPlaybackManager.getInstance().isGoGaplees()) {
                        Log.i(GaplessPlaybackManager.TAG, "go gapless , dont't need to creat Audiotrack");
                    } else {
                        //如果返回成功才继续
                        if (isNeedLhdcOutput() ? !mFiioMediaPlayer.createLhdcTrack() : !mFiioMediaPlayer.creatAudioTrack()) {
                            Log.e(TAG, "creatAudioTrack false,go mediaPlayerServiceStop and reset");
                            stopAndReset();
                            return;
                        }
                    }
                    Log.i(TAG, "creatAudioTrack cost - " + (System.currentTimeMillis() - start) + " ms");
                    String location = playingSong.getSong_file_path();
                    // Open mode 1 is used for CUE tracks, 2 for SACD images and 0 for plain files;
                    // when both flags are set, CUE wins.
                    if (playingSong.getIs_cue() || playingSong.getIs_sacd()) {
                        if (playingSong.getIs_cue()) {
                            if (mFiioMediaPlayer.open(location, 1) == false) {
                                stopAndReset();
                                return;
                            }
                        } else if (playingSong.getIs_sacd()) {
                            if (mFiioMediaPlayer.open(location, 2) == false) {
                                stopAndReset();
                                return;
                            }
                        }
                    } else {
                        if (mFiioMediaPlayer.open(location, 0) == false) {
                            stopAndReset();
                            return;
                        }
                    }

                    if (isNeedLhdcOutput() ? !mFiioMediaPlayer.prepareToLhdc() : !mFiioMediaPlayer.prepareToPlay()) {
                        stopAndReset();
                        return;
                    }

                    // The gain is set for every song: 0.0 when ReplayGain is off, otherwise from
                    // the song, flag and stored gain type (default 1).
                    if (!Eq.getInstance().isReplayGain) {
                        mFiioMediaPlayer.setReplayGain(0.0F);
                    } else {
                        Log.i(TAG, "run: handle the trackGain --");
                        float gain = Eq.getInstance().getReplayGain(playingSong, playerFlag, PreferenceStore.getInstance("replay_gain").getInt("replay_gain_type", 1));
                        mFiioMediaPlayer.setReplayGain(gain);
                    }


                    // First load after creation or a reset: the song starts only if memory play is
                    // on, the vehicle-mode property reads 1, or a widget forced it. Otherwise it
                    // stays loaded and stopped.
                    if (isFirst) {
                        //在播放之前 加上是否需要记忆播放的判断
                        boolean rememberLast = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.memoryplay");
                        int flag;
                        try {
                            //开车模式下的播放标志
                            flag = Integer.valueOf(CommonUtil.getSystemProperties("fiio.run.vehicel.mode"));
                        } catch (Exception e) {
                            // A missing or non-numeric property value counts as 0.
                            e.printStackTrace();
                            flag = 0;
                        }
                        if (!rememberLast && flag != 1 && !isWidgetForcePlay) {
                            playState = 2;
                        } else {
                            if (isNeedLhdcOutput()) {
                                lhdcPlayServiceCallback.play(playingSong);
                            } else {
                                mFiioMediaPlayer.play();
                            }
                            playState = 0;
                        }
                        isFirst = false;
                    } else {
                        // After an LHDC memory play that set no resume position and was not forced
                        // by a widget, the song is loaded paused once; finally clears
                        // lhdcMemoryPlay.
                        if (isNeedLhdcOutput()
                                && !mFiioMediaPlayer.isMemoryPlayerFlag()
                                && lhdcMemoryPlay
                                && !isWidgetForcePlay) {
                            Log.i(TAG, "run: LHDC \u8bb0\u5fc6\u64ad\u653e, \u5e76\u4e14\u6ca1\u6709\u6267\u884c\u5f00\u59cb\u64ad\u653e\u7684\u8bbe\u7f6e , \u5c06\u72b6\u6001\u8bbe\u7f6e\u4e3aneedPause \u4e3atrue ,\u53ea\u6267\u884c\u4e00\u6b21 ,\u5728finally\u4e2d\u8bbe\u7f6e\u4e3afalse");
                            needPause = true;
                        }
                        // Loaded but not started: the listeners are set to progress 0 with the
                        // song's duration.
                        if (needPause) {
                            playState = 2;
                            mServiceHandler.sendEmptyMessage(MESSAGE_RESET_PLAYING_SONG_PROGRESS);
                        } else {
                            if (isNeedLhdcOutput()) {
                                lhdcPlayServiceCallback.play(playingSong);
                            } else {
                                mFiioMediaPlayer.play();
                            }
                            playState = 0;
                        }
                    }

                    // removeMessages before sending keeps a single polling chain; otherwise each
                    // start would add another 500 ms loop.
                    mServiceHandler.removeMessages(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
                    mServiceHandler.sendEmptyMessage(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);

                    // mHandler gets message 0 for every source except 7 and 11.
                    if (playerFlag != 7 && playerFlag != 11) {
                        mHandler.sendEmptyMessage(0);
                    }
                    // The permit goes back as soon as the song has started; the call in finally
                    // then finds the field cleared and does nothing.
                    releasePlayTaskPermit();

                }

            } catch (InterruptedException e) {
                // If acquire was interrupted, this thread never held the permit, so the release in
                // finally does nothing.
                e.printStackTrace();
            } finally {
                releasePlayTaskPermit();
                // Opens the gate even after a failure, so later play requests are accepted.
                finishRunnableFlag = true;
                Intent intent = new Intent("com.telrizo.musicalone.player.brocast");
                intent.putExtra("update", "update music");
                Log.e("usbaudio", "run: playstate = " + playState);
                sendBroadcast(intent);
                mHandler.post(new FinishPlayRunnable(this));
                //没有使用的预拉取下一首需要清除
                GaplessPlaybackManager.getInstance();
                // Clears the gapless flag and next song after any run, so open uses a prefetched
                // song at most once.
                if (GaplessPlaybackManager.switchOpen() && GaplessPlaybackManager.getInstance().isGoGaplees()) {
                    GaplessPlaybackManager.getInstance().setGoGaplees(false);
                    GaplessPlaybackManager.getInstance().setNextSong(null);
                }
                lhdcMemoryPlay = false;
                isWidgetForcePlay = false;
            }

        }
    }


    // 播放器服务处理播放功能的handler 为的是获取当前播放歌曲的位置 更新播放进度条
    private static class PlayerHandler extends Handler {
        /**
         * Handles progress messages on the main looper of the thread that created the service, so
         * listeners are called there.
         */
        WeakReference<MediaPlayerService> serviceRef = null;
        MediaPlayerService service = null;

        public PlayerHandler(MediaPlayerService service) {
            serviceRef = new WeakReference<MediaPlayerService>(service);
            this.service = serviceRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Resets the listeners to duration 0 and progress 100.
                case MESSAGE_CLEAR_PLAYING_SONG_PROGRESS:
                    for (int i = 0; i < service.mOnPlaybackStateChangeListeners.size(); i++) {
                        if (service.mOnPlaybackStateChangeListeners.get(i) != null) {
                            service.mOnPlaybackStateChangeListeners.get(i).onSongDurationUpdate(0);
                            service.mOnPlaybackStateChangeListeners.get(i).onPlayProgressUpdate(100);
                        }
                    }
                    break;
                case MESSAGE_UPDATE_PLAYING_SONG_PROGRESS:
                    // 判断player当前的状态是不是在播放
                    if (mFiioMediaPlayer.isPlaying() && service.getPlayingSong() != null) {
                        // Polls only while the player reports playing. Each pass sends duration
                        // and position and sets itself again 500 ms later unless playState is 2,
                        // so the chain stops once the player is not playing.
                        int cPosition = mFiioMediaPlayer.getCurrentPosition();
                        int cDuration = mFiioMediaPlayer.getDuration();
                        service.setCurrentDuration(cPosition);
                        for (int i = 0; i < service.mOnPlaybackStateChangeListeners.size(); i++) {
                            if (service.mOnPlaybackStateChangeListeners.get(i) != null) {
                                service.mOnPlaybackStateChangeListeners.get(i).onSongDurationUpdate(cDuration);
                                service.mOnPlaybackStateChangeListeners.get(i).onPlayProgressUpdate(cPosition);
                            }
                        }
                        //歌曲结束前3秒开始预拉取下一首歌曲
                        if (GaplessPlaybackManager.switchOpen()
                                && !service.alreadyRunGapless
                                && (cDuration - cPosition) <= 3000) {
                            // Duration 240000 ms at position 237500 leaves 2500 ≤ 3000, so the
                            // prefetch fires once; alreadyRunGapless blocks repeats until preDeal
                            // clears it.
                            service.alreadyRunGapless = true;
                            service.gaplessHandler.sendEmptyMessage(MESSAGE_GO_GAPLESS_RUNNABLE);
                        }

                        // The position is sent to a remote peer only while this device provides
                        // and the local state is playing.
                        if (BLinkerControlImpl.getInstant().isProviding()
                                && service.getPlayState() == 0
                                && BLinkerControlImpl.getInstant().getbLinkerProvider() != null) {
                            BLinkerControlImpl.getInstant().getbLinkerProvider().sendDuration(cPosition);
                        }
                        if (service.getPlayState() != 2) {
                            service.mServiceHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS, 500);
                        }
                    }
                    break;

                // Listeners are set to 0 with the song's duration, then polling starts 500 ms
                // later; it ends at once if nothing is playing by then.
                case MESSAGE_RESET_PLAYING_SONG_PROGRESS:
                    if (service.getPlayingSong() != null) {
                        int cDuration = mFiioMediaPlayer.getDuration();

                        for (int i = 0; i < service.mOnPlaybackStateChangeListeners.size(); i++) {
                            if (service.mOnPlaybackStateChangeListeners.get(i) != null) {
                                service.mOnPlaybackStateChangeListeners.get(i).onPlayProgressUpdate(0);
                                service.mOnPlaybackStateChangeListeners.get(i).onSongDurationUpdate(cDuration);
                            }
                        }

                        service.mServiceHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS, 500);
                    }
                    super.handleMessage(msg);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Given to bound clients. It exposes the service itself and the progress listener list, which
     * the handler reads on the main looper without locking.
     */
    public class PlayerBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }

        public void removeOnPlaybackStateChangeListener(PlaybackListener mPlaybackListener) {
            mOnPlaybackStateChangeListeners.remove(mPlaybackListener);
        }

        public void addOnPlaybackStateChangeListener(PlaybackListener mPlaybackListener) {
            mOnPlaybackStateChangeListeners.add(mPlaybackListener);
        }

    }

    /**
     * Pauses on ringing if music is playing, and resumes on idle only if that ring caused the
     * pause. Offhook changes nothing, so an outgoing call does not pause. Both steps are skipped
     * while a remote requester is active.
     */
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:// 空闲状态
                    try {
                        Log.v("mpx - myService", "\u7a7a\u95f2\u72b6\u6001 : " + playState);
                        if (playState == 1 && isTelePhoneMakeMusicPause
                                && !BLinkerControlImpl.getInstant().isRequesting()) {
                            playOrPause();
                            isTelePhoneMakeMusicPause = false;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    break;

                case TelephonyManager.CALL_STATE_RINGING:// 铃响状态
                    try {
                        Log.v("mpx - myService", "\u94c3\u54cd\u72b6\u6001 : " + playState);
                        if (playState == 0 && !BLinkerControlImpl.getInstant().isRequesting()) {
                            playOrPause();
                            //来电 停止播放位状态
                            isTelePhoneMakeMusicPause = true;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:// 通话状态
                    try {
                        Log.v("mpx - myService", "\u901a\u8bdd\u72b6\u6001");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    break;
            }
        }
    }

    //核心media服务广播类
    private class CoreMediaButtonReceiver extends BroadcastReceiver {
        /**
         * Handles the app's own control broadcast, which carries an int "flag". Values not matched
         * below are ignored.
         */
        public IntentFilter filter = new IntentFilter("com.telrizo.music.service.meidaplayer");
        public boolean registered = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("com.telrizo.music.service.meidaplayer")) {
                int what = intent.getIntExtra("flag", -1);
                // Seek: a remote session gets the request. Locally, a song that is not playing is
                // moved with pauseSeek so it does not start; seek would mark it as playing.
                if (what == 8) {
                    if (BLinkerControlImpl.getInstant().isRequesting()) {
                        BLinkerControlImpl.getInstant().getbLinkerRequester().seek(intent.getIntExtra("seekToMsec", 0));
                    } else {
                        if (playState == 0) {
                            seek(intent.getIntExtra("seekToMsec", 0));
                        } else {
                            pauseSeek(intent.getIntExtra("seekToMsec", 0));
                        }
                    }
                } else if (what == 288) {
                    playOrPause();
                } else if (what == 289) {
                    previous(getApplicationContext());
                } else if (what == 290) {
                    next(getApplicationContext());
                } else if (what == 1) {
                    // Flag 1 only pauses and never starts playback.
                    if (playState == 0 && !BLinkerControlImpl.getInstant().isRequesting()) {
                        playOrPause();
                    }
                } else if (what == 998) {
                    Log.e(TAG, "after clear db , stop and reset");
                    stopAndReset();
                } else if (what == 13) {
                    // Flag 13 applies the gapless switch: when on, a prefetch is requested; when
                    // off, any prefetched handle and next song are dropped.
                    if (GaplessPlaybackManager.switchOpen()) {
                        gaplessHandler.sendEmptyMessage(MESSAGE_GO_GAPLESS_RUNNABLE);
                    } else {
                        mFiioMediaPlayer.closeHandle();
                        GaplessPlaybackManager.getInstance().clearNextHandleList();
                        GaplessPlaybackManager.getInstance().setNextSong(null);
                        GaplessPlaybackManager.getInstance().setGoGaplees(false);
                    }
                } else if (what == 20) {
                    // Flag 20 is sent by ServerBroadcastReceiver when the USB device in use
                    // detaches. It pauses, stops the route and closes the USB route in USB audio
                    // mode; the next playOrPause reloads at the saved position.
                    Log.i(TAG, "onReceive: USB DETACHED >>");
                    if (playState == 0 && !BLinkerControlImpl.getInstant().isRequesting()) {
                        playOrPause();
                    }
                    if (mFiioMediaPlayer != null) {
                        mFiioMediaPlayer.playRouteChangeStopPlay();
                        //关闭Usb 路由
                        if (DeviceManager.getInstance().getDevice().isUsbAudio())
                            mFiioMediaPlayer.closeUsbAudioRoute();
                    }
                    isPlayRouteChange = true;
                } else if (what == 21) {
                    if (playState == 0 && !BLinkerControlImpl.getInstant().isRequesting()) {
                        playOrPause();
                    }
                    if (mFiioMediaPlayer != null) {
                        mFiioMediaPlayer.playRouteChangeStopPlay();
                    }
                    isPlayRouteChange = true;
                } else if (what == 18 || what == 19) {
                    if (playingSong != null) {
                        if (playState == 0 && !BLinkerControlImpl.getInstant().isRequesting()) {
                            playOrPause();
                        }
                        if (mFiioMediaPlayer != null) {
                            mFiioMediaPlayer.playRouteChangeStopPlay();
                        }
                        isPlayRouteChange = true;
                    }
                } else if (intent == null || intent.getAction() == null
                        || !intent.getAction().equals("android.appwidget.action.UPDATA_PLAY_MODE_FROM_WIDGET")) {
                    if (what == 22) {
                        // Flag 22 applies the ReplayGain setting to the current song at once: a
                        // computed gain when enabled with a song loaded, 0.0 otherwise.
                        if (playingSong != null && Eq.getInstance().isReplayGain) {
                            float gain = Eq.getInstance().getReplayGain(playingSong, playerFlag, PreferenceStore.getInstance("replay_gain").getInt("replay_gain_type", 1));
                            if (mFiioMediaPlayer != null) {
                                mFiioMediaPlayer.setReplayGain(gain);
                            }
                        } else {
                            if (mFiioMediaPlayer != null) {
                                //关闭ReplayGain
                                mFiioMediaPlayer.setReplayGain(0.0f);
                            }
                        }
                    } else if (what == 25) {
                        // Flag 25 acts only when a song has an open handle; it then pauses and
                        // marks a route change like the flags above.
                        if (playingSong != null && mFiioMediaPlayer.hadOpenHandle()) {
                            if (playState == 0 && !BLinkerControlImpl.getInstant().isRequesting()) {
                                playOrPause();
                            }
                            if (mFiioMediaPlayer != null) {
                                mFiioMediaPlayer.playRouteChangeStopPlay();
                            }
                            isPlayRouteChange = true;
                        }
                    } else if (what == 27 && playingSong != null) {
                        // Flag 27 stops everything under the song: the gapless state, the player,
                        // the route and the decoder, and removes the notification.
                        GaplessPlaybackManager.getInstance();
                        if (GaplessPlaybackManager.switchOpen()
                                && GaplessPlaybackManager.getInstance().isGoGaplees()) {
                            mFiioMediaPlayer.closeHandle();
                            GaplessPlaybackManager.getInstance().clearNextHandleList();
                            GaplessPlaybackManager.getInstance().setNextSong(null);
                            GaplessPlaybackManager.getInstance().setGoGaplees(false);
                        }

                        if (playState == 0 && !BLinkerControlImpl.getInstant().isRequesting()) {
                            playOrPause();
                        }
                        if (playState != 2) {
                            mFiioMediaPlayer.stop();
                            playState = 2;
                        }

                        if (mFiioMediaPlayer != null) {
                            mFiioMediaPlayer.playRouteChangeStopPlay();
                            mFiioMediaPlayer.AudioDecodeInit();
                        }
                        isPlayRouteChange = true;
                        if (notificationManager != null)
                            notificationManager.stop();

                        // On the device series checked here, a song on the second external card
                        // sets suspend status, so playOrPause ignores the next presses.
                        if (DeviceManager.getInstance().isX7Series()
                                && playingSong.getSong_file_path().startsWith("/mnt/external_sd2")) {
                            setSuspendStatus(true);
                        }
                    }
                }

            }
        }

    }

    /**
     * Holds the folder list by reference: setList stores the caller's list and clearList empties
     * whatever list is held, including one the caller still uses.
     */
    class FolderMusicHolder {
        List list = new ArrayList<>();

        public void setList(List list) {
            this.list = list;
        }

        public void clearList() {
            list.clear();
        }

        public List getList() {
            return list;
        }
    }

    /**
     * Handles system and device broadcasts registered in onCreate: screen, home key, USB detach,
     * device route selections, locale and download events.
     */
    private class ServerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "ServerBroadcastReceiver onReceive: action : " + action);
            if (action != null) {
                if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.i("mpx - - -", " action_screen_off ");
                    boolean isLock = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.lockcover");
                    Log.i(TAG, "onReceive: isLock ? " + isLock);
                    // With lock-cover enabled and music playing, turning the screen off opens the
                    // cover activity, except in vehicle mode.
                    if (playState == 0 && isLock) {
                        if (!isVehicleMode) {
                            Intent intent1 = new Intent(MediaPlayerService.this, ScreenOffActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            MediaPlayerService.this.startActivity(intent1);
                        }
                    }
                    // On the device series checked here, the device object is started at screen
                    // off when not playing and released again at screen on.
                    if (DeviceManager.getInstance().isX7Series() && playState != 0) {
                        FiioDevice device = (FiioDevice) DeviceManager.getInstance().getDevice();
                        if (device != null)
                            device.start();
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    // The DAC in use was unplugged: the player's USB-detached step (flag 20) ends the USB route.
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // Only the device whose name matches the one stored by the application
                    // triggers the stop; other USB devices are ignored.
                    if (usbDevice != null && usbDevice.getDeviceName().equals(FiiOApplication.getUsbDeviceName())) {
                        Intent intent1 = new Intent("com.telrizo.music.service.meidaplayer");
                        intent1.putExtra("flag", 20);
                        sendBroadcast(intent1);
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    if (DeviceManager.getInstance().isX7Series()) {
                        FiioDevice device = (FiioDevice) DeviceManager.getInstance().getDevice();
                        if (device != null)
                            device.release();
                    }
                } else if ("com.android.intent.action.HOME_KEY".equalsIgnoreCase(action)) {
                    if (DeviceManager.getInstance().isX7Series()) {
                        Intent intent1 = new Intent(context, NavigationActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    }
                } else if (ACTION_UAC.equalsIgnoreCase(action)) {
                    // A "pause" status from the USB DAC action stops the route; the next
                    // playOrPause reloads the song.
                    final String status = intent.getStringExtra("status");
                    if (status != null && status.equalsIgnoreCase("pause")) {
                        playRouteChange();
                    }
                } else if (ACTION_FORCE_STOP_PACKAGE.equalsIgnoreCase(action)) {
                    closeService();
                } else if (ACTION_DIRECT_FUNCTION.equalsIgnoreCase(action)) {
                    // Direct-function key values: 0 adds the song to favourites with a toast, 1
                    // plays a random queued song, 2 deletes the current song, 4 steps the EQ loop.
                    int value = intent.getIntExtra("function", 0);
                    Log.i(TAG, "onReceive: direct function , val : " + value);
                    switch (value) {
                        case 0:
                            if (playingSong != null) {
                                boolean result = playListManager.updateMyLove(playingSong, playerFlag, false);
                                String song_1 = String.format(FiiOApplication.getAppContext().getString(R.string.addtoplaylist_success_addto), 1);
                                String playlistName = FiiOApplication.getAppContext().getString(R.string.mymusic_favorite);
                                String content = FiiOApplication.getAppContext().getString(R.string.addtoplaylist_songs_hasexsist);
                                // The toast shows the one-song success text followed by the
                                // favourites name, or the already-exists text formatted with that
                                // name.
                                String text = result ? song_1 + playlistName
                                        : String.format(content, playlistName);
                                ToastHelper.getInstance().showToast(text);
                            }
                            break;
                        case 1:
                            if (getQueue() == null || getQueue().length == 0)
                                break;

                            randomNext(MediaPlayerService.this);
                            break;
                        case 2:
                            deleteCurrentSong();
                            break;
                        case 4:
                            Eq.getInstance().loopChange();
                            break;
                    }

                } else if ("com.telrizo.downloadFinish".equals(action)) {
                    updateMetaDataAndPlayState();
                } else if (ACTION_SYSTEM_VEHICLE_MODE.equals(action)) {
                    // Vehicle mode opens its activity only while the application is not marked
                    // terminated.
                    if (!FiiOApplication.terminated) {
                        Log.i(TAG, "onReceive vehilce mode ! >> com.telrizo.vehivle.start.play");
                        Intent intent1 = new Intent(MediaPlayerService.this, VehicleModeActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }
                } else if (ACTION_SELECT_ANDROID.equals(action)
                        || ACTION_SELECT_BTSINK.equals(action)
                        || ACTION_SELECT_USBDAC.equals(action)) {
                    // Selecting another output mode ends the whole app through notiClose,
                    // including the process.
                    Log.i(TAG, "onReceive: " + action + " close FiiOMusic");
                    notiClose();
                } else if (ACTION_SELECT_PUREMUSIC.equals(action)) {
                    // Switching to the pure-music mode saves the memory-play record while a song
                    // is loaded.
                    Log.i(TAG, "onReceive: SELECT PURE MUSIC !");
                    if (playingSong != null) {
                        updateMemoryPlay();
                    }
                } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                    // Widgets are redrawn so their text follows the new locale.
                    updateWidget();
                }
            }
        }
    }

    /**
     * Shuts down before exit: ends the remote link, stops the LHDC service and sleep timer, saves
     * memory play and stops playback. It then removes the notification and widget service, stops
     * itself and marks the app terminated.
     */
    public void closeService() {
        Log.i(TAG, "closeService: ");
        //关闭 蓝牙Provider
        if (BLinkerControlImpl.getInstant().isRequesting() || BLinkerControlImpl.getInstant().isProviding()) {
            // When the requester was in connect mode 2, the stored link mode is set to 0 before
            // disconnecting.
            if (BLinkerControlImpl.getInstant().isRequesting() && PreferenceStore.getInstance("com_telrizo_linker").getInt("blinker_connect_mode", 1) == 2) {
                PreferenceStore.getInstance("com_telrizo_linker").putInt("blinker_mode", 0);
            }
            BLinkerControlImpl.getInstant().disconnect();
        }
        //关闭Lhdc Service
        if (LhdcManager.isServiceRunning(FiiOApplication.getAppContext())) {
            LhdcManager.getInstance().forceStopService(FiiOApplication.getAppContext());
        }
        if (TimeOffManager.getInstance().isCounting()) {
            TimeOffManager.getInstance().reset();
        }
        // Saved before stopping, because stopAndReset clears playingSong and updateMemoryPlay
        // would then delete all records.
        updateMemoryPlay();
        // Outside USB audio mode, only a playing song goes through stopAndReset. In USB audio mode
        // the song is paused and the route closed instead.
        if (mFiioMediaPlayer.isPlaying() && !DeviceManager.getInstance().getDevice().isUsbAudio()) {
            stopAndReset();
        } else {
            //如果是Usb声卡 在此手动处理下Usb声卡的动作 然后停止播放
            if (DeviceManager.getInstance().getDevice().isUsbAudio()) {
                if (playState == 0) {
                    playOrPause();
                }
                if (mFiioMediaPlayer != null) {
                    mFiioMediaPlayer.playRouteChangeStopPlay();
                    mFiioMediaPlayer.closeUsbAudioRoute();
                }
            }
        }

        mFiioMediaPlayer.releaseStayAwake();
        mServiceHandler.sendEmptyMessage(MESSAGE_CLEAR_PLAYING_SONG_PROGRESS);
        if (notificationManager != null) {
            notificationManager.stop();
        }
        if (WidgetService.instance != null) {
            WidgetService.instance.stopForeground(true);
            WidgetService.instance.stopSelf();
        }
        stopSelf();
        FiiOApplication.terminated = true;
    }

    /**
     * Pauses only when playing; unlike playOrPause, it sends no broadcast and leaves the session
     * state as it was.
     */
    public void forcePause() {
        if (playState == 0) {
            if (isNeedLhdcOutput()) {
                lhdcPlayServiceCallback.pause();
            } else {
                mFiioMediaPlayer.pause();
            }
            playState = 1;

        }

    }

    /**
     * On the device series checked first, losing focus is handled like a route change: pause, stop
     * the route, then reload on the next toggle. Elsewhere it just toggles play and pause.
     */
    public void audioFocusLoss() {
        if (DeviceManager.getInstance().isM11Series()) {
            mFiioMediaPlayer.abortDelay(true);
            if (playState == 0) {
                playOrPause();
            }
            if (mFiioMediaPlayer != null) {
                mFiioMediaPlayer.playRouteChangeStopPlay();
            }
            isPlayRouteChange = true;
        } else {
            playOrPause();
        }
    }


    /*
     * 删除文件夹列表之后
     * 列队播放时 如果当前歌曲不再是列表第一个 播放新的列表第一个
     */
    public void afterDeleteFolderList(List<TabFileItem> deletedItems) {
        // Acts only on the flag-4 folder queue. Deleted items are removed from the held list by
        // equals; an empty list stops, and a different first item starts at index 0.
        if (deletedItems != null && !deletedItems.isEmpty() && getFolderMusicList() != null
                && !getFolderMusicList().isEmpty() && playerFlag == 4) {
            if (getFolderMusicList().removeAll(deletedItems)) {
                if (getFolderMusicList().size() == 0) {
                    //删除完了
                    stopAndReset();
                    return;
                }
                TabFileItem item = (TabFileItem) getFolderMusicList().get(0);
                if (playingSong != null && !item.getFilePath().equals(playingSong.getSong_file_path())) {
                    play(0);
                    return;
                }
            }
            Intent updateIntent = new Intent("com.telrizo.musicalone.player.brocast");
            updateIntent.putExtra("update", "update music");
            this.sendBroadcast(updateIntent);
        }

    }


    /**
     * Saves the playing song, its position and either the id queue or, for flag 4, the folder
     * list, plus the flag in settings. Returns 0 when saved and -1 for flag 16 or no song.
     */
    public int updateMemoryPlay() {
        int result = 0;
        if (playerFlag != 16) {
            Song song = getPlayingSong();
            if (song != null) {
                PreferenceStore.getInstance("setting").putInt("com.telrizo.music.memoryplay.playflag", playerFlag);
                if (playerFlag == 4) {
                    new MemoryPlayDbManager().updateMemoryList(false, null, getFolderMusicList(), getPlayingSong(), mFiioMediaPlayer.getCurrentPosition());
                } else {
                    new MemoryPlayDbManager().updateMemoryList(true, getQueue(), null, getPlayingSong(), mFiioMediaPlayer.getCurrentPosition());
                }
                result = 0;
            } else {
                // With no song loaded, every stored record is deleted, so a later widget press
                // finds nothing to resume.
                new MemoryPlayDbManager().deleteAll();
                result = -1;
            }
        } else {
            result = -1;
        }

        return result;
    }

    public void updateMemoryPlaySPFlag() {
        isNeedMemoryPlay = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.memoryplay", false);
    }

    /**
     * Saves memory play only when the setting is enabled.
     */
    public void updateMemoryPlaylist() {
        if (isNeedMemoryPlay) {
            updateMemoryPlay();
        }
    }

    /**
     * Resume entry: position 0 starts from the beginning; any other value tells the player to
     * resume at that position in ms before the normal play path runs.
     */
    public void memoryPlay(Context context, Long[] ids, Long id, int flag, int position) {
        if (isNeedLhdcOutput()) {
            lhdcMemoryPlay = true;
        }
        if (position == 0) {
            mFiioMediaPlayer.setupMemoryPlayerInfo(false, 0);
        } else {
            mFiioMediaPlayer.setupMemoryPlayerInfo(true, position);
        }
        play(context, ids, id, flag);
    }

    /**
     * Folder-list form of memoryPlay with the same position rule.
     */
    public void memoryPlay(Context context, List list, int index, int flag, int position) {
        if (isNeedLhdcOutput()) {
            lhdcMemoryPlay = true;
        }
        if (position == 0) {
            mFiioMediaPlayer.setupMemoryPlayerInfo(false, 0);
        } else {
            mFiioMediaPlayer.setupMemoryPlayerInfo(true, position);
        }
        play(context, list, index, flag);
    }

    /**
     * Stops the player but keeps the song and queue; the same intent is sent twice, first as a
     * music update and then, after its extra is changed, as a state update.
     */
    public void stopMusicAndSendBroadcast() {
        Log.i(TAG, "stopMusicAndSendBroadcast ");
        mFiioMediaPlayer.stop();
        playState = 2;
        updatePlayState(true);
        String action = "com.telrizo.musicalone.player.brocast";
        Intent updateIntent;
        updateIntent = new Intent(action);
        updateIntent.putExtra("update", "update music");
        this.sendBroadcast(updateIntent);
        updateIntent.putExtra("update", "update state");
        this.sendBroadcast(updateIntent);
    }

    /**
     * Sets the flag to -1 and the mode to 0 only in this object, not in PlayModeManager, and stops
     * the service.
     */
    public void stop() {
        playState = 2;
        playerFlag = -1;
        playerMode = 0;
        if (mFiioMediaPlayer != null && mFiioMediaPlayer.isPlaying()) {
            mFiioMediaPlayer.stop();
        }
        stopSelf();
    }

    /**
     * Null when no song is loaded; passed to setQueue on every queue change.
     */
    private Long getCurrentID() {
        return playingSong != null ? playingSong.getId() : null;
    }


    public int getSongListSize() {
        return mMediaPlayUtil.getQueueSize();
    }

    public IBinder getBinder() {
        return mBinder;
    }

    public List getFolderMusicList() {
        return folderMusicUtils.getList();
    }

    /**
     * Runs only with auto search enabled, for the song that is still playing, and never for flag
     * 16. Search, authority check, file creation and download happen in order.
     */
    public void getCoverInBackground(Song tempSong) {
        if (!isAutoSearchCoverAndLyric()) {
            return;
        }

        if (!tempSong.equals(playingSong))
            return;

        if (playerFlag == 16)
            return;

        // The keyword is the song name and album name. The subscribeOn nearest the source picks
        // the starting thread, the observeOn calls keep later steps on IO, and the last one
        // delivers to the main thread.
        Observable.just(tempSong.getSong_name() + " " + tempSong.getSong_album_name())
                .flatMap(new CoverSearchMapper(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new CoverAuthorityMapper(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new CoverDownloadMapper(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new CoverFileSaver(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DownloadFinishObserver(this));

    }

    /**
     * Same gates as the cover search, but the keyword is only the song name, and every step runs
     * on one IO thread before delivery on the main thread.
     */
    public void getLyricInBackground(Song tempSong) {
        if (!isAutoSearchCoverAndLyric()) {
            return;
        }
        if (!tempSong.equals(playingSong))
            return;
        if (playerFlag == 16)
            return;
        Observable.just(tempSong.getSong_name())
                .flatMap(new LyricSearchMapper(this))
                .flatMap(new LyricAuthorityMapper(this))
                .flatMap(new LyricDownloadMapper(this))
                .map(new LyricFileSaver(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DownloadCompleteObserver(this));
    }


    /**
     * Reports the remote requester's state when a session is active, or 2 if its requester object
     * is missing; otherwise the local playState. updatePlayState and the progress handler see the
     * remote value too.
     */
    public int getPlayState() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            if (BLinkerControlImpl.getInstant().getbLinkerRequester() != null) {
                return BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().getPlayState();
            } else {
                return 2;
            }
        } else {
            return playState;
        }

    }

    public FiioMediaPlayer getfiio() {
        return mFiioMediaPlayer;
    }

    public int getPlayerFlag() {
        return playerFlag;
    }

    // 获取当前播放模式
    public int getPlayerMode() {
        // The remote session's mode takes priority while it is active.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            return BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().getPlayMode();
        }
        return playerMode;
    }


    /**
     * While a remote session is active, this returns that session's song or null, never the local
     * playingSong.
     */
    public Song getPlayingSong() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            if (BLinkerControlImpl.getInstant().getbLinkerRequester() != null) {
                return BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().getPlayingSong();
            } else {
                return null;
            }
        }
        return playingSong;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getParameter() {
        return parameter;
    }

    /**
     * Plays a uniformly chosen queue index, which may be the current song. It is ignored during a
     * remote session, with no song, or with an empty queue.
     */
    public void randomNext(Context context) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            return;
        }
        if (playingSong == null) {
            return;
        }
        if (getQueue() == null || getQueue().length == 0)
            return;

        Random random = new Random(System.currentTimeMillis());
        int indexPeeked = random.nextInt(getQueue().length);
        if (indexPeeked >= 0 && indexPeeked < getQueue().length)
            play(indexPeeked);
    }


    /**
     * Same as play(int) but checks both ends of the range, so an out-of-range position is ignored.
     */
    public void playByPosition(final int position) {
        if (getQueue() == null)
            return;

        int queueLength = getQueue().length;
        if (position >= 0 && position < queueLength) {
            play(this, getQueue(), getQueue()[position], playerFlag);
        }
    }

    // 播放歌曲
    public void playDLNA(Context context, Song playingSong, List list, Long id, int flag) {
        // Plays a song object from the caller without loading it. The list becomes the folder list
        // with index ids and the song is set directly; open's checks, preDeal and the click gates
        // are skipped.
        if (list.isEmpty()) {
            return;
        }
        Long[] FolderIDs = getFolderIDArray(list.size());

        folderMusicUtils.setList(list);

        if (FolderIDs == null) {
            return;
        }
        try {
            playerFlag = flag;
            mMediaPlayUtil.getQueue();
            this.playingSong = playingSong;
            mMediaPlayUtil.setQueue(FolderIDs, getCurrentID());
            play(false);
        } catch (Exception e) {
            Log.e(TAG, "play exception : " + e.toString());
        }
    }

    /**
     * Order of checks: remote forwarding, an LHDC-to-A2DP switch, a pending route change, then
     * pause, resume or start. Except for the first two returns, the finally block always
     * broadcasts and updates the session.
     */
    public void playOrPause() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl.getInstant().getbLinkerRequester().mediaControl(0);
            return;
        }
        if (playingSong == null) {
            return;
        }
        try {
            Log.i(TAG, "playOrPause: playState : " + playState + " isPlayRouteChange : " + isPlayRouteChange
                    + " isLhdcToAvrcp : " + isLhdcToAvrcp);
            // The first toggle after an LHDC-to-A2DP switch only restores the volume and does not
            // change playback.
            if (isLhdcToAvrcp) {
                Log.e(TAG, "playOrPause: don't handle the event of the lhdc closeSession , and set up the volume");
                isLhdcToAvrcp = false;
                setUpVolumeAfterChangeRoute();
                return;
            }
            // A route change reloads the song at the position it had reached.
            if (isPlayRouteChange) {
                if (DeviceManager.getInstance().isX7Series()) {
                    FiioDevice device = (FiioDevice) DeviceManager.getInstance().getDevice();
                    if (isSuspendStatus() || playingSong == null
                            || !CommonUtil.checkExist(playingSong.getSong_file_path())) {
                        // On the checked device series, while suspended or the file is missing,
                        // the first three presses are ignored. Presses one and two count up and
                        // press three clears suspend; the fourth reloads if the file is present.
                        if (clickCount == 2) {
                            setSuspendStatus(false);
                            clickCount = 0;
                            return;
                        }
                        clickCount++;
                        return;
                    }
                }
                //从路由改变前的位置重新开始播放
                mFiioMediaPlayer.setupMemoryPlayerInfo(true, mFiioMediaPlayer.getCurrentPosition());
                // This reload goes through play(false) directly, so the click gates do not block
                // it and the queue stays unchanged.
                preDeal();
                play(false);
                isPlayRouteChange = false;
                return;
            }
            if (playState == 0) {
                if (isNeedLhdcOutput()) {
                    lhdcPlayServiceCallback.pause();
                } else {
                    mFiioMediaPlayer.pause();
                }
                playState = 1;
                return;
            }
            // Resume from pause; the playback manager is refreshed before the player resumes.
            if (playState == 1) {
                if (playBackManager != null) {
                    playBackManager.refresh();
                }
                if (isNeedLhdcOutput()) {
                    lhdcPlayServiceCallback.resume();
                } else {
                    mFiioMediaPlayer.resume();
                }
                playState = 0;
                return;
            }
            // Stopped but loaded: the song starts from its beginning.
            if (playBackManager != null) {
                playBackManager.refresh();
            }
            if (isNeedLhdcOutput()) {
                lhdcPlayServiceCallback.play(playingSong);
            } else {
                // A song at 11289600 Hz on a Bluetooth route is not started; the toggle skips to
                // the next song.
                if (playingSong != null && playingSong.getSong_sample_rate().intValue() == 11289600
                        && DeviceManager.getInstance().getDevice().getRender().getCurrentStatus() == RouteStatus.Bluetooth) {
                    next(this);
                    return;
                }
                mFiioMediaPlayer.play();
            }
            playState = 0;
            // Starts a single progress polling chain for the new playback.
            mServiceHandler.removeMessages(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
            mServiceHandler.sendEmptyMessage(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
        } finally {
            // Runs even on the early returns inside try, so screens and the session always show
            // the latest state.
            Intent intent = new Intent("com.telrizo.musicalone.player.brocast");
            intent.putExtra("update", "update state");
            sendBroadcast(intent);
            updatePlayState(false);
            if (BLinkerControlImpl.getInstant().isProviding()) {
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendPlayingInfo(null, false, playState);
            }
        }
    }

    /**
     * Posts VolumeFadeRunnable 500 ms later on a Handler bound to the calling thread's looper, so
     * the caller must be on a looper thread such as the main thread.
     */
    private void setUpVolumeAfterChangeRoute() {
        synchronized (this) {
            if (mAudioManager == null) {
                return;
            }
            new Handler().postDelayed(new VolumeFadeRunnable(this), 500L);
        }
    }

    //记忆播放时 更新正在播放的歌曲
    public void updateQueue(List list, Long id) {
        // playingSong must be non-null, because its id is replaced with the new index. If a
        // prefetch already ran for this song, it is asked for again so it follows the new list.
        folderMusicUtils.setList(list);
        playingSong.setId(id);
        if (GaplessPlaybackManager.switchOpen() && alreadyRunGapless) {
            gaplessHandler.sendEmptyMessage(MESSAGE_GO_GAPLESS_RUNNABLE);
        }
    }

    /**
     * Keeps the current id while the queue changes; a prefetch that already ran is asked for
     * again.
     */
    public void updateQueue(Long[] ids) {
        mMediaPlayUtil.setQueue(ids, getCurrentID());
        if (GaplessPlaybackManager.switchOpen() && alreadyRunGapless) {
            gaplessHandler.sendEmptyMessage(MESSAGE_GO_GAPLESS_RUNNABLE);
        }
    }

    public Long[] getQueue() {
        return mMediaPlayUtil.getQueue();
    }

    // 获取当前歌曲在列表中的位置
    public int getPositionInSongList(Long id, Long[] queue) {
        return mMediaPlayUtil.getPosition(id, queue);
    }

    public Long peekNextSong(int playMode, Long id) {
        return mMediaPlayUtil.peekNextId(playMode, id);
    }

    public Long peekPreviousSong(int playMode, Long id) {
        return mMediaPlayUtil.peekPreviousId(playMode, id);
    }

    /**
     * Also redoes the folder-jump search, so the next folder follows the new setting.
     */
    public void setFolderJump(boolean open) {
        mMediaPlayUtil.setFolderJump(open);
        folderJumpFunction.PrepareSearchFolder(playerFlag, playerMode, playingSong);
    }

    /**
     * Created when the service object is built; onCreate attaches it to folderJumpFunction.
     */
    private FolderJumpFunction.FolderJumpPlaySongListener folderJumpPlaySongListener = new FolderJumpSongListener(this);

    private FolderJumpFunction folderJumpFunction;

    /**
     * Loads playingSong again with needPause, so the finished song is shown stopped at its start
     * with progress 0.
     */
    public void sequenceEnd() {
        play(true);
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    public void setPrepare(boolean prepare) {
        isPrepare = prepare;
    }

    public boolean isSuspendStatus() {
        return suspendStatus;
    }

    public void setSuspendStatus(boolean suspendStatus) {
        this.suspendStatus = suspendStatus;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setVehicleMode(boolean isVehicleMode) {
        this.isVehicleMode = isVehicleMode;
    }

    public void setLhdcPlayServiceCallback(PlayerControl lhdcPlayServiceCallback) {
        this.lhdcPlayServiceCallback = lhdcPlayServiceCallback;
    }

    /**
     * A local copy of the field keeps it from being cleared between the null check and isReady.
     */
    public boolean isNeedLhdcOutput() {
        PlayerControl callback = this.lhdcPlayServiceCallback;
        return callback != null && callback.isReady() && !DeviceManager.getInstance().getDevice().isUsbAudio();
    }

    final void setClickable(boolean clickable) {
        this.clickable = clickable;
    }


    public FiiOAInfo getFiiOAInfo() {
        return fiiOAInfo;
    }

    /**
     * Priority 3 is below the normal thread priority of 5. The thread creates gaplessThreadHandler
     * on its own looper, and onDestroy quits that looper.
     */
    class ChildLooperThread extends Thread {
        private final String threadTag = ChildLooperThread.class.getSimpleName();
        final MediaPlayerService service = MediaPlayerService.this;

        ChildLooperThread() {
            this.setPriority(3);
        }

        @Override
        public void run() {
            setName("ChildThread");
            Looper.prepare();
            gaplessThreadHandler = new PeekNextSongHandler(this);
            Looper.loop();
        }
    }

    Handler gaplessThreadHandler;
    Handler gaplessHandler = new GaplessHandler(this);

    /**
     * Records the result of a prefetch. Type 1 handles a separate file, type 2 a track in the same
     * CUE file, type 3 cancels, and any other type throws.
     */
    final void peekNextSongHandle(int peekType, Song nextSong) {
        switch (peekType) {
            case 1:
                // Type 1: a next song equal to the current one is ignored. Otherwise, when compare
                // allows gapless and the player returns a handle ≥ 0, the handle is stored under
                // the file path and the song becomes the pending next song.
                if (nextSong.equals(playingSong))
                    return;
                boolean canGoGapless = GaplessPlaybackManager.getInstance().compare(playingSong, nextSong);
                Log.i(GaplessPlaybackManager.TAG, "compare two song , need to go Gapless : " + (canGoGapless ? "true" : "false"));
                if (canGoGapless) {
                    int handle = mFiioMediaPlayer.peekNextSongInGapless(nextSong);
                    Log.i(GaplessPlaybackManager.TAG, "peek next Handle : " + handle);
                    if (handle >= 0) {
                        //预拉取歌曲 成功
                        GaplessPlaybackManager.getInstance().pushNextHandle(nextSong.getSong_file_path(), handle);
                        GaplessPlaybackManager.getInstance().setNextSong(nextSong);
                        GaplessPlaybackManager.getInstance().setGoGaplees(true);
                        GaplessPlaybackManager.getInstance().setCueIsGapless(false);

                    } else {
                        GaplessPlaybackManager.getInstance().setGoGaplees(false);
                        GaplessPlaybackManager.getInstance().setCueIsGapless(false);

                    }
                } else {
                    GaplessPlaybackManager.getInstance().setGoGaplees(false);
                    GaplessPlaybackManager.getInstance().setCueIsGapless(false);
                }

                break;
            case 2:
                // Type 2 opens no handle: gapless applies only to the following track in the same
                // file, so track 4 to track 5 qualifies and track 4 to track 6 does not.
                if (playingSong.getSong_track() + 1 == nextSong.getSong_track()
                        && playingSong.getSong_file_path().equals(nextSong.getSong_file_path())) {
                    //刚好是下一首
                    GaplessPlaybackManager.getInstance().setNextSong(nextSong);
                    GaplessPlaybackManager.getInstance().setGoGaplees(true);
                    GaplessPlaybackManager.getInstance().setCueIsGapless(true);
                } else {
                    GaplessPlaybackManager.getInstance().setCueIsGapless(false);
                    GaplessPlaybackManager.getInstance().setGoGaplees(false);
                }
                break;
            case 3:
                Log.e(GaplessPlaybackManager.TAG, "set go gapless false");
                GaplessPlaybackManager.getInstance().setGoGaplees(false);
                GaplessPlaybackManager.getInstance().setCueIsGapless(false);
                break;
            default:
                throw new IllegalArgumentException("gapless play back error flag");
        }

    }

    public void closeHandle() {
        if (mFiioMediaPlayer != null)
            mFiioMediaPlayer.closeHandle();
    }

    /**
     * Carries a lyric text and the storage authority for the playing song between the Rx steps.
     */
    class LyricAuthorityHolder {
        AuthorityType authority;
        String lyric;

        private LyricAuthorityHolder() {
        }

        public AuthorityType getAuthority() {
            return authority;
        }

        public String getLyric() {
            return lyric;
        }

        public void setAuthority(AuthorityType authority) {
            this.authority = authority;
        }

        public void setLyric(String lyric) {
            this.lyric = lyric;
        }
    }

    /**
     * Carries a found cover and the storage authority for the playing song between the Rx steps.
     */
    class CoverAuthorityHolder {
        AuthorityType authority;
        Cover cover;

        private CoverAuthorityHolder() {
        }

        public AuthorityType getAuthority() {
            return authority;
        }

        public Cover getCover() {
            return cover;
        }

        public void setAuthority(AuthorityType authority) {
            this.authority = authority;
        }

        public void setCover(Cover cover) {
            this.cover = cover;
        }
    }

    public boolean isAutoSearchCoverAndLyric() {
        return PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.auto_search", false);
    }

    @SneakyThrows
    final Observable<Cover> searchCover(String keyword) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            BaseNetEasyRepository repository = new BaseNetEasyRepository();
            RequestBody body = repository.buildRequstBody(keyword, 10);
            OkHttpClient client = repository.buildClient();
            Request.Builder builder = new Request.Builder()
                    .addHeader(NetEasyRepository.HEADER_1[0], NetEasyRepository.HEADER_1[1])
                    .addHeader(NetEasyRepository.HEADER_2[0], NetEasyRepository.HEADER_2[1])
                    .addHeader(NetEasyRepository.HEADER_3[0], NetEasyRepository.HEADER_3[1]);
            // The call runs synchronously on the calling IO thread, and the whole response body is
            // read as a string.
            String data = client.newCall(builder.url(BaseNetEasyRepository.getBaseUrl() + "/api/search/get/")
                    .post(body).build()).execute().body().string();
            Log.i(TAG, "apply: data = " + data);
            List<Cover> covers = TransforUtil.searchToCover(new Gson().fromJson(data, SearchResult.class));
            if (covers != null && !covers.isEmpty()) {
                return Observable.just(covers.get(0));
            }
        }
        return null;
    }

    /**
     * Searches by song name and then requests lyrics for each result id in order, returning the
     * first non-null lyric text or null. This method makes no network check.
     */
    @SneakyThrows
    final Observable<String> searchLyric(String keyword) {
        BaseNetEasyRepository repository = new BaseNetEasyRepository();
        RequestBody body = repository.buildRequstBody(keyword, 1);
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder()
                .addHeader(NetEasyRepository.HEADER_1[0], NetEasyRepository.HEADER_1[1])
                .addHeader(NetEasyRepository.HEADER_2[0], NetEasyRepository.HEADER_2[1])
                .addHeader(NetEasyRepository.HEADER_3[0], NetEasyRepository.HEADER_3[1]);
        String data = client.newCall(builder.url(BaseNetEasyRepository.getBaseUrl() + "/api/search/get/")
                .post(body).build()).execute().body().string();
        com.telrizo.lyricscovermodule.bean.song.SearchResult result = new Gson()
                .fromJson(data, com.telrizo.lyricscovermodule.bean.song.SearchResult.class);
        if (result != null && result.getResult() != null && result.getResult().getSongs() != null
                && result.getResult().getSongs().size() != 0) {
            List<Integer> songIds = new ArrayList<>();
            for (com.telrizo.lyricscovermodule.bean.song.Song song : result.getResult().getSongs()) {
                Log.e(TAG, "flatMap apply: id = " + song.getId());
                songIds.add(Integer.valueOf(song.getId()));
            }
            // Stops at the first song whose lyric result holds text; later ids are not requested.
            for (Integer songId : songIds) {
                OkHttpClient lyricClient = repository.buildClient();
                Request.Builder lyricBuilder = new Request.Builder()
                        .addHeader(NetEasyRepository.HEADER_1[0], NetEasyRepository.HEADER_1[1])
                        .addHeader(NetEasyRepository.HEADER_2[0], NetEasyRepository.HEADER_2[1])
                        .addHeader(NetEasyRepository.HEADER_3[0], NetEasyRepository.HEADER_3[1]);
                String lyricData = lyricClient.newCall(lyricBuilder
                        .url(BaseNetEasyRepository.getBaseUrl() + "/api/song/lyric?os=android&id=" + songId + "&lv=-1&kv=-1&tv=-1")
                        .build()).execute().body().string();
                if (lyricData == null) {
                    continue;
                }
                com.telrizo.lyricscovermodule.bean.lyric.Result lyricResult = new Gson()
                        .fromJson(lyricData, com.telrizo.lyricscovermodule.bean.lyric.Result.class);
                if (lyricResult != null && lyricResult.getLrc() != null && lyricResult.getLrc().getLyric() != null) {
                    return Observable.just(lyricResult.getLrc().getLyric());
                }
            }
        }
        return null;
    }

    // 根据机型和歌曲所在的存储位置确定写入权限, 封面为Cover, 歌词为String
    @SuppressWarnings("unchecked")
    final <T, P> Observable<T> checkAuthority(P target) {
        // Decides how files can be written for the playing song, as a model and type pair, then
        // wraps the target in a cover holder. Anything that is not a Cover is cast to String for a
        // lyric holder.
        if (target == null) return null;
        AuthorityType authority = new AuthorityType();
        if (DeviceManager.getInstance().isX7Series()) {
            authority.setModel(0);
            authority.setType(-1);
        } else if (DeviceManager.getInstance().isM11Series()) {
            // "external_sd" is a prefix of both other names, so the two numbered cards are checked
            // first: sd2 gives 3/5, sd1 gives 3/4, any other external_sd gives 3/6, and the rest
            // 0/-1.
            String path = playingSong.getSong_file_path();
            if (path.contains("external_sd2")) {
                authority.setModel(3);
                authority.setType(5);
            } else if (path.contains("external_sd1")) {
                authority.setModel(3);
                authority.setType(4);
            } else if (path.contains("external_sd")) {
                authority.setModel(3);
                authority.setType(6);
            } else {
                authority.setModel(0);
                authority.setType(-1);
            }
        } else {
            // Other devices take the type from StorageAuthorityChecker for the song file.
            authority.setModel(2);
            authority.setType(StorageAuthorityChecker.getAuthorityType(new File(playingSong.getSong_file_path()), this));
        }

        if (target instanceof Cover) {
            CoverAuthorityHolder coverAHolder = new CoverAuthorityHolder();
            coverAHolder.setAuthority(authority);
            coverAHolder.setCover((Cover) target);
            return (Observable<T>) Observable.just(coverAHolder);
        }
        Log.i(TAG, "checkAuthority: lyric: " + target);
        LyricAuthorityHolder lyricHolder = new LyricAuthorityHolder();
        lyricHolder.setAuthority(authority);
        lyricHolder.setLyric((String) target);
        return (Observable<T>) Observable.just(lyricHolder);
    }

    // 在歌曲所在目录创建封面或歌词文件, 成功后返回下载任务
    @SuppressWarnings("unchecked")
    @SneakyThrows
    final <T, P> Observable<T> createCoverDownloadFile(P holder) {
        // Creates or finds the .jpg or .lrc file next to the song and returns a DownloadType task,
        // or null when no file could be prepared.
        if (holder == null) {
            return null;
        }
        boolean isCover = holder instanceof CoverAuthorityHolder;
        AuthorityType authority = isCover ? ((CoverAuthorityHolder) holder).getAuthority() : ((LyricAuthorityHolder) holder).getAuthority();
        File songFile = new File(playingSong.getSong_file_path());
        File parentFile = songFile.getParentFile();
        String extraTrack;
        // CUE and SACD songs hold several tracks in one file, so the name gets "_" plus the track
        // number to keep each track's cover and lyric apart.
        if (!playingSong.getIs_cue() && !playingSong.getIs_sacd()) {
            extraTrack = "";
        } else {
            extraTrack = "_" + playingSong.getSong_track();
        }
        Integer type = authority.getType();
        int typeValue = type;
        boolean created;
        // Types -2, -1 and 3 use plain File calls; an existing file counts as created.
        if (typeValue == -2 || typeValue == -1 || typeValue == 3) {
            String parent = songFile.getParent();
            File outFile;
            if (isCover) {
                outFile = new File(parent, CommonUtil.clearSuffix(playingSong.getSong_file_name()) + extraTrack + ".jpg");
            } else {
                outFile = new File(parent, CommonUtil.clearSuffix(playingSong.getSong_file_name()) + extraTrack + ".lrc");
            }
            if (!outFile.exists()) {
                created = outFile.createNewFile();
            } else {
                created = true;
            }
        } else if (typeValue == 0 || typeValue == 1 || typeValue == 4 || typeValue == 5 || typeValue == 6) {
            // Types 0 and 1 use the document-tree URI saved in preferences; 4, 5 and 6 use a fixed
            // tree for each external card.
            created = false;
            Uri uri;
            if (type.intValue() == 0 || type.intValue() == 1) {
                uri = Uri.parse((String) new SharedPreferencesHelper(this, "localmusic_sp")
                        .getValue("com.telrizo.documenttreeuri", null));
            } else if (type.intValue() == 4) {
                uri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd1%3A");
            } else if (type.intValue() == 5) {
                uri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd2%3A");
            } else {
                uri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd%3A");
            }
            DocumentFile documentFile = OperateDocumentFileUtils.operatingDocuments(this, uri, playingSong.getSong_file_path());
            if (documentFile != null) {
                DocumentFile documentFolder = documentFile.getParentFile();
                String fileName = TransforUtil.getDisplayFileName(playingSong.getSong_file_path()) + extraTrack;
                DocumentFile targetDocument;
                File targetFile;
                if (isCover) {
                    targetDocument = documentFolder.findFile(fileName + ".jpg");
                    if (targetDocument == null || !targetDocument.exists()) {
                        targetDocument = documentFolder.createFile("image/jpeg", fileName);
                    }
                    targetFile = new File(parentFile, fileName + ".jpg");
                } else {
                    targetDocument = documentFolder.findFile(fileName + ".lrc");
                    if (targetDocument == null || !targetDocument.exists()) {
                        targetDocument = documentFolder.createFile("application/octet-stream", fileName + ".lrc");
                    }
                    targetFile = new File(parentFile, fileName + ".lrc");
                }
                // Success is judged by the plain File path existing, so the document made through
                // the tree must be visible at that path.
                created = targetDocument != null && targetFile.exists();
            }
        } else {
            created = false;
        }
        if (created) {
            DownloadType downloadType = new DownloadType();
            downloadType.setFilePath(playingSong.getSong_file_path());
            downloadType.setFinish(false);
            downloadType.setSongName(playingSong.getSong_file_name());
            // The track is -1 for plain files and the song's track for CUE and SACD, which
            // downloadLyricOrCover uses to add the suffix.
            downloadType.setTrack(!playingSong.getIs_cue().booleanValue() && !playingSong.getIs_sacd().booleanValue() ? -1
                    : playingSong.getSong_track().intValue());
            if (isCover) {
                downloadType.setType(0);
                downloadType.setOnLinePath(((CoverAuthorityHolder) holder).getCover().getCoverUrl());
                return (Observable<T>) Observable.just(downloadType);
            }
            downloadType.setType(1);
            downloadType.setOnLinePath(((LyricAuthorityHolder) holder).getLyric());
            return (Observable<T>) Observable.just(downloadType);
        }
        return null;
    }

    private Observable<DownloadType> createLyricFile(LyricAuthorityHolder holder) {
        return null;
    }


    /**
     * 下载封面或写入歌词到歌曲所在的目录
     *
     * @param downloadType 下载任务
     * @param model        文件后缀名
     * @return 下载任务
     */
    @SneakyThrows
    final DownloadType downloadLyricOrCover(DownloadType downloadType, String model) {
        // A null task is passed on as null, so the observer receives nothing to mark as done.
        if (downloadType == null) {
            return downloadType;
        }

        String extraTrack = "";
        if (downloadType.getTrack() != -1) {
            extraTrack = "_" + downloadType.getTrack();
        }

        int downloadType1 = downloadType.getType();
        OutputStream outputStream;
        // A checker result of -2 means a plain file stream. API 23 and above otherwise write
        // through the content resolver to a target URI; older versions write a plain file.
        if (StorageAuthorityChecker.getAuthorityType(new File(downloadType.getFilePath()), MediaPlayerService.this) == -2) {
            //内部存储不存在权限问题
            File parentFile = new File(downloadType.getFilePath()).getParentFile();
            // CUE/SACD tasks name the file from the display name of the path, other tasks from the
            // song file name.
            File outFile;
            if (downloadType.getTrack() != -1) {
                String trueName = TransforUtil.getDisplayFileName(downloadType.getFilePath());
                outFile = new File(parentFile, trueName + extraTrack + model);
            } else {
                String songName = downloadType.getSongName();
                outFile = new File(parentFile, CommonUtil.clearSuffix(songName) + extraTrack + model);//歌曲的完整文件名+歌词或封面后缀名
            }
            outputStream = new FileOutputStream(outFile);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            outputStream = getContentResolver().openOutputStream(BaseNetEasyRepository.createTargetUri(downloadType, MediaPlayerService.this));
        } else {
            File parentFile = new File(downloadType.getFilePath()).getParentFile();
            String songName = downloadType.getSongName();
            File outFile = new File(parentFile, CommonUtil.clearSuffix(songName) + extraTrack + model);//歌曲的完整文件名+歌词或封面后缀名
            outputStream = new FileOutputStream(outFile);
        }

        //下载的工作
        InputStream inputStream;
        long length;
        // Cover: the URL is fetched with a GET. If the call throws, the output stream is closed
        // and the error rethrown; a non-2xx reply returns the task finished but marked
        // unsuccessful.
        if (downloadType.getType() == 0) {
            Response execute;
            try {
                execute = new OkHttpClient().newCall(new Request.Builder().url(downloadType.getOnLinePath()).build()).execute();
            } catch (IOException | RuntimeException e) {
                outputStream.close();
                throw e;
            }
            if (!execute.isSuccessful()) {
                execute.body().close();
                outputStream.close();
                downloadType.setFinish(true);
                downloadType.setSuccess(false);
                return downloadType;
            }
            inputStream = execute.body().byteStream();
            length = execute.body().contentLength();
        } else {
            // Lyric: the text itself is written, encoded with the platform default charset by
            // getBytes.
            inputStream = new ByteArrayInputStream(downloadType.getOnLinePath().getBytes());
            length = downloadType.getOnLinePath().getBytes().length;
        }
        BaseNetEasyRepository.doWork(inputStream, outputStream, length);

        downloadType.setFinish(true);
        downloadType.setSuccess(true);
        return downloadType;
    }


    /**
     * Removes the song row through deleteByKey2 using the song id.
     */
    final boolean deleteInLocal(Song song) {
        return new SongQuery().deleteByKey2(song.getId());
    }

    /**
     * Returns false for a missing file. Paths containing external_sd are deleted through the fixed
     * document tree URI; other files are deleted with File.delete.
     */
    final boolean deleteInFolder(Song song) {
        File file = new File(song.getSong_file_path());
        if (!file.exists()) {
            return false;
        }
        //外置SD卡需要通过文档树删除
        if (file.getAbsolutePath().contains("external_sd")) {
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd%3A");
            return OperateDocumentFileUtils.documentFileDelete(this, true, uri, file.getAbsolutePath());
        }
        return file.delete();
    }

    /**
     * Returns false when the song id has no row in the extra-list table.
     */
    final boolean deleteInPlayList(Song song) {
        ExtraListSongDbManager playListSongDbManager = new ExtraListSongDbManager();
        ExtraListSong load = playListSongDbManager.loadById(song.getId());
        if (load == null)
            return false;
        return playListSongDbManager.delete2(load);
    }

    /**
     * Returns false when the song id has no record row.
     */
    final boolean deleteInOfften(Song song) {
        BaseDao<RecordSong, Long> play = new RecordSongDbManager();
        RecordSong load = play.load(song.getId());
        if (load != null)
            return play.delete2(load);
        return false;
    }


    public void deleteCurrentSong() {
        // Ignored while a delete is running, with no song, or when stopped. DeleteSongFunction
        // runs on an IO thread and DeleteCurrentSongConsumer gets the result on the main thread.
        if (isDeleteCurrentSongFunctionRunning) {
            return;
        }
        if (playingSong == null || playState == 2) return;
        Observable.just(playingSong)
                .map(new DeleteSongFunction(MediaPlayerService.this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DeleteCurrentSongConsumer(MediaPlayerService.this));

    }

    /**
     * Like playRouteChange, but it also runs during a remote session and stores isLhdcToAvrcp, so
     * the next playOrPause may only restore the volume.
     */
    public void lhdcRouteChange(boolean isLhdcToAvrcp) {
        if (playingSong != null) {
            if (playState == 0) {
                playOrPause();
            }

            if (mFiioMediaPlayer != null) {
                mFiioMediaPlayer.playRouteChangeStopPlay();
            }
            isPlayRouteChange = true;
            this.isLhdcToAvrcp = isLhdcToAvrcp;

            Log.i(TAG, "lhdcRouteChange: isLhdc to avrcp : " + isLhdcToAvrcp);
        }
    }

    /**
     * Pauses, stops the output route and marks a route change, so the next playOrPause reloads the
     * song at its position; ignored during a remote session.
     */
    public void playRouteChange() {
        if (!BLinkerControlImpl.getInstant().isRequesting()) {
            if (playingSong != null) {
                if (playState == 0) {
                    playOrPause();
                }

                if (mFiioMediaPlayer != null) {
                    mFiioMediaPlayer.playRouteChangeStopPlay();
                }
                isPlayRouteChange = true;
            }
        }
    }

    /**
     * Moves past a song that failed to open, using getNextId. With no next id, playback stops but
     * the song and queue stay.
     */
    public void skip(Context context, Long id) {
        //拿到下一首音乐位置
        Long position = mMediaPlayUtil.getNextId(playerMode, id.longValue());
        if (position != -1) {
            play(context, mMediaPlayUtil.getQueue(), position, playerFlag);
        } else {
            stopMusicAndSendBroadcast();
        }
    }


    /**
     * Calls closeService, finishes all activities, then kills this process, so no code after this
     * call runs.
     */
    public void notiClose() {
        Log.i(TAG, "onReceive: NOTI_CLOSE");
        closeService();
        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Toggles the favourite flag, on the remote peer when requesting, otherwise locally, and then
     * refreshes the session metadata.
     */
    public void notiUpdateLove() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            boolean love = BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().isLove();
            BLinkerControlImpl.getInstant().getbLinkerRequester().setPlayingSongLove(!love);

        } else {
            playListManager.updateMyLove(playingSong, playerFlag, true);
            updateMetaDataAndPlayState();
        }
    }

    /**
     * Asks screens to reload song info and republishes the session metadata.
     */
    public void notiUpdateMediaInfo() {
        Intent status = new Intent("com.telrizo.musicalone.player.brocast");
        status.putExtra("update", "update music");
        this.sendBroadcast(status);
        updateMetaDataAndPlayState();
    }
}
