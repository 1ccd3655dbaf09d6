package com.geniusgithub.mediaplayer.dlna.control;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.geniusgithub.mediaplayer.dlna.control.model.BroadcastFactory;

import org.cybergarage.upnp.Device;

import java.io.File;

/**
 * Stand-in for the DLNA control-point library's controller (not served by any registry; minified
 * names kept as the callers use them). Plain: there is no network discovery. A search finds one
 * media server, whose content is the folder named by the system property
 * "com.telrizo.dlna.folder" (default: the device's Music folder). Server status: 0 stopped, 1
 * started, 2 starting; each change is broadcast to BroadcastFactory listeners, and a found server
 * is announced with "com.geniusgithub.allshare.add_dms_device".
 */
public class DlnaController {
    public static final String SETTING_FOLDER = "com.telrizo.dlna.folder";
    public static final String ACTION_ADD_DEVICE = "com.geniusgithub.allshare.add_dms_device";

    private static DlnaController instance;
    private final Context context;
    private final DMSDeviceManager deviceManager = new DMSDeviceManager();
    private int serverStatus = 0;

    public interface DlnaListener {
        void onEngineCreate();

        void onEngineRestart();

        void onEngineDestory();
    }

    private DlnaController(Context context) {
        this.context = context;
    }

    public static synchronized DlnaController getInstance(Context context) {
        if (instance == null) {
            instance = new DlnaController(context.getApplicationContext());
        }
        return instance;
    }

    public int getServerStatus() {
        return serverStatus;
    }

    /**
     * The address of the server found: the path of the folder it serves.
     */
    public String getServerAddress() {
        return getFolder();
    }

    public DMSDeviceManager i() {
        return deviceManager;
    }

    /**
     * Starts the search. The one server is found at once and announced by broadcast (again when
     * it is already known).
     */
    public void k() {
        setStatus(2);
        String folder = getFolder();
        deviceManager.add(new Device(new File(folder).getName(), folder));
        context.sendBroadcast(new Intent(ACTION_ADD_DEVICE));
        setStatus(1);
    }

    /**
     * Resets the search: the servers found are forgotten and a new search starts.
     */
    public void j() {
        deviceManager.clear();
        k();
    }

    public void release() {
        deviceManager.clear();
        setStatus(0);
    }

    private void setStatus(int status) {
        serverStatus = status;
        Intent intent = new Intent(BroadcastFactory.ACTION_STATUS);
        intent.putExtra(BroadcastFactory.EXTRA_STATUS, status);
        context.sendBroadcast(intent);
    }

    private static String getFolder() {
        return System.getProperty(SETTING_FOLDER,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath());
    }
}
