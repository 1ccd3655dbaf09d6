package com.telrizo.music.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.service.MusicServiceClient;

/**
 * Launcher. It binds the music service, plays an audio file it was opened with, and then moves on to
 * the guide on the first run or to the home screen.
 */
public class SplashActivity extends Activity implements Handler.Callback {
    static final String TAG = "SplashActivity";

    MusicServiceClient musicService;
    /**
     * 4097: the opened file is queued, so the splash moves on.
     */
    Handler handler = new Handler(this);
    /**
     * The audio file of a VIEW intent; null for a plain launch.
     */
    Uri uri;
    /**
     * The "flag" extra; 1 opens the player screen once the opened file is scheduled.
     */
    int factoryTestFlag;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_splash);
        uri = getIntent().getData();
        factoryTestFlag = getIntent().getIntExtra("flag", 0);
        Log.i(TAG, "onCreate: uri = " + uri + " : factoryTestFlag = " + factoryTestFlag);

        musicService = new MusicServiceClient(this);
        musicService.setServiceConnectionListener(new SplashServiceConnection(this));
        musicService.startAndBind();
        // With a file to play, the splash waits for the service; SplashPlayUriTask moves it on.
        if (uri == null) {
            handler.postDelayed(isFirstIn() ? new SplashStepBRunnable(this) : new SplashStepCRunnable(this), 1000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 4097) {
            handler.post(isFirstIn() ? new SplashStepBRunnable(this) : new SplashStepCAltRunnable(this));
        }
        return true;
    }

    /**
     * GuideActivity's start control writes false here.
     */
    private boolean isFirstIn() {
        return PreferenceStore.getInstance("FiiOMusic").getBoolean("isFirstIn", true);
    }

    final void scheduleOpenUri(String path) {
        handler.post(new SplashPlayUriTask(this, path));
    }

    final void goToGuide() {
        Log.i(TAG, "goToGuide");
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    /**
     * NavigationActivity finishes the splash through ActivityStack once it is created.
     */
    final void goHome() {
        Log.i(TAG, "goHome");
        startActivity(new Intent(this, NavigationActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        musicService.unbind();
        ActivityStack.getInstance().finishActivity(this);
    }
}
