/*
 * Shows the music volume in a right-aligned, non-dimming, non-focusable dialog with a vertical
 * seek bar and a number. The level and its maximum come from the BLinker requester while it is
 * requesting, otherwise from the AudioManager music stream, and changes go back to the same
 * target. Volume keys and seek-bar drags update the local copy, push it and refresh the view.
 * Every refresh restarts a 1.5 s timer whose runnable sends message 1 to the handler, and the
 * handler's callback dismisses the dialog.
 */
package com.telrizo.volumecontroller;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.ClickUtil;
import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;

public class VolumeDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    private VerticalSeekBar seekBar;
    private TextView volumeText;
    private AudioManager audioManager;
    private int maxVolume;
    /**
     * Local copy of the level; key handling keeps it between 0 and maxVolume.
     */
    private int volume;
    /**
     * True from any seek-bar touch until ACTION_UP; only while it is set do progress changes count
     * as user volume changes.
     */
    private boolean dragging = false;
    Handler handler;
    private Context context;

    private Runnable hideRunnable = new HideTimerRunnable(this);

    public VolumeDialog(Context context) {
        super(context);
        this.context = context;
        setupWindow();
    }

    private void initViews() {
        seekBar = findViewById(R.id.vs_seek_bar);
        volumeText = findViewById(R.id.tv_volume);
        // The first refresh is posted rather than run directly, so it happens later on the UI
        // thread through the text view's queue.
        volumeText.post(new RefreshRunnable(this));
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnTouchListener(this);
        seekBar.setEnabled(true);
        // Disabling click lets a press start a drag only when it lands near the current thumb.
        seekBar.setEnableClick(false);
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

    private void volumeDown() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            // While the requester is active, the absolute level is sent, except when
            // ClickUtil.isFastClick(50) reports true. Otherwise AudioManager moves one step and
            // shows no system UI.
            if (!ClickUtil.isFastClick(50)) {
                BLinkerControlImpl.getInstant().getbLinkerRequester().setServerVolume(volume);
            }
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
        }
    }

    private void volumeUp() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            if (!ClickUtil.isFastClick(50)) {
                BLinkerControlImpl.getInstant().getbLinkerRequester().setServerVolume(volume);
            }
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
        }
    }

    private void resetHideTimer() {
        // Removing the pending runnable first leaves only one hide queued, so the dialog closes
        // 1.5 s after the last refresh.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 1500);
    }

    final void updateVolumeView() {
        seekBar.setMax(maxVolume);
        seekBar.setProgress(volume);
        volumeText.setText(String.valueOf(volume));
        resetHideTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume up is capped at maxVolume; at the cap the key is still consumed, but
                // nothing changes.
                if (volume < maxVolume) {
                    volume++;
                    volumeUp();
                    updateVolumeView();
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volume--;
                // Going below 0 resets the level to 0 and skips the adjustment; for example, 0
                // becomes -1 and then 0, but the view still refreshes.
                if (volume < 0) volume = 0;
                else {
                    volumeDown();
                }

                updateVolumeView();
                handled = true;
                break;
        }
        if (handled) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores changes made while not dragging, including the setProgress call in
        // updateVolumeView.
        if (!dragging) return;
        volume = progress;
        updateVolumeView();
        applyVolume(volume);
    }

    private void applyVolume(int volume) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            if (!ClickUtil.isFastClick(50)) {
                BLinkerControlImpl.getInstant().getbLinkerRequester().setServerVolume(this.volume);
            }
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.vs_seek_bar) {
            dragging = event.getAction() == MotionEvent.ACTION_UP ? false : true;
            // Returning false lets the seek bar still process the touch itself.
            return false;
        }
        return false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void show() {
        if (isShowing()) return;
        // Reloads the level on each show so that changes made elsewhere are displayed.
        loadVolume();
        updateVolumeView();
        super.show();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setGravity(Gravity.RIGHT | Gravity.CENTER);
        window.setAttributes(window.getAttributes());
        setCanceledOnTouchOutside(true);
        // The content must be set before initViews looks up its views, and the handler must exist
        // before initViews, whose refresh arms the hide timer.
        setContentView(R.layout.dialog_volume);
        handler = ensureHandler();
        loadVolume();
        initViews();
    }

    private Handler ensureHandler() {
        // A Handler built without a Looper binds to the calling thread's looper.
        if (this.handler != null) return this.handler;
        return new Handler(new DismissHandlerCallback(this));
    }
}
