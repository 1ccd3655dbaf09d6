/*
 * Handles broadcasts for NavigationActivity and works directly on the activity's fields. The
 * actions cover shutdown, system-mode switches, Blinker messages, finished downloads, background
 * and cover changes, playlist and first-scan events, a downloaded update APK, and playback
 * updates. While the activity is paused, cover, music and list updates are only recorded in its
 * isUpdateCover, isUpdateMusic and isUpdateList flags instead of touching views. A system-mode
 * switch pauses playback and leaves the process shutdown to SwitchModeKillTask after a delay.
 */
package com.telrizo.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.dao.UpdateInfoDbManager;
import com.telrizo.music.db.bean.UpdateInfo;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.util.CommonUtil;

import java.util.Objects;

class NavigationReceiver extends BroadcastReceiver {
    final NavigationActivity activity;

    NavigationReceiver(NavigationActivity navigationActivity) {
        this.activity = navigationActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String stringExtra = intent.getStringExtra("update");
        // An "update memory play" extra arriving while isLhdcDetectedRunning is set takes the else
        // branch at the end, which clears that flag and rebuilds the pager. Every other intent is
        // dispatched by action.
        if (stringExtra == null || !this.activity.isLhdcDetectedRunning || !stringExtra.equals("update memory play")) {
            int i = -1;
            UpdateInfo updateInfo = null;
            boolean queueEmpty = false;
            switch (intent.getAction()) {
                case "android.intent.action.ACTION_SHUTDOWN":
                    if (this.activity.mediaPlayerManager != null) {
                        // Playback memory is saved before any shutdown step. The process is killed
                        // only when switchMode_Android reports true; otherwise the app stays
                        // alive.
                        this.activity.mediaPlayerManager.updateMemoryPlay();
                    }
                    if (CommonUtil.switchMode_Android(this.activity.getApplicationContext())) {
                        if (this.activity.mediaPlayerManager != null) {
                            this.activity.mediaPlayerManager.closeService();
                        }
                        FiiOApplication.terminated = true;
                        // The service is closed and the terminated flag set before the activities
                        // finish, because killProcess ends this process and nothing after it runs.
                        ActivityStack.getInstance().finishAll();
                        Process.killProcess(Process.myPid());
                        return;
                    }
                    return;
                case "com.telrizo.music.switch_system_model":
                    if (this.activity.mediaPlayerManager != null) {
                        this.activity.mediaPlayerManager.forcePause();
                    }
                    if (this.activity.mHandler != null) {
                        // Playback pauses at once, while the mode check and kill run 1500 ms later
                        // in SwitchModeKillTask. They are skipped if the activity has no handler.
                        this.activity.mHandler.postDelayed(new SwitchModeKillTask(this), 1500);
                    }
                    return;
                case "com.telrizo.blinker.action":
                    if (intent.getIntExtra("msg", 0) == 1) {
                        this.activity.queryBlinkerRecentData();
                        return;
                    }
                    return;
                case "com.telrizo.downloadFinish":
                    int intExtra = intent.getIntExtra("com.telrizo.downloadType", -1);
                    String stringExtra2 = intent.getStringExtra("com.telrizo.downloadFilePath");
                    int intExtra2 = intent.getIntExtra("com.telrizo.downloadTrack", -1);
                    // Matching works as on the play screen: the same file path, and track -1 for
                    // plain files or the song's track for CUE or SACD. Only download type 0, the
                    // cover, is acted on here.
                    if (this.activity.mediaPlayerManager.getPlayingSong() != null) {
                        if (this.activity.mediaPlayerManager.getPlayingSong().getIs_cue().booleanValue() || this.activity.mediaPlayerManager.getPlayingSong().getIs_sacd().booleanValue()) {
                            i = this.activity.mediaPlayerManager.getPlayingSong().getSong_track().intValue();
                        }
                        if (this.activity.mediaPlayerManager.getPlayingSong().getSong_file_path().equals(stringExtra2) && i == intExtra2) {
                            Log.e("NavigationActivity", "onReceive:  to do");
                            if (intExtra == 0) {
                                // When the activity is paused, the cover update is recorded by
                                // flag rather than applied.
                                if (this.activity.isActivityPause) {
                                    this.activity.isUpdateCover = true;
                                    return;
                                } else {
                                    this.activity.updateDownloadCover();
                                    return;
                                }
                            }
                        }
                        return;
                    }
                    return;
                case "com.telrizo.music.action_update_background":
                    Log.i("dbg-", "onReceive: ACTION_UPDATE_BACKGROUND ");
                    BackgroundManager.applyBackground(this.activity.loadBlurUtils, this.activity.iv_blurView, this.activity.iv_trans);
                    if (this.activity.settingMenuFragment != null) {
                        this.activity.settingMenuFragment.notifyBackground();
                    }
                    if (this.activity.mediaPlayerManager != null) {
                        BackgroundManager.notifyBlur(this.activity, this.activity.iv_blurView, this.activity.mediaPlayerManager.getPlayingSong(), this.activity.mediaPlayerManager.getPlayerFlag());
                        return;
                    }
                    return;
                case "com.telrizo.music.action_update_cover":
                    Log.i("dbg", "onReceive: ACTION_UPDATE_COVER ");
                    if (this.activity.mediaPlayerManager != null) {
                        BackgroundManager.notifyBlur(this.activity, this.activity.iv_blurView, this.activity.mediaPlayerManager.getPlayingSong(), this.activity.mediaPlayerManager.getPlayerFlag());
                    }
                    // Refreshes the blur from the playing song and requeries with the currently
                    // selected flag, flags[flag_index].
                    this.activity.queryData(this.activity.flags[this.activity.flag_index], 500);
                    return;
                case "com.telrizo.music.playlistchange":
                    this.activity.initViewPager();
                    this.activity.queryData(this.activity.FlAG_QUERY, 500);
                    return;
                case "com.telrizo.music.thirdapplication":
                    this.activity.startActivity(new Intent(this.activity, MainPlayActivity.class));
                    return;
                case "com.telrizo.music.downloadapk.success":
                    Log.e("NavigationActivity", "apk 下载完成！更新窗口弹出！");
                    UpdateInfoDbManager updateInfoDbManager = new UpdateInfoDbManager();
                    // The channel ID picks the update APK: FiiOMusic, FiiOMusicX and FiiOMusicM
                    // (any letter case) map to MusicAndroid, MusicAndroidX and MusicAndroidM. Any
                    // other ID leaves updateInfo null and no dialog opens. A null ID breaks out of
                    // the switch and does nothing.
                    String mapKey = CommonUtil.getMapKey(this.activity, "LocalChannelID");
                    if (mapKey != null) {
                        updateInfoDbManager.findByUrl(NavigationActivity.updateBaseUrl() + "/MusicAndroid.apk");
                        if (mapKey.equalsIgnoreCase("FiiOMusic")) {
                            updateInfo = updateInfoDbManager.findByUrl(NavigationActivity.updateBaseUrl() + "/MusicAndroid.apk");
                        } else if (mapKey.equalsIgnoreCase("FiiOMusicX")) {
                            updateInfo = updateInfoDbManager.findByUrl(NavigationActivity.updateBaseUrl() + "/MusicAndroidX.apk");
                        } else if (mapKey.equalsIgnoreCase("FiiOMusicM")) {
                            updateInfo = updateInfoDbManager.findByUrl(NavigationActivity.updateBaseUrl() + "/MusicAndroidM.apk");
                        }
                        if (updateInfo != null) {
                            this.activity.showUpdateInfo(updateInfo);
                            return;
                        }
                        return;
                    }
                    break;
                case "com.telrizo.music.firstscanconfirm":
                    // Memory play starts only when there is no manager, no queue or an empty
                    // queue, so an existing queue is kept. The query runs in every case.
                    if (this.activity.mediaPlayerManager == null || this.activity.mediaPlayerManager.getQueue() == null || this.activity.mediaPlayerManager.getQueue().length <= 0) {
                        queueEmpty = true;
                    }
                    if (queueEmpty) {
                        this.activity.memoryPlay();
                    }
                    this.activity.queryData(this.activity.FlAG_QUERY, 500);
                    return;
                case "com.telrizo.musicalone.player.brocast":
                    if (this.activity.mediaPlayerManager != null) {
                        if (Objects.equals("update music", intent.getStringExtra("update"))) {
                            // Returns early when paused, so the Blinker adapter update at the end
                            // is skipped for this broadcast.
                            if (this.activity.isActivityPause) {
                                this.activity.isUpdateMusic = true;
                                return;
                            } else if (this.activity.mediaPlayerManager.getPlayingSong() != null) {
                                this.activity.updateMusic(false);
                            } else {
                                this.activity.lmh_header_view.notifySongIDSChange(this.activity.getSupportFragmentManager(), null);
                                this.activity.notifyBackgroundChange(null);
                                this.activity.changePlayAnim(this.activity.mediaPlayerManager.getPlayState());
                                this.activity.queryData(this.activity.FlAG_QUERY, 500);
                            }
                        } else if (Objects.equals("update state", intent.getStringExtra("update"))) {
                            if (this.activity.isActivityPause) {
                                this.activity.isUpdateList = true;
                                return;
                            } else {
                                this.activity.updateList();
                            }
                        }
                    }
                    // While a Blinker request is active, the recently played list marks the
                    // playing song with the play state from the Blinker data holder.
                    if (BLinkerControlImpl.getInstant().isRequesting()) {
                        this.activity.mRecentlyAdapter.setPlayingSong(this.activity.playingSong,
                                BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().getPlayState());
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            // The memory-play update consumed here clears the flag, so the next one is dispatched
            // normally.
            this.activity.isLhdcDetectedRunning = false;
            this.activity.initViewPager();
            this.activity.changePlayAnim(this.activity.mediaPlayerManager.getPlayState());
        }
    }
}
