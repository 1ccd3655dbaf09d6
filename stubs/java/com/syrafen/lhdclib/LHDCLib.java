package com.syrafen.lhdclib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the LHDC SDK's library (Savitech LHDC SDK, not served by any registry): a plain
 * device stand-in. One LHDC receiver counts as connected: once a callback is set the library
 * reports it Connected; openSession opens a session (SessionOpened), queryDeviceInfo reports the
 * device (DeviceInfoUpdated), startStream starts a stream (StreamStarted) that asks for PCM with
 * RequestData events every 20 ms at the configured rate and accepts what writeStream hands over;
 * getVolume and setVolume answer with VolumeUpdated. Events reach the callbacks one at a time on
 * the library's own thread.
 */
public class LHDCLib {
    private static final String TAG = "LHDCLib";
    private static final int REQUEST_INTERVAL_MS = 20;
    private static LHDCLib sharedLib;

    public enum Events {
        StatusChanged, DeviceInfoUpdated, VolumeUpdated, ButtonNotify, ProgressPercentage, RequestData,
        StartTryConnectToLHDCDevice
    }

    public enum Keys {
        BTDevice, StreamState, VolumeValue, ButtonCode, ProgressValue, DataSize
    }

    public enum LHDCStatus {
        Disconnected, Connected, SessionOpened, StreamStarted
    }

    public interface LHDCLibEventNotify {
        void StreamEventNotify(Events events, Bundle data);
    }

    public volatile LHDCStatus status = LHDCStatus.Disconnected;
    private final LHDCDevice device = new LHDCDevice("LHDC receiver", "00:00:00:00:00:00");
    private final CopyOnWriteArrayList<LHDCLibEventNotify> callbacks = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "LHDCLib");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> stream;
    private int volume = 8;
    private volatile long streamedBytes;

    public static synchronized void init(Context context) {
        if (sharedLib == null) {
            sharedLib = new LHDCLib();
        }
    }

    public static synchronized LHDCLib sharedLib() {
        return sharedLib;
    }

    public synchronized void setEventCallback(LHDCLibEventNotify callback) {
        callbacks.addIfAbsent(callback);
        if (status == LHDCStatus.Disconnected) {
            status = LHDCStatus.Connected;
        }
        notifyStatus(status);
    }

    public void removeEventCallback(LHDCLibEventNotify callback) {
        callbacks.remove(callback);
    }

    public synchronized void openSession(String appId) {
        if (status != LHDCStatus.Connected) {
            return;
        }
        Log.i(TAG, "openSession: " + appId);
        device.sessionOpened = true;
        status = LHDCStatus.SessionOpened;
        notifyStatus(status);
    }

    public synchronized void closeSession() {
        stopStream();
        if (device.sessionOpened) {
            device.sessionOpened = false;
            status = LHDCStatus.Connected;
        }
    }

    public void queryDeviceInfo() {
        if (status == LHDCStatus.Disconnected) {
            return;
        }
        Bundle data = new Bundle();
        data.putParcelable(Keys.BTDevice.toString(), device);
        post(Events.DeviceInfoUpdated, data);
    }

    public synchronized void getVolume() {
        notifyVolume();
    }

    public synchronized void setVolume(int volume) {
        this.volume = volume;
        notifyVolume();
    }

    /**
     * The stream asks for REQUEST_INTERVAL_MS of PCM in the configured format with each RequestData.
     */
    public synchronized void startStream(LHDCConf conf) {
        if (!device.sessionOpened || conf == null) {
            return;
        }
        if (stream != null) {
            stream.cancel(false);
        }
        final int dataSize = conf.SampleRate * conf.Channels * (conf.BitsPerSample / 8) * REQUEST_INTERVAL_MS / 1000;
        Log.i(TAG, "startStream: " + conf.SampleRate + " Hz, " + conf.Channels + " ch, " + conf.BitsPerSample + " bit");
        status = LHDCStatus.StreamStarted;
        notifyStatus(status);
        stream = worker.scheduleAtFixedRate(() -> {
            Bundle data = new Bundle();
            data.putInt(Keys.DataSize.toString(), dataSize);
            deliver(Events.RequestData, data);
        }, REQUEST_INTERVAL_MS, REQUEST_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopStream() {
        if (stream != null) {
            stream.cancel(false);
            stream = null;
        }
        if (status == LHDCStatus.StreamStarted) {
            status = LHDCStatus.SessionOpened;
        }
    }

    /**
     * The receiver takes all it is given.
     */
    public int writeStream(byte[] buffer, int length) {
        streamedBytes += length;
        return length;
    }

    /**
     * The bytes of PCM the receiver has taken since the library was created.
     */
    public long getStreamedBytes() {
        return streamedBytes;
    }

    /**
     * Ends the binding to the receiver's manager: the device is gone and the next init makes a new
     * library.
     */
    private void unbindSaviMgrService() {
        synchronized (LHDCLib.class) {
            stopStream();
            device.sessionOpened = false;
            status = LHDCStatus.Disconnected;
            worker.shutdown();
            if (sharedLib == this) {
                sharedLib = null;
            }
        }
    }

    private void notifyStatus(LHDCStatus state) {
        Bundle data = new Bundle();
        data.putParcelable(Keys.BTDevice.toString(), device);
        data.putSerializable(Keys.StreamState.toString(), state);
        post(Events.StatusChanged, data);
    }

    private void notifyVolume() {
        Bundle data = new Bundle();
        data.putInt(Keys.VolumeValue.toString(), volume);
        post(Events.VolumeUpdated, data);
    }

    private void post(final Events event, final Bundle data) {
        if (!worker.isShutdown()) {
            worker.execute(() -> deliver(event, data));
        }
    }

    private void deliver(Events event, Bundle data) {
        for (LHDCLibEventNotify callback : callbacks) {
            try {
                callback.StreamEventNotify(event, data);
            } catch (RuntimeException e) {
                Log.e(TAG, "deliver " + event + ": " + e);
            }
        }
    }
}
