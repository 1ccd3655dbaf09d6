/*
 * Bridges the app's media player to an LHDC Bluetooth device: whenever the library asks for data,
 * audio is read from the player and written into the library stream. Library events arrive in
 * StreamEventNotify, which tracks connection state, opens a session on connect and queries device
 * info once it opens. It forwards button, progress, volume and device changes to listeners through
 * dispatchEvent on a background handler thread. play, pause and resume act only when the current
 * device has an open session. The library callback and most control methods synchronize on the
 * service instance, so those do not interleave.
 */
package com.telrizo.lhdc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import com.example.root.checkappmusic.FiioMediaPlayer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.product.DeviceManager;
import com.syrafen.lhdclib.LHDCConf;
import com.syrafen.lhdclib.LHDCDevice;
import com.syrafen.lhdclib.LHDCLib;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class LhdcService extends Service implements LHDCLib.LHDCLibEventNotify, PlayerControl {
    /**
     * Returned by every onBind; the binder class declares no methods, so clients get only the
     * binding itself.
     */
    public IBinder binder = new LhdcService.LocalBinder();
    private static final String TAG = LhdcService.class.getSimpleName();
    private MediaPlayerService mediaPlayerService = null;
    private FiioMediaPlayer fiioPlayer = null;
    private LHDCLib lhdcLib = null;
    private LHDCConf conf;
    private HandlerThread playbackThread = null;
    private Handler playbackHandler = null;
    private LHDCDevice device = null;
    /**
     * Last volume reported by VolumeUpdated, copied into the bundle dispatched to listeners.
     */
    private int volume = 0;
    /**
     * playing decides whether RequestData supplies audio at all; paused keeps that path but makes
     * it sleep instead of reading from the player.
     */
    private boolean paused = false;
    private boolean playing = false;
    private int timeout = 10 * 60;
    /**
     * Package-visible so EventDispatcher can iterate it; copy-on-write, so an iteration on the
     * playback thread is not disturbed by adds or removes from other threads.
     */
    CopyOnWriteArrayList<EventCallback> listeners = new CopyOnWriteArrayList<>();
    private MediaStoreObserver observer = null;
    private Array sampleArray = null;
    /**
     * Reused across RequestData callbacks and reallocated only when the requested size changes,
     * e.g. 4096 then 4096 keeps one array, while a switch to 2048 allocates a new one.
     */
    private byte[] buffer = null;
    /**
     * Last state handled in StatusChanged; because it starts as Disconnected, an initial
     * Disconnected report returns early and is not handled.
     */
    private LHDCLib.LHDCStatus streamStatus = LHDCLib.LHDCStatus.Disconnected;

    /**
     * Flags are set before the stream starts, so the first RequestData after startStream already
     * reads from the player; startStream takes the same lock again, which Java allows.
     */
    private void playMedia(int sampleRate) {
        Log.i(TAG, "playMedia: sampleRate : " + sampleRate);
        synchronized (this) {
            playing = true;
            paused = false;
            startStream(sampleRate);
        }
    }

    /**
     * Calls a non-public library method by reflection with access checks disabled; any failure is
     * only printed, so teardown in onDestroy carries on.
     */
    private void unbindSaviService() {
        Method method = null;
        try {
            method = LHDCLib.class.getDeclaredMethod("unbindSaviMgrService", new Class[0]);
            method.setAccessible(true);
            method.invoke(lhdcLib);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every library callback under the service lock. Each case reads its value with the
     * library's key name and, where listeners need it, repackages it under a local key and posts
     * it with no delay.
     */
    @Override
    public void StreamEventNotify(LHDCLib.Events events, Bundle data) {
        synchronized (this) {
            switch (events) {
                case ButtonNotify:
                    int code = data.getInt(LHDCLib.Keys.ButtonCode.toString());
                    Bundle data3 = new Bundle();
                    data3.putInt("Button", code);
                    dispatchEvent(4110, data3, 0);
                    break;
                case ProgressPercentage:
                    int value = data.getInt(LHDCLib.Keys.ProgressValue.toString());
                    Bundle bundle = new Bundle();
                    bundle.putInt("fwupdateProgress", value);
                    dispatchEvent(4109, bundle, 0);
                    break;
                case VolumeUpdated:
                    // The field is updated before dispatch, so listeners and this service see the
                    // same value.
                    volume = data.getInt(LHDCLib.Keys.VolumeValue.toString());
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("volume", volume);
                    dispatchEvent(4099, bundle1, 0);
                    break;
                case StatusChanged:
                    LHDCDevice device1 = data.getParcelable(LHDCLib.Keys.BTDevice.toString());
                    LHDCLib.LHDCStatus state = (LHDCLib.LHDCStatus) data.getSerializable(LHDCLib.Keys.StreamState.toString());
                    // A StatusChanged without a state is ignored and streamStatus stays as it was.
                    if (state == null) break;
                    // Repeated states are skipped, e.g. two Connected reports in a row open the
                    // session only once.
                    if (streamStatus == state) {
                        return;
                    }
                    switch (state) {
                        case Connected:
                            Log.e(TAG, "StreamEventNotify: Connected");
                            // A Connected report without a device keeps the current device and
                            // opens nothing, but the new state is still recorded below.
                            if (device1 != null) {
                                device = device1;
                                if (lhdcLib != null) {
                                    // When the library later reports SessionOpened, the case below
                                    // queries device info.
                                    lhdcLib.openSession("com.savitech-ic.bt00");
                                }
                            }
                            break;
                        case Disconnected:
                            Log.e(TAG, "StreamEventNotify: Disconnected ----");
                            // Only a disconnect whose device is the same object as the one held
                            // clears it, turns LHDC mode off and sends listeners event 4101 with
                            // decstate false.
                            if (device1 != null && device != null && device == device1) {
                                FiiOApplication.setLhdcMode(false);
                                device = null;
                                Bundle bundle5 = new Bundle();
                                bundle5.putParcelable("lhdcDevice", device1);
                                bundle5.putBoolean("decstate", false);
                                dispatchEvent(4101, bundle5, 0);
                            }
                            break;
                        case StreamStarted:
                            Log.e(TAG, "StreamEventNotify: StreamStarted ----");
                            break;
                        case SessionOpened:
                            Log.e(TAG, "StreamEventNotify: SessionOpened ------------");
                            if (lhdcLib != null) {
                                lhdcLib.queryDeviceInfo();
                            }
                            break;
                    }
                    // Recorded for every state that reaches here, including states with no case
                    // above.
                    streamStatus = state;
                    break;
                case DeviceInfoUpdated:
                    Log.i(TAG, "StreamEventNotify: DeviceInfoUpdated");
                    LHDCDevice dev2 = (LHDCDevice) data.getParcelable(LHDCLib.Keys.BTDevice.toString());
                    if (dev2 != null) {
                        device = dev2;
                        Log.i(TAG, "StreamEventNotify: DeviceInfoUpdated : " + device);
                        // The session is opened only if the library is not already in
                        // SessionOpened, so device info arriving after the session is up does not
                        // open it again.
                        if (lhdcLib != null && lhdcLib.status != LHDCLib.LHDCStatus.SessionOpened) {
                            lhdcLib.openSession("com.savitech-ic.bt00");
                        }

                        Bundle bundle5 = new Bundle();
                        bundle5.putParcelable("lhdcDevice", dev2);
                        bundle5.putBoolean("decstate", true);
                        // decstate true makes dispatchEvent switch LHDC mode on before listeners
                        // are called.
                        dispatchEvent(4101, bundle5, 0);
                    }
                    break;
                case RequestData:
                    // Requests are answered only while playing with an attached player; otherwise
                    // nothing is written.
                    if (playing && fiioPlayer != null) {
                        int dataSize = data.getInt(LHDCLib.Keys.DataSize.toString());
                        if (buffer == null || buffer.length != dataSize) {
                            Log.i(TAG, "StreamEventNotify: new request buffer -- - ");
                            buffer = new byte[dataSize];
                        }
                        if (!paused) {
                            // Reads up to dataSize bytes into the shared buffer; a positive count
                            // is written to the stream, -1 ends playback through stopMedia, and 0
                            // or other negatives write nothing.
                            int len = fiioPlayer.lhdcRead(buffer, 0, dataSize);
                            if (lhdcLib != null) {
                                if (len > 0) {
                                    lhdcLib.writeStream(buffer, len);
                                }

                                if (len == -1) {
                                    stopMedia();
                                }
                            }
                        } else {
                            // While paused nothing is written and the callback sleeps 100 ms
                            // before returning, still holding the service lock.
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case StartTryConnectToLHDCDevice:
                    Log.i(TAG, "StreamEventNotify: StartTryConnectToLHDCDevice");
                    break;


            }
        }
    }

    /**
     * Builds a new config: 44100 and 48000 pass through, any other rate becomes 44100, e.g. 96000
     * gives 44100; channels are always 2, bits 16 and data rate 500. Requires lhdcLib from
     * onCreate. After the library stream starts, the player is told to start feeding data and the
     * open status is broadcast.
     */
    public void startStream(int sampleRate) {
        synchronized (this) {
            Log.i(TAG, "start: lhdc status : " + lhdcLib.status);
            conf = new LHDCConf();
            if (sampleRate == 44100 || sampleRate == 48000) {
                conf.SampleRate = sampleRate;
            } else if (sampleRate >= 44100 * 64) {
                conf.SampleRate = 44100;
            } else {
                conf.SampleRate = 44100;
            }
            conf.Channels = 2;
            conf.BitsPerSample = 16;
            conf.DataRate = 500;
            // conf is kept so resume can restart the stream with these same settings.
            lhdcLib.startStream(conf);
            Log.i(TAG, "start: start stream ---  , sampleRate: " + conf.SampleRate);
            if (fiioPlayer != null) {
                fiioPlayer.lhdcPlay();
            }
            sendAptxBroadcast(true);
        }
    }

    @Override
    public boolean isReady() {
        // With no device this returns false without logging; otherwise it also needs an open
        // session and a running status in the manager.
        if (device == null) {
            return false;
        }
        boolean isOpen = device.isSessionOpened();
        Log.i(TAG, "lhdc dev isSessionOpened: " + isOpen + " status : " + LhdcManager.getInstance().getServiceStatus());
        return isOpen && LhdcManager.getInstance().getServiceStatus() == LhdcManager.StatusLhdcService.STATUS_RUNNING;
    }

    /**
     * The result is handled in the DeviceInfoUpdated case, which may open the session and notifies
     * listeners with event 4101.
     */
    public void getDeviceInfo() {
        synchronized (this) {
            if (lhdcLib != null) {
                lhdcLib.queryDeviceInfo();
            } else {
                Log.i(TAG, "getDeviceInfo: lhdc lib is null");
            }
        }
    }

    /**
     * The reply is handled in VolumeUpdated, which stores and dispatches it; nothing happens once
     * the library is gone.
     */
    public void getVolume() {
        synchronized (this) {
            if (lhdcLib != null) {
                lhdcLib.getVolume();
            }
        }

    }


    /**
     * Clearing both flags makes later RequestData callbacks supply nothing; the player is then
     * told that LHDC output completed. Also called from RequestData at end of data, where the lock
     * is already held. Requires lhdcLib to be non-null.
     */
    public void stopMedia() {
        Log.i(TAG, "stopMedia");
        synchronized (this) {
            playing = false;
            paused = false;
            lhdcLib.stopStream();
            if (fiioPlayer != null) {
                fiioPlayer.sendLhdcCompleteMessage();
            }
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Setup order matters: the playback thread comes last, and until its handler exists
     * dispatchEvent drops every event.
     */
    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate: ");
        // 8.0 需要用通知栏显示前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) FiiOApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID_STRING", "LHDC", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "CHANNEL_ID_STRING").build();
            // onDestroy removes this notification through stopForeground(true).
            startForeground(24579, notification);
        }
        // With no player service yet, fiioPlayer stays null, so RequestData supplies nothing,
        // resume only logs and the manager status is not set to running here.
        attachMediaPlayer(FiiOApplication.getMediaPlayerService());
        if (observer == null) {
            observer = new LhdcService.MediaStoreObserver(new Handler(getMainLooper()));
        }
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
        LHDCLib.init(FiiOApplication.getAppContext());
        lhdcLib = LHDCLib.sharedLib();
        lhdcLib.setEventCallback(this);
        playbackThread = new HandlerThread("PlayBackground");
        if (playbackThread != null) {
            playbackThread.start();
            playbackHandler = new Handler(playbackThread.getLooper());
        }
    }

    /**
     * Returns routing to the player service and detaches from it, quits the playback thread
     * (pending dispatches are discarded by quit), then closes the session, stops the stream,
     * removes the callback and unbinds the library before marking the manager stopped.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy LhdcService --->");
        super.onDestroy();
        if (DeviceManager.getInstance().isM15() || DeviceManager.getInstance().isM11Series()) {
            sendAptxBroadcast(false);
        }
        getContentResolver().unregisterContentObserver(observer);
        listeners.clear();
        if (mediaPlayerService != null) {
            // lhdcRouteChange(true) undoes the false passed in attachMediaPlayer and for flag 8.
            mediaPlayerService.lhdcRouteChange(true);
            mediaPlayerService.setLhdcPlayServiceCallback(null);
            mediaPlayerService = null;
            fiioPlayer = null;
        }
        if (playbackThread != null) {
            playbackThread.interrupt();
            playbackThread.quit();
            playbackThread = null;
            playbackHandler = null;
        }
        if (lhdcLib != null) {
            Log.i(TAG, "onDestroy: close the lhdc service >>>>>>>>>");
            lhdcLib.closeSession();
            lhdcLib.stopStream();
            lhdcLib.removeEventCallback(this);
            unbindSaviService();
            // After this, getDeviceInfo, getVolume, resume and RequestData skip the library, while
            // setVolume, stop, startStream and stopMedia require it non-null.
            lhdcLib = null;
        }
        Log.i(TAG, "onDestroy: finish -- set the status stop");
        LhdcManager.getInstance().setServiceStatus(LhdcManager.StatusLhdcService.STATUS_STOP);
        FiiOApplication.setLhdcMode(false);
        stopForeground(true);
    }

    /**
     * The int extra flag picks the action: 1 sets volume if a volume extra is present, 8 routes
     * back to this service and marks it running, 2 marks the manager for restart, 9 stops the
     * service. Any other value, including a missing flag (-1), only queries device info, as 8 and
     * 2 also do. START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: intent : " + intent + "startId : " + startId);
        if (intent != null) {
            int flag = intent.getIntExtra("flag", -1);
            Log.i(TAG, "onStartCommand: flag : " + flag);
            switch (flag) {
                case 1://1:volume
                    int v = intent.getIntExtra("volume", -1);
                    if (v != -1) {
                        setVolume(v);
                    }
                    break;
                case 8: //restart the bluetooth server
                    // Requires mediaPlayerService, which is set only if attachMediaPlayer received
                    // one in onCreate.
                    mediaPlayerService.lhdcRouteChange(false);
                    LhdcManager.getInstance().setServiceStatus(LhdcManager.StatusLhdcService.STATUS_RUNNING);
                    Log.i(TAG, "restartLhdcService: ----- STATUS RUNNING");
                    getDeviceInfo();
                    break;
                case 2:
                    LhdcManager.getInstance().needsRestart = true;
                    getDeviceInfo();
                    break;
                case 9:
                    stopSelf();
                    break;
                default:
                    getDeviceInfo();
                    break;

            }
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Takes the player from the service, registers this service as its LHDC callback, marks the
     * manager running and routes audio here with lhdcRouteChange(false); a null service leaves all
     * of this unset.
     */
    private void attachMediaPlayer(MediaPlayerService service) {
        if (service != null) {
            mediaPlayerService = service;
            fiioPlayer = mediaPlayerService.getfiio();
            mediaPlayerService.setLhdcPlayServiceCallback(this);
            LhdcManager.getInstance().setServiceStatus(LhdcManager.StatusLhdcService.STATUS_RUNNING);
            Log.i(TAG, "initMediaPlayerService: had setup the mediaplayerService");
            mediaPlayerService.lhdcRouteChange(false);
        }

    }

    /**
     * Stops only the library stream: playing and paused stay unchanged and the player gets no
     * completion message, unlike stopMedia.
     */
    @Override
    public void stop() {
        synchronized (this) {
            lhdcLib.stopStream();
        }
    }

    public class LocalBinder extends Binder {
    }

    /**
     * Called on the playback thread with the numeric event code and the bundle built in
     * StreamEventNotify.
     */
    public interface EventCallback {
        void onEvent(int event, Bundle data);
    }


    /**
     * Wraps the event with its own lock in an EventDispatcher and posts it to the playback thread,
     * delayed by ms when positive or at once when zero; every call in this class passes 0. Event
     * 4101 with decstate true turns LHDC mode on here, before listeners run; decstate false leaves
     * the mode to the caller. With no playback handler the event is dropped.
     */
    private void dispatchEvent(int event, Bundle data, int ms) {
        if (playbackHandler != null) {
            Object lock = new Object();
            if (event == 4101) {
                boolean isDecoding = data.getBoolean("decstate");
                if (isDecoding) {
                    FiiOApplication.setLhdcMode(true);
                }
            }
            EventDispatcher dispatcher = new EventDispatcher(this, lock, event, data);
            synchronized (lock) {
                if (playbackHandler != null) {
                    if (ms > 0) {
                        playbackHandler.postDelayed(dispatcher, ms);
                    } else if (ms == 0) {
                        playbackHandler.post(dispatcher);
                    } else {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Restarts the stream with the config saved by the last startStream and resumes the player;
     * before any play conf is null and only failure logs are written. paused is cleared even when
     * that restart fails.
     */
    @Override
    public void resume() {
        Log.i(TAG, "mediaPlayerServiceResume: ");
        if (device != null && device.isSessionOpened()) {
            paused = false;
            if (lhdcLib != null && fiioPlayer != null && conf != null) {
                lhdcLib.startStream(conf);
                fiioPlayer.lhdcResume();
            } else {
                Log.e(TAG, "mediaPlayerServiceResume fail");
                if (lhdcLib == null) {
                    Log.e(TAG, "mediaPlayerServiceResume: lhdclib is null");
                }
                if (fiioPlayer == null) {
                    Log.e(TAG, "mediaPlayerServiceResume: fiiomediaplayer is null");
                }
                if (conf == null) {
                    Log.e(TAG, "mediaPlayerServiceResume: currentConf is null");
                }
            }
        } else {
            Log.e(TAG, "mediaPlayerServicePlay: local dev is null or session is not opened --");
        }
    }


    /**
     * The value goes straight to the library without a range check; requires lhdcLib non-null.
     */
    public void setVolume(int v) {
        synchronized (this) {
            Log.i(TAG, "setVolumn: volume : " + v);
            lhdcLib.setVolume(v);
        }
    }

    /**
     * Streams at the song's stored sample rate, which startStream maps to 44100 or 48000, then
     * requests the device volume so listeners get a fresh VolumeUpdated. A null song returns
     * silently; a device without an open session only logs.
     */
    @Override
    public void play(Song song) {
        if (song == null) return;
        if (device != null && device.isSessionOpened()) {
            playMedia(song.getSong_sample_rate().intValue());
            getVolume();
        } else {
            Log.e(TAG, "mediaPlayerServicePlay: local dev is null or session is not opened --");
        }
    }

    /**
     * Setting paused makes RequestData sleep instead of reading; the player is paused, but the
     * library stream is left running.
     */
    @Override
    public void pause() {
        Log.i(TAG, "mediaPlayerServicePause: ");
        if (device != null && device.isSessionOpened()) {
            paused = true;
            if (fiioPlayer != null) {
                fiioPlayer.lhdcPause();
            }
        } else {
            Log.e(TAG, "mediaPlayerServicePlay: local dev is null or session is not opened --");
        }

    }

    /**
     * Sent with dev_type hwa when a stream starts and hwa-close from onDestroy on the devices
     * checked there.
     */
    private void sendAptxBroadcast(boolean open){
        Intent aptxActionIntern = new Intent("com.android.action.bluetooth_aptx_status_change");
        if (open){
            aptxActionIntern.putExtra("dev_type", "hwa");
        }else{
            aptxActionIntern.putExtra("dev_type", "hwa-close");
        }
        sendBroadcast(aptxActionIntern);
    }

    private class MediaStoreObserver extends ContentObserver {
        public MediaStoreObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {

        }
    }

}
