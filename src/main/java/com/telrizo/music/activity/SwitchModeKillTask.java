/*
 * Runs the delayed step of a system-mode switch, after the receiver has paused playback. It checks
 * again whether switchMode_Android is true; only then does it close the player service, mark the
 * app terminated, finish the ActivityStack activities and kill its own process. Otherwise it does
 * nothing.
 */
package com.telrizo.music.activity;

import android.os.Process;
import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.util.CommonUtil;

class SwitchModeKillTask implements Runnable {
    final NavigationReceiver receiver;

    SwitchModeKillTask(NavigationReceiver navigationReceiver) {
        this.receiver = navigationReceiver;
    }

    @Override
    public void run() {
        // The mode is read when the task runs, not when it was scheduled, so a mode that changes
        // back within the delay leaves the app running.
        boolean switchMode_Android = CommonUtil.switchMode_Android(this.receiver.activity.getApplicationContext());
        Log.i("dbg--", "onReceive: SYSTEM_MODEL_SWITCH  is_Android : " + switchMode_Android);
        if (switchMode_Android) {
            Log.i("dbg--", "onReceive: SYSTEM_MODEL_SWITCH  kill process");
            if (this.receiver.activity.mediaPlayerManager != null) {
                this.receiver.activity.mediaPlayerManager.closeService();
            }
            FiiOApplication.terminated = true;
            ActivityStack.getInstance().finishAll();
            Process.killProcess(Process.myPid());
        }
    }
}
