/*
 * Sets up a recognised player: it chooses a route renderer by model, then writes bundled library
 * files for X series players. M11, M11 Pro and M15 get a HeadsetRouteRenderer. The other models
 * get an XSeriesRouteRenderer plus a ScreenOffManager, whose timer is driven by start and release.
 * Files listed under the lib asset folder are written into the app's private files directory,
 * gated by a stored version number compared against the bundled one. Every sample rate is reported
 * as supported.
 */
package com.telrizo.product;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.product.power.ScreenOffManager;
import com.telrizo.product.render.HeadsetRouteRenderer;
import com.telrizo.product.render.XSeriesRouteRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FiioDevice extends BaseDevice {
    private static final String TAG = "FiioDevice";
    /**
     * Created only for X series models, so start and release do nothing on the M models.
     */
    private ScreenOffManager helper;

    private int selectedIndex = -1;

    private FiioDeviceEnum deviceEnum;


    public FiioDevice(String manufacturer, String deviceName) {
        super(manufacturer, deviceName);
        // find maps an unknown name to M11, but DeviceManager only builds this class for names the
        // enum contains.
        deviceEnum = FiioDeviceEnum.find(deviceName);

        Log.i(TAG, "FiiODevice: device : " + deviceEnum + " deviceName : " + deviceName);

        // M11 is matched case-insensitively by name, while M11 Pro is matched through the enum
        // value.
        if (deviceName.equalsIgnoreCase(FiioDeviceEnum.M11.getDevice()) || deviceEnum.equals(FiioDeviceEnum.M11PRO)) {
            render = new HeadsetRouteRenderer(this);
        } else if (deviceName.equalsIgnoreCase(FiioDeviceEnum.M15.getDevice())) {
            render = new HeadsetRouteRenderer(this);
        } else {
            render = new XSeriesRouteRenderer(this);
            helper = new ScreenOffManager();
        }

        loadVersionName();
        // Runs after the renderer is chosen, and acts only for X7, X7II, X5 and X5III.
        copyAssetsIfNeeded();
    }

    /**
     * Opens lib/<fileName> from the app's assets; an IOException while opening is logged and
     * swallowed.
     */
    private void copyAsset(Context context, String fileName, File targetFile) {
        try {
            InputStream in = context.getAssets().open("lib" + File.separator + fileName);
            copyStream(in, targetFile.getPath());
        } catch (IOException e) {
            Log.d("Tag", "copyFileFromAssets IOException-" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Queries this app's package info; a missing package is printed and ignored.
     */
    private void loadVersionName() {
        PackageManager manager = FiiOApplication.getAppContext().getPackageManager();
        String pkgName = FiiOApplication.getAppContext().getPackageName();
        try {
            PackageInfo info = manager.getPackageInfo(pkgName, 0);
            String versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String[] getIntentActions() {
        // Adds a LINEOUT_PLUG broadcast and the app's DSD S/PDIF action to the two actions
        // GenericDevice listens for.
        return new String[]{
                "android.intent.action.HEADSET_PLUG"
                , "android.media.AUDIO_BECOMING_NOISY"
                , "com.telrizo.music.dsd_format_spdif"
                , "android.intent.action.LINEOUT_PLUG"};
    }

    @Override
    public boolean isSampleRateSupported(int sampleRate) {
        // Always true, so the shared sampleRateSupported table is never consulted for these
        // models.
        return true;
    }

    public void release() {
        if (helper != null)
            helper.cancelTimer();
    }

    public FiioDeviceEnum getDeviceEnum() {
        return deviceEnum;
    }

    public void copyAssetsIfNeeded() {
        if (deviceName.equals(FiioDeviceEnum.X7.getDevice()) || deviceName.equals(FiioDeviceEnum.X7II.getDevice())
                || deviceName.equals(FiioDeviceEnum.X5.getDevice()) || deviceName.equals(FiioDeviceEnum.X5III.getDevice())) {
            Context context = FiiOApplication.getAppContext();
            File destDir = context.getFilesDir();
            PreferenceStore helper = PreferenceStore.getInstance("com.telrizo.music.lib");
            //the version of the currently installed library
            int currentVersion = helper.getInt("lib_version", 0);
            try {
                //the version of the bundled library
                int newVersion = 4;
                // Example: a stored version of 0 or 3, compared against bundled version 4, sets
                // needOverwrite to true.
                boolean needOverwrite = newVersion != currentVersion;
                // Lists the file names directly under the lib asset folder; an IOException here
                // abandons the whole copy loop.
                String[] files = context.getAssets().list("lib");
                for (String fileName : files) {
                    // The target keeps the asset's file name inside getFilesDir().
                    File targetFile = new File(destDir + File.separator + fileName);
                    if (targetFile.exists())
                        targetFile.delete();
                    if (!targetFile.exists() || needOverwrite) {
                        copyAsset(context, fileName, targetFile);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void start() {
        if (helper != null) helper.restartTimer();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Copies in 1 KB chunks until read() returns -1. Exceptions are printed and swallowed, and a
     * copy that fails leaves no file behind.
     */
    private static void copyStream(InputStream input, String targetFilePath) {
        try (InputStream in = input;
             FileOutputStream output = new FileOutputStream(new File(targetFilePath))) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            input.close();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            new File(targetFilePath).delete();
        }

    }

}
