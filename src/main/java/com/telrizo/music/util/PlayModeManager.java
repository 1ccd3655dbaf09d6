/*
 * Stores the selected play mode as an int under "playMode" in private shared preferences named
 * after the class, and reads it back with 0 as the default. Each change is also sent to the
 * BLinker provider when that provider reports it is providing.
 */
package com.telrizo.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrizo.blinker.impl.BLinkerControlImpl;

public class PlayModeManager {
    private final String TAG=PlayModeManager.class.getSimpleName();
    private Context mContext;
    public PlayModeManager(Context context){
        this.mContext=context;
    }
    //修改播放模式
    public void changePlayMode(int index) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        editor.putInt("playMode", index);
        editor.commit();
        if (BLinkerControlImpl.getInstant().isProviding())
            BLinkerControlImpl.getInstant().getbLinkerProvider().sendPlayMode(index);
    }
    public int getPlayMode(){
        return mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).getInt("playMode",0);
    }

}
