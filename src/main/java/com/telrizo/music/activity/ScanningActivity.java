/*
 * Shows the progress of a media scan that ScanMediaIntentService runs over the paths in the
 * "paths" extra. onCreate registers a scan listener with the service and then starts it. Progress
 * reaches the UI as messages to ScanHandler, which update the status text. On the end message the
 * handler stops the spinner and marks the scan complete. The static SCANNING flag blocks the back
 * key from the start until that end message. A wake lock is acquired on each resume and released
 * in onDestroy, which also sends the first-scan confirmation broadcast if a scan finished.
 */
package com.telrizo.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.image2.BackgroundLoader;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.service.ScanMediaIntentService;
import com.telrizo.music.util.HidenWindowUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class ScanningActivity extends AppCompatActivity {
    private static final int MSG_SCANNING = 2;
    private static final int MSG_SCAN_END = 3;
    private static final int MSG_SCAN_START = 1;
    public static final int MAX_PROGRESS = 100000;
    /**
     * Static, so it is shared across instances; set true just before the service starts and
     * cleared by the end message.
     */
    static boolean SCANNING = false;
    static final String TAG = "ScanningActivity";
    private Animation animation;
    private Button buttonConfirm;
    private ImageView iv_blurView;
    ScanHandler mHandler;
    private boolean isHiden;
    private ImageView iv_trans;
    private BackgroundLoader loadBlurUtils;
    private ImageView iv_scanning;
    MusicScanner musicManager;
    /**
     * Set by the end message; onDestroy sends the confirmation broadcast only when this is true,
     * then resets it.
     */
    private boolean scanComplete = false;
    boolean stopScanMedia = false;
    private TextView scanResult;
    private Toolbar tb_toolbar;
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    boolean isFirstScan = false;
    /**
     * Created when the activity is constructed, before onCreate hands it to the service as its
     * listener.
     */
    private ScanMediaIntentService.ScanListener scanMediaListener = new ScanMediaCallback(this);
    View.OnClickListener scanningListener = new ScanningClickListener(this);

    static class ScanHandler extends Handler {
        ScanningActivity activity;
        /**
         * A weak reference so that queued messages do not keep a finished activity in memory.
         */
        WeakReference<ScanningActivity> activityRef = null;

        public ScanHandler(ScanningActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Refreshes the strong reference from the weak one on every message.
            this.activity = this.activityRef.get();
            switch (msg.what) {
                case ScanningActivity.MSG_SCAN_START:
                    this.activity.scanResult.setText(this.activity.getString(R.string.scaning_please_wait_text));
                    break;
                case ScanningActivity.MSG_SCANNING:
                    // msg.obj carries the boxed count from sendMessage; for example, 42 fills the
                    // first argument of scaning_text as "42".
                    this.activity.scanResult.setText(String.format(this.activity.getString(R.string.scaning_text), new Object[]{String.valueOf(((Integer) msg.obj).intValue())}));
                    break;
                case ScanningActivity.MSG_SCAN_END:
                    // The final count, for example 120, goes into scan_ok_count_text in the same
                    // way.
                    int symbol = ((Integer) msg.obj).intValue();
                    this.activity.scanResult.setText(String.format(this.activity.getString(R.string.scan_ok_count_text), new Object[]{String.valueOf(symbol)}));
                    this.activity.scanResult.setContentDescription("scanning completed");
                    // Clearing the flag lets the back key work again in onKeyDown.
                    ScanningActivity.SCANNING = false;
                    this.activity.scanComplete = true;
                    if (this.activity.iv_scanning != null) {
                        this.activity.iv_scanning.clearAnimation();
                    }
                    break;
                default:
            }
        }
    }

    private void notifyBackgroundChange() {
        this.loadBlurUtils = new BackgroundLoader();
        BackgroundManager.applyBackground(this.loadBlurUtils, this.iv_blurView, this.iv_trans);
        BackgroundManager.notifyBlur(this, this.iv_blurView, null, 0);
    }

    /**
     * arg1 is the message kind and symbol is the count, boxed into msg.obj because handleMessage
     * casts obj to Integer for the progress and end messages.
     */
    final void sendMessage(int arg1, int symbol) {
        // Message.obtain takes a message from the system pool instead of allocating a new one.
        Message m = Message.obtain();
        m.what = arg1;
        m.obj = Integer.valueOf(symbol);
        this.mHandler.sendMessage(m);
    }

    private void initView() {
        this.tb_toolbar = findViewById(R.id.tb_toolbar);
        this.tb_toolbar.setTitle("");
        setSupportActionBar(this.tb_toolbar);
        this.iv_blurView = findViewById(R.id.iv_blurView);
        this.iv_trans = findViewById(R.id.iv_trans);
        // Called after the blur and overlay views are found, since it draws into them.
        notifyBackgroundChange();
        this.iv_scanning = findViewById(R.id.iv_scanning);
        // The spinner keeps rotating until the end message clears its animation.
        startAnimation();
        this.musicManager = new MusicScanner(this);
        this.scanResult = findViewById(R.id.scan_text_status);
        this.buttonConfirm = findViewById(R.id.scan_ok);
        this.buttonConfirm.setOnClickListener(this.scanningListener);
        this.isFirstScan = PreferenceStore.getInstance("FiiOMusic").getBoolean("com.telrizo.music.firstscan");
    }

    private void startAnimation() {
        this.animation = AnimationUtils.loadAnimation(this, R.anim.img_rotation);
        LinearInterpolator interpolator = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a constant speed instead of easing in each
        // cycle.
        this.animation.setInterpolator(interpolator);
        this.iv_scanning.startAnimation(this.animation);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(1);
        this.isHiden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        HidenWindowUtils.hidenWindow(this, this.isHiden);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_scanning);
        this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.wakeLock = this.powerManager.newWakeLock(1, ScanningActivity.class.getName());
        // Not reference-counted, so the one release in onDestroy undoes every acquire from
        // repeated onResume calls.
        this.wakeLock.setReferenceCounted(false);
        // The handler is created before the scan starts below, so sendMessage has a target when
        // progress arrives.
        this.mHandler = new ScanHandler(this);
        initView();
        // A missing extra gives null, which is passed on to the service unchanged.
        String[] paths = getIntent().getStringArrayExtra("paths");
        SCANNING = true;
        Intent intent = new Intent(this, ScanMediaIntentService.class);
        intent.putExtra("paths", paths);
        // The listener is set statically on the service class before startService, so it is in
        // place when the scan begins.
        ScanMediaIntentService.setScanListener(this.scanMediaListener);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        if (this.scanComplete) {
            sendBroadcast(new Intent("com.telrizo.music.firstscanconfirm"));
            this.scanComplete = false;
        }
        super.onDestroy();
        // A single release is enough because the lock is not reference-counted.
        this.wakeLock.release();
        this.loadBlurUtils.release();
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is ignored while a scan is running
        if (keyCode == KeyEvent.KEYCODE_BACK && SCANNING) {
            // Returning false without calling super keeps the default back action from running
            // mid-scan.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!FiiOApplication.googlePlay) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquired again on every resume; since the lock is not counted, repeated calls do not
        // stack.
        this.wakeLock.acquire();
        Log.d("long", "wakeLock.acquire();");
        if (!FiiOApplication.googlePlay) {
            MobclickAgent.onResume(this);
        }
    }
}
