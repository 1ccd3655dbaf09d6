package com.telrizo.lhdc;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts, restarts and stops LhdcService and keeps its status. STATUS_STARTING lasts from
 * startService until the service has attached to the player (STATUS_RUNNING); the service's
 * onDestroy sets STATUS_STOP.
 */
public class LhdcManager {
    private static final String TAG = LhdcManager.class.getSimpleName();
    private static LhdcManager instance;

    /**
     * Set by the service's start flag 2; FiiOApplication.setLhdcMode then asks once for the
     * memory-play update and clears it.
     */
    public boolean needsRestart = false;
    private volatile StatusLhdcService serviceStatus = StatusLhdcService.STATUS_STOP;
    /** Gain in dB the player applies to PCM sent over LHDC; 0 leaves the level as it is. */
    private final float gain = 0f;

    public enum StatusLhdcService {
        STATUS_STARTING,
        STATUS_RUNNING,
        STATUS_STOP
    }

    private LhdcManager() {
    }

    public static synchronized LhdcManager getInstance() {
        if (instance == null) {
            instance = new LhdcManager();
        }
        return instance;
    }

    /**
     * Running from startService until the service is destroyed.
     */
    public static boolean isServiceRunning(Context context) {
        return getInstance().getServiceStatus() != StatusLhdcService.STATUS_STOP;
    }

    public StatusLhdcService getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(StatusLhdcService status) {
        Log.i(TAG, "setServiceStatus: " + status);
        this.serviceStatus = status;
    }

    public float getGain() {
        return gain;
    }

    /**
     * needsRestart starts the service with flag 2, so that the player's memory play is refreshed
     * once the LHDC device is in use.
     */
    public void startService(Context context, boolean needsRestart) {
        setServiceStatus(StatusLhdcService.STATUS_STARTING);
        Intent intent = new Intent(context, LhdcService.class);
        if (needsRestart) {
            intent.putExtra("flag", 2);
        }
        context.startService(intent);
    }

    /**
     * Flag 8: the running service routes the player to LHDC again and asks for the device.
     */
    public void restartService(Context context) {
        Intent intent = new Intent(context, LhdcService.class);
        intent.putExtra("flag", 8);
        context.startService(intent);
    }

    public void forceStopService(Context context) {
        context.stopService(new Intent(context, LhdcService.class));
    }
}
