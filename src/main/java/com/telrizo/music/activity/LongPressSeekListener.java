/*
 * Long-press seeking for the media next and previous keys on MainPlayActivity. While the key
 * repeats, onKeyDown only moves the seekbar and time label and sets isLongPressingMediaButton,
 * which stops MainPlayPlaybackListener from overwriting the bar. onKeyUp clears the flag and
 * performs one real seek to where the bar ended.
 */
package com.telrizo.music.activity;

import android.view.KeyEvent;
import com.telrizo.music.keyaction.KeyActionListener;
import com.telrizo.music.util.CommonUtil;

/**
 * 长按快进、快退监听
 */
class LongPressSeekListener implements KeyActionListener {
    final MainPlayActivity activity;

    LongPressSeekListener(MainPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyUp() {
        activity.isLongPressingMediaButton = false;
        int currentPos = activity.sb_seekbar.getProgress();
        // Backs off 200 before seeking when past 300: a bar at 12000 seeks to 11800, while one at
        // 250 stays at 250.
        if (currentPos > 300) {
            currentPos -= 200;
        }
        if (activity.mediaPlayerManager.getPlayState() == 0) {
            activity.blockedSeekTo(currentPos);
        } else {
            activity.mediaPlayerManager.seekPause(currentPos);
        }
    }

    @Override
    public void onKeyDown(int keyCode) {
        activity.isLongPressingMediaButton = true;
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {//长按快进
            // Each repeat moves 5000 units, clamped to the bar maximum. The previous key below is clamped at 0.
            int hopSeekTime = activity.sb_seekbar.getProgress() + 5 * 1000;
            if (hopSeekTime > activity.sb_seekbar.getMax()) {
                hopSeekTime = activity.sb_seekbar.getMax();
            }
            activity.sb_seekbar.setProgress(hopSeekTime);
            activity.tv_curTime.setText(CommonUtil.formatSecondTime(hopSeekTime));
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {//长按快退
            // Example: progress 3000 minus 5000 gives -2000, which is clamped to 0.
            int hopSeekTime = activity.sb_seekbar.getProgress() - 5 * 1000;
            if (hopSeekTime <= 0) {
                hopSeekTime = 0;
            }
            activity.sb_seekbar.setProgress(hopSeekTime);
            activity.tv_curTime.setText(CommonUtil.formatSecondTime(hopSeekTime));
        }
    }
}
