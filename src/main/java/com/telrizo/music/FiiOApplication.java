/*
 * Sets up process-wide state when the app process starts and keeps it in static fields that the
 * rest of the app reads. onCreate runs in a fixed order: locale, device detection, the
 * notification channel on API 26+, Umeng analytics and push depending on the channel ID, both
 * database layers and the equalizer presets, the bitmap cache, then cleanup of stale custom
 * background and cover settings. In the process named com.telrizo.music:channel it returns right
 * after storing appContext, so none of that happens there. Static setters let other components
 * publish the media service, play mode, USB audio state and LHDC mode, and the USB and LHDC
 * setters also push the new value to DeviceManager as a render route status.
 */
package com.telrizo.music;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.LruCache;

import com.telrizo.music.R;
import com.telrizo.lhdc.LhdcManager;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.BaseDao;
import com.telrizo.music.dao.SongQuery;
import app.equalizer.dao.EqualizerDao;
import com.telrizo.music.image2.PersonSettings;
import com.telrizo.music.image2.WallpaperUtils;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.DevicesCheck;
import com.telrizo.product.DeviceManager;
import com.telrizo.product.render.RouteStatus;
import com.geniusgithub.mediaplayer.dlna.control.DlnaController;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import java.util.List;

import com.bumptech.glide.load.engine.cache.DiskCache;

/**
 * Also receives DLNA engine lifecycle callbacks; of these, only the destroy callback does more
 * than log.
 */
public class FiiOApplication extends Application implements DlnaController.DlnaListener {
    static final String TAG = FiiOApplication.class.getSimpleName();

    /**
     * Null until some component calls setMediaPlayerService, so callers of the getter must handle
     * null.
     */
    private static MediaPlayerService mediaPlayerService;

    public static Context appContext;

    public static DiskCache getPlaybackHolder() {
        return playbackHolder;
    }

    private static DiskCache playbackHolder;

    /**
     * Null until onCreate gets past the process check, and it stays null for the whole life of the
     * excluded channel process.
     */
    public static LruCache<String, Bitmap> getBitmapCache() {
        return bitmapCache;
    }

    private static LruCache<String, Bitmap> bitmapCache;

    public static MediaPlayerService getMediaPlayerService() {
        return mediaPlayerService;
    }

    public static int getCurrentPlayMode() {
        return playMode;
    }

    /**
     * Defaults to 0 until setPlayMode is called; getCurrentPlayMode and getPlayMode both read this
     * same field.
     */
    private static int playMode;

    public static boolean isUsbAudioEnabled() {
        return usbAudioEnabled;
    }

    private static boolean usbAudioEnabled;

    public static int getUsbBitDepth() {
        return usbBitDepth;
    }

    // 判断是否Push
    private boolean needUmPush(String strChannelID) {
        Log.i(TAG , "needUmPush, channelId : " + strChannelID);
        // A null channel ID, for example when the LocalChannelID key is absent, turns push off.
        if (strChannelID == null){
            return false;
        }
        // The comparison is exact and case-sensitive: "GooglePlay" returns false, but "googleplay"
        // returns true even though onCreate's googlePlay flag uses equalsIgnoreCase and would be
        // set for it.
        return !"GooglePlay".equals(strChannelID)  &&
                !"FiiOMusicM".equals(strChannelID) &&
                !"FiiOMusicX".equals(strChannelID);
    }

    private static int usbBitDepth;

    public static String getUsbDeviceName() {
        return usbDeviceName;
    }

    private static String usbDeviceName;

    public static String getUsbStatus() {
        return usbStatus;
    }

    private static String usbStatus;

    public static int getPlayMode() {
        return playMode;
    }

