/*
 * Unlocks a debug mode after ten taps and provides a helper that writes numbered lines to
 * scanned.log in the app's external debug folder. The folder path is resolved once in the
 * constructor. When no folder is available, logging only advances the line counter. Toasts reuse
 * one Toast object, so a new message replaces the one on screen.
 */
package com.telrizo.product;

import android.util.Log;
import android.widget.Toast;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.util.CommonUtil;

import java.io.File;

public class DebugUtil {
    private static final String TAG = "DebugUtil";
    private String logDir;
    private Toast toast;
    private int clicksLeft = 10;
    private boolean debugMode = false;

    private int logLineCount = 0;


    public DebugUtil() {
        if (FiiOApplication.getAppContext() != null && FiiOApplication.getAppContext().getExternalFilesDir("debug") != null)
            logDir = FiiOApplication.getAppContext().getExternalFilesDir("debug").getAbsolutePath();
        Log.i(TAG, "DebugUtil: " + logDir);
    }

    private void deleteLogFile() {
        if (logDir == null) return;
        File file = new File(logDir + File.separator + "scanned.log");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Example: starting from 10, taps one to four stay silent, taps five to nine toast 5 down to 1
     * remaining, the tenth enables debug mode, and later taps change nothing.
     */
    public void countClick() {
        if (clicksLeft > 0) {
            --clicksLeft;
            if (clicksLeft > 0 && clicksLeft <= 5) {
                showToast("click more " + clicksLeft + " time to enter debug mode");
            }
            if (clicksLeft == 0) {
                showToast("debug mode !");
                debugMode = true;
            }
        }
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(FiiOApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void log(String content) {
        // Every 50 calls, scanned.log is deleted and numbering restarts at 0, so the written line
        // numbers run from 0 to 49 before each reset.
        if (logLineCount == 50) {
            deleteLogFile();
            logLineCount = 0;
        }

        if (logDir != null) {
            CommonUtil.createFileWithBytesAndAbsolutePath(logDir + File.separator + "scanned.log",
                    (logLineCount + " : " + content + "\n").getBytes());
        }

        // The counter advances even when logDir is null, so the 50-call reset still happens on
        // schedule.
        ++logLineCount;
    }

}
