/*
 * Turns long presses of media keys into seeks within the playing song. A process-wide instance
 * receives key actions with repeat counts; down events pass only on even nonzero repeats, and
 * nothing is handled while getPlayingSong returns null. With listeners registered, down and up go
 * to them; otherwise the position at repeat 2 becomes the base and the release broadcasts a seek
 * from it, 5 s per two repeats.
 */
package com.telrizo.music.keyaction;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.telrizo.music.FiiOApplication;

import java.util.ArrayList;
import java.util.List;

public class KeyActionManager {
    private static final String TAG = "KeyActionManager";
    /**
     * While any listener is registered, the built-in seek is bypassed.
     */
    private List<KeyActionListener> listeners = new ArrayList<>();

    private int repeatCount = 0;
    private int seekBasePosition = 0;

    private KeyActionManager(){

    }

    private static class InstanceHolder{
        private static KeyActionManager INSTANCE = new KeyActionManager();
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public static KeyActionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void dispatchKeyAction(int keyAction, int keyEvent, int curKeyRepeatCount){
        //按下事件只处理偶数次的重复
        if (keyAction == KeyEvent.ACTION_DOWN){
            // Repeat 0, the initial press, is dropped too, so a short press never sets
            // repeatCount.
            if (curKeyRepeatCount == 0 || (curKeyRepeatCount % 2 != 0)){
                return ;
            }
        }

        Log.i(TAG, "-- keyAction : " + keyAction + ", keyEvent : " + keyEvent + " , repeatCount : " + curKeyRepeatCount );
        if (!isPlaying()){
            return;
        }
        if (keyAction == KeyEvent.ACTION_DOWN){
            repeatCount = curKeyRepeatCount;
            if (listeners.size() != 0){
                //分发给各个监听者
                for(KeyActionListener listener : listeners){
                    listener.onKeyDown(keyEvent);
                }
            }else{
                //记录快进/快退的起始位置
                if (curKeyRepeatCount == 2){
                    seekBasePosition = FiiOApplication.getMediaPlayerService().getfiio().getCurrentPosition();
                }
            }

        }

        if (keyAction == KeyEvent.ACTION_UP){

            // A release with no handled long press since the last release is ignored.
            if (repeatCount == 0){
                return;
            }

            if (listeners.size() != 0){
                for(KeyActionListener listener : listeners){
                    listener.onKeyUp();
                }
            }else{
                //按重复次数计算步数，每步5秒，不超过歌曲时长
                int curMusicTime = FiiOApplication.getCurrentPlayMode();
                int curTimeStep = 5000;
                int curTimeStepCount = curMusicTime / curTimeStep;
                // Example: repeatCount 8 with length 200000 gives 4 steps (cap 40); from base
                // 30000, forward seeks to 50000 and previous to 10000.
                int gene = repeatCount / 2;
                Log.i(TAG, "maxGene : " + curTimeStepCount + " gene : " + gene);

                if (gene > curTimeStepCount){
                    gene = curTimeStepCount;
                }
                boolean isReverse = (keyEvent == KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                if (isReverse ){
                    gene = -1 * gene;
                }

                int duration = gene * curTimeStep;
                int seekTime = seekBasePosition + duration;
                // A target past the end is clamped to 200 ms before it; one before the start
                // becomes 0.
                if (seekTime > curMusicTime){
                    seekTime = curMusicTime - 200;
                }
                if (seekTime < 0){
                    seekTime = 0;
                }
                Log.i(TAG, "seek Time : " + seekTime);
                Intent intent = new Intent("com.telrizo.music.service.meidaplayer");
                intent.putExtra("flag", 8);
                intent.putExtra("seekToMsec", seekTime);
                FiiOApplication.getAppContext().sendBroadcast(intent);
            }

            // Cleared so the next release needs a new long press, also when listeners handled this
            // one.
            repeatCount = 0;
        }
    }


    private boolean isPlaying(){
        return FiiOApplication.getMediaPlayerService().getPlayingSong() != null;
    }

    public void addListener(KeyActionListener onKeyActionListener) {
        listeners.add(onKeyActionListener);
        Log.i(TAG, "after add count : " + listeners.size());
    }

    public void removeListener(KeyActionListener onKeyActionListener) {
        listeners.remove(onKeyActionListener);
        Log.i(TAG, "after remove count : " + listeners.size());
    }
}