    @TargetApi(26)
    private void createNotificationChannel2() {
        // The platform identifies the channel by this ID string. Calling create again with an
        // existing ID only updates its name and description and keeps any settings the user has
        // changed.
        String id = "com.telrizo.music.MUSIC_CHANNEL_ID";
        CharSequence name = getString(R.string.notification_channel);
        String description = getString(R.string.notification_channel_description);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        notificationChannel.setDescription(description);
        // Passing a null sound makes notifications on this channel silent even though the
        // importance is high.
        notificationChannel.setSound(null, null);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);


        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
    }

    private void hideNavigationIfNeeded() {
        // On devices matched by either check, "hideNavigation" is forced to false on every start.
        // commit writes synchronously, so the value is on disk before onCreate continues.
        if (DevicesCheck.isFiiODevices() || DeviceManager.getInstance().isM11Series()) {
            SharedPreferences.Editor editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
            editor.putBoolean("hideNavigation", false).commit();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The context returned by LanguageUtils.applyLocale replaces the base context before the
        // Application is attached, so resources resolved through this Application use that locale
        // from the start.
        super.attachBaseContext(LanguageUtils.applyLocale(base));
    }

    @Override
    public void onEngineCreate() {
        Log.e(TAG, "onEngineCreate");
    }

    @Override
    public void onEngineRestart() {
        Log.i(TAG, "onEngineRestart");
    }

    @Override
    public void onEngineDestory() {
        Log.i(TAG, "onEngineDestory");
        // Guarded because the controller can be null when this callback arrives.
        if (dlnaController != null) {
            dlnaController.release();
        }
    }

    public static void setMediaPlayerService(MediaPlayerService mediaPlayerService) {
        FiiOApplication.mediaPlayerService = mediaPlayerService;
    }

    public static void setPlayMode(int playMode) {
        FiiOApplication.playMode = playMode;
    }

    // 清除已失效的自定义背景与封面路径
    public void clearInvalidPlayPaths() {
        String path = PersonSettings.getInstance().getCustomBgUri();
        int index = PersonSettings.getInstance().getBgIndex();
        // A custom background is reset to index 0 with no URI only when all three conditions hold:
        // a URI is stored, its file no longer exists, and the stored index is 5. A missing file
        // with any other index is left alone.
        if (path != null && !WallpaperUtils.fileExists(Uri.parse(path)) && index == 5) {
            PersonSettings.getInstance().setBgIndex(0);
            PersonSettings.getInstance().setCustomBgUri(null);
        }

        path = PersonSettings.getInstance().getCustomCoverUri();
        index = PersonSettings.getInstance().getCoverIndex();
        // Same rule for the custom cover, checked separately, so one can be reset while the other
        // is kept.
        if (path != null && !WallpaperUtils.fileExists(Uri.parse(path)) && index == 5) {
            PersonSettings.getInstance().setCoverIndex(0);
            PersonSettings.getInstance().setCustomCoverUri(null);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG , " onConfigurationChanged in application");
        // Reapplies the chosen locale to the shared appContext after a system configuration
        // change, which would otherwise bring back the system locale.
        LanguageUtils.updateLocale(appContext, newConfig.locale);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // 进程判断
        String curProcessName = null;
        try {
            // Any exception while reading the process name is only printed, and startup then
            // continues as in the main process. A null name, from an empty process list or no
            // matching PID, does the same.
            curProcessName = getProcessName(this);
            Log.i(TAG, "onCreate: processName : " + curProcessName);
            // The match ignores case. Returning here skips every later step, so instance, the DAOs
            // and bitmapCache are never set up in that process.
            if (curProcessName != null && curProcessName.equalsIgnoreCase("com.telrizo.music:channel")){
                Log.i(TAG, "onCreate: umeng process , return !!");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set only after the process check, so it stays null in the excluded process.
        instance = this;
        LanguageUtils.applyLocale(appContext);
        // 获得设备信息
        DeviceManager.getInstance().detectDevice();
        logPackageVersion(this);

        // NotificationChannel exists only from API 26, which is why the method is marked
        // @TargetApi(26) and guarded here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2();
        }

        String channelID = CommonUtil.getMapKey(this, "LocalChannelID");
        Log.i(TAG , "onCreate , channel Id : " + channelID);
        // The flag starts false and is only ever set to true here, and the match ignores case.
        if (channelID != null && channelID.equalsIgnoreCase("GooglePlay")){
            googlePlay = true;
        }
        // Umeng is initialised and push registration is started only for channels that needUmPush
        // accepts. For the others, no Umeng call is made anywhere in onCreate.
        if (needUmPush(channelID)){
            // 初始化Umeng参数
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", "FiiOMusic", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

            UMConfigure.setEncryptEnabled(true);
            UMConfigure.setLogEnabled(false);
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);

            PushAgent mPushAgent = PushAgent.getInstance(this);
            // Registration runs asynchronously; its result reaches PushRegisterCallback, which
            // only logs it.
            mPushAgent.register(new PushRegisterCallback(this));
        }

        new SongQuery();
        // Opens this package's greenDAO database and a write session. It has to run before any
        // BaseDao subclass, such as EqualizerValueService, is used.
        BaseDao.init(FiiOApplication.this);
        // A separate BaseDao class from the equalizer package with its own init. It must run
        // before EqualizerDao on the next line seeds its default presets.
        app.equalizer.dao.BaseDao.init(FiiOApplication.this);
        new EqualizerDao().ensureDefaultPresets();
        // An eighth of the heap, counted in kilobytes, for the blurred cover bitmaps.
        bitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are counted in kilobytes to match the capacity. Example: on a 256 MB heap
                // the capacity is 262144 / 8 = 32768 KB, and a 1000×1000 ARGB_8888 bitmap weighs
                // 4,000,000 / 1024 = 3906 KB, so about eight such bitmaps fit before the least
                // recently used one is evicted.
                return bitmap.getByteCount() / 1024;
            }
        };
        // Runs after the databases are opened and before the first screen reads the background and
        // cover settings.
        clearInvalidPlayPaths();

        hideNavigationIfNeeded();
    }

    public static void resetUsbState() {
        usbAudioEnabled = false;
        usbBitDepth = 0;
        // Reset uses empty strings, so the name and status getters return non-null after a reset.
        // Before either setter has run, they return null.
        usbDeviceName = "";
        usbStatus = "";
        DeviceManager.getInstance().updateRenderStatus(RouteStatus.UsbAudio, usbAudioEnabled);
    }

    public static void setUsbState(boolean usbAudiodEnable, int bitDepth, String deviceName, String status) {
        usbAudioEnabled = usbAudiodEnable;
        usbBitDepth = bitDepth;
        usbDeviceName = deviceName;
        usbStatus = status;
        // The fields are written first so that DeviceManager, and anything it notifies, already
        // sees the new values through the static getters.
        DeviceManager.getInstance().updateRenderStatus(RouteStatus.UsbAudio, usbAudioEnabled);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        terminated = true;
    }

    private void logPackageVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            Log.i(TAG, "Packet VersionName : " + packageInfo.versionName + " | VersionCode : " + packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean terminated = true;
    public static boolean engineReady = false;
    public static boolean googlePlay = false;

    private static FiiOApplication instance;

    public static boolean lhdcMode = false;

    public static void setLhdcMode(boolean mode) {
        Log.e(TAG, "setIsLhdcMode: "+mode );
        lhdcMode = mode;
        DeviceManager.getInstance().updateRenderStatus(RouteStatus.Hwa, lhdcMode);
        // needsRestart is cleared right after the broadcast, so each request set on LhdcManager
        // produces exactly one broadcast even if the mode is set again.
        if(LhdcManager.getInstance().needsRestart){
            Intent intent = new Intent("com.telrizo.musicalone.player.brocast");
            intent.putExtra("update", "update memory play");
            // Depends on appContext, which is only set in onCreate. Calling this before onCreate
            // fails with a NullPointerException.
            getAppContext().sendBroadcast(intent);
            LhdcManager.getInstance().needsRestart = false;
        }
    }
    private DlnaController dlnaController;

    public static Context getAppContext() {
        return appContext;
    }

    // 获取当前应用的进程名
    private String getProcessName(Context cxt) {
        // Finds the running-process entry whose PID matches this process. It returns null when the
        // system returns no list or when no entry with that PID has a name.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = mActivityManager.getRunningAppProcesses();
        if (runningAppProcessInfos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo :runningAppProcessInfos) {
            if (procInfo.pid == pid) {
                String processName = procInfo.processName;
                if (processName != null) {
                    return processName;
                }
            }
        }
        return null;
    }
}
