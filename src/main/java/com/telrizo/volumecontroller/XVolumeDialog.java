/*
 * Volume popup built on a CustomDialog with an inflated layout, held in a ViewGroup whose onLayout
 * places nothing. Vertical swipes on the content view and volume keys sent to the dialog change
 * the level one step at a time. Each change goes to the BLinker requester while it is requesting,
 * otherwise to the AudioManager music stream, and the number and the normal or mute icon are
 * refreshed. Each refresh restarts a 1.5 s timer that calls dismiss through handler message 1 and
 * its callback; dismiss does nothing once the activity is marked finished.
 */
package com.telrizo.volumecontroller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ClickUtil;
import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.view.CustomDialog;

/**
 * @Desc:XVolumeDialog
 */

public class XVolumeDialog extends ViewGroup {
    private static final String TAG = "XVolumeDialog";

    private View contentView;
    private TextView volumeText;
    private ImageView modeIcon, increaseIcon, decreaseIcon;

    CustomDialog dialog;
    private AudioManager audioManager;
    int maxVolume;
    int volume;
    /**
     * Set by a qualifying vertical swipe and cleared on ACTION_UP; while it is set, move events
     * change the volume.
     */
    boolean dragging = false;
    Handler handler;
    private Context context;
    private boolean activityFinished;

    /**
     * 隐藏音量
     */
    private Runnable hideRunnable = new XVolumeHideRunnable(this);

    public XVolumeDialog(Context context) {
        super(context);
        this.context = context;
        // The volume is loaded before initViews so that audioManager exists and the first refresh
        // shows the current level.
        loadVolume();
        initViews();
    }

    private void setStreamValue(int volume) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            if (!ClickUtil.isFastClick(50)) {
                BLinkerControlImpl.getInstant().getbLinkerRequester().setServerVolume(this.volume);
            }
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }


    private float downX;
    float downY;
    float deltaY;
    /**
     * Feeds the content view's touches into this object's own onTouchEvent.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return onTouchEvent(event);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                deltaY = 0;
                // Each gesture starts with a fresh anchor and no accumulated travel.
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = Math.abs(event.getX() - downX);
                float y = event.getY();
                float dY = y - downY;
                // A drag starts after more than 50 px of vertical and under 10 px of horizontal
                // travel, only while the dialog is absent or hidden, and it re-anchors at the
                // current y.
                if (Math.abs(dY) > 50 && dX < 10) {
                    if (dialog == null || !dialog.isShowing()) {
                        dragging = true;
                        downY = y;
                    }
                }
                if (dragging) {
                    deltaY = y - downY;
                    // Each move of more than 2 px re-anchors and steps once: moving down lowers
                    // the level and moving up raises it. For example, anchor 100 and y 104 give
                    // deltaY 4, one step down and a new anchor of 104.
                    if (deltaY > 2) {
                        downY = y;
                        volume--;
                        // Going below 0 resets the level to 0 without adjusting the stream, but
                        // the view still refreshes.
                        if (volume < 0) volume = 0;
                        else {
                            volumeDown();
                        }
                        updateVolumeView();
                    } else if (deltaY < -2) {
                        downY = y;
                        if (volume < maxVolume) {
                            volume++;
                            volumeUp();
                            updateVolumeView();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        // Always returns true so the rest of the gesture keeps arriving.
        return true;
    }

    public void setActivityIsFinish(boolean finish){
        this.activityFinished = finish;
    }

    private Handler ensureHandler() {
        if (this.handler != null) return this.handler;
        return new Handler(new XVolumeHandlerCallback(this));
    }

    private void initViews() {
        // The handler is created first because updateVolumeView below arms the hide timer through
        // it.
        handler = ensureHandler();
        contentView = LayoutInflater.from(context).inflate(R.layout.playview_showvolume_dialog, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContentView(contentView);
        dialog = builder.create(contentView);
        volumeText = contentView.findViewById(R.id.playview_volume);
        modeIcon = contentView.findViewById(R.id.playview_volume_mode);
        increaseIcon = contentView.findViewById(R.id.iv_volume_increase);
        decreaseIcon = contentView.findViewById(R.id.iv_volume_decrease);
        // This already arms the hide timer; dismiss returns early while the dialog is not showing.
        updateVolumeView();
        contentView.setOnTouchListener(touchListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new XVolumeKeyListener(this));
    }

    private void loadVolume() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            volume = BLinkerControlImpl.getInstant().getbLinkerRequester().getServerCurrentVolume();
            maxVolume = BLinkerControlImpl.getInstant().getbLinkerRequester().getServerMaxVolume();
        } else {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    final void volumeDown() {
        // The requester path sends the absolute level unless ClickUtil.isFastClick(50) reports
        // true; the AudioManager path moves one step with no system UI.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            if (!ClickUtil.isFastClick(50)) {
                BLinkerControlImpl.getInstant().getbLinkerRequester().setServerVolume(volume);
            }
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
        }
    }

    final void volumeUp() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            if (!ClickUtil.isFastClick(50)) {
                BLinkerControlImpl.getInstant().getbLinkerRequester().setServerVolume(volume);
            }
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
        }
    }

    private void resetHideTimer() {
        // Removing the pending runnable first leaves only one hide queued, 1.5 s after the last
        // refresh.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 1500);
    }

    final void updateVolumeView() {
        volumeText.setText(volume + "");
        if (volume > 0) {
            modeIcon.setImageResource(R.drawable.icon_playview_vloume_normal_1);
        } else {
            modeIcon.setImageResource(R.drawable.icon_playview_volume_mute_1);
        }
        resetHideTimer();
    }

    public void show() {
        if (dialog == null || dialog.isShowing()) return;
        dialog.show();
        // The level is reloaded after showing so that changes made elsewhere appear.
        loadVolume();
        updateVolumeView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Only ACTION_DOWN changes the level, yet both the down and up events of the two volume keys
     * return true and are consumed. Other keys return false and go to the dialog's default
     * handling.
     */
    final boolean onVolumeKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onVolumeKeyDown: keyCode : " + keyCode + " event : " + event);
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // At maxVolume the up key is consumed without any change.
                if (volume < maxVolume) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        volume++;
                        volumeUp();
                        updateVolumeView();
                    }
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    volume--;
                    if (volume < 0) volume = 0;
                    else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        volumeDown();
                    }
                    updateVolumeView();
                }

                handled = true;
                break;
        }
        if (handled) return true;
        return false;
    }

    public void dismiss() {
        if (dialog == null || !dialog.isShowing()) return;
        // Once setActivityIsFinish(true) has been called, the hide timer no longer closes the
        // dialog.
        if (activityFinished) return;
        dialog.dismiss();
    }
}
