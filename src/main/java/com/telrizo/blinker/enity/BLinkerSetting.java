/*
 * Snapshots playback settings and music-stream volume, and writes single settings back.
 * buildProvider fills every field from the "setting" and "PlayModeManager" preference files, two
 * PreferenceStore groups and AudioManager, then returns the same object for chaining.
 * setLocalSettingValue persists one setting chosen by a numeric code, updates the matching field
 * and, for some codes, informs the media player service. equals compares all nine fields.
 */
package com.telrizo.blinker.enity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.telrizo.music.FiiOApplication;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.util.FoldersongUtils;

public class BLinkerSetting {
    private final static String TAG = "BLinkerSetting";
    private boolean memoryPlay;                 //断点记忆播放
    private int memoryType;                     //记忆播放的类型
    private boolean gaplessPlay;                // 无缝切歌
    private boolean folderJump;                 //文件夹跳转
    private int replayGain;                     //增益，关闭时为0
    private int usbAudio;                       //USB音频，关闭时为-1
    private int playMode;                       //播放模式
    private int maxVolume, currentVolume;       //最大音量，当前音量

    /**
     * Leaves every field at its Java default (false or 0) until buildProvider runs, so a fresh
     * object reports usbAudio 0, not -1.
     */
    public BLinkerSetting() {
    }

    /**
     * Overwrites all nine fields from current storage and system state on each call; the keys read
     * here must match those written in setLocalSettingValue, or a change saved there will not
     * appear in the next snapshot.
     */
    public BLinkerSetting buildProvider() {
        Context context = FiiOApplication.getAppContext();
        // 读取当前memory,seamless，jump跳转
        SharedPreferences msjSharPre = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        this.memoryPlay = msjSharPre.getBoolean("com.telrizo.music.memoryplay", false);
        this.memoryType = msjSharPre.getInt("com.telrizo.music.memoryplay.type", 0);
        this.gaplessPlay = msjSharPre.getBoolean("com.telrizo.music.seamlessplay", false);
        this.folderJump = msjSharPre.getBoolean("com.telrizo.music.folderjump", false);
        // Reads the switch first: when it is off replayGain is 0 whatever type is stored; when on,
        // it is the stored replay_gain_type, or 1 if none is stored.
        this.replayGain = PreferenceStore.getInstance("replay_gain").getBoolean("SWITCH") ?
                PreferenceStore.getInstance("replay_gain").getInt("replay_gain_type", 1) : 0;
        // The switch defaults to true, so with nothing stored usbAudio becomes the stored type or
        // 1; only an explicit false gives -1.
        this.usbAudio = PreferenceStore.getInstance("usb_output").getBoolean("usb_output_oneself",true)?
                PreferenceStore.getInstance("usb_output").getInt("usb_output_type", 1) :-1;
        this.playMode = context.getSharedPreferences("PlayModeManager", Context.MODE_PRIVATE)
        .getInt("playMode", 0);
        // 获取系统音频服务
        AudioManager audioManager = (AudioManager)
                FiiOApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // 获取系统的最大音量
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 获取系统的当前音量
        this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return this;
    }

    /**
     * Treats value 1 as on and any other value, such as 0 or 2, as off. Codes 101 and 102 ignore
     * value entirely, and a type not listed in the switch changes nothing.
     */
    public void setLocalSettingValue(int type, int value){
        boolean isOpen = (value == 1);
        SharedPreferences msjSharPre = FiiOApplication.getAppContext()
                .getSharedPreferences("setting", Context.MODE_PRIVATE);

        switch (type){
            case 3:
                // Besides storing and setting the field, folder jump is pushed directly to the
                // media player service and to FoldersongUtils, so both receive the new value in
                // the same call.
                msjSharPre.edit().putBoolean("com.telrizo.music.folderjump", isOpen).apply();
                setFolderJump(isOpen);
                FiiOApplication.getMediaPlayerService().setFolderJump(isOpen);
                FoldersongUtils.getInstance().setBooleanWhile(isOpen);
                break;
            case 2:
                setGaplessPlay(isOpen);
                msjSharPre.edit().putBoolean("com.telrizo.music.seamlessplay", isOpen).apply();
                //通知播放服务更新设置
                Intent mIntent = new Intent("com.telrizo.music.service.meidaplayer");
                // Gapless play, unlike folder jump, reaches the service by a broadcast carrying
                // flag 13 rather than a direct call.
                mIntent.putExtra("flag", 13);
                FiiOApplication.getAppContext().sendBroadcast(mIntent);
                break;
            case 1:
                // Memory play is only stored and mirrored in the field; no other component is told
                // here.
                msjSharPre.edit().putBoolean("com.telrizo.music.memoryplay", isOpen).apply();
                setMemoryPlay(isOpen);
                break;
            case 102:
                // Code 102 stores memory type 1 and code 101 stores 0; in both cases the value
                // argument is not used.
                msjSharPre.edit().putInt("com.telrizo.music.memoryplay.type", 1).apply();
                setMemoryType(1);
                break;
            case 101:
                msjSharPre.edit().putInt("com.telrizo.music.memoryplay.type", 0).apply();
                setMemoryType(0);
                break;
        }
    }


    /**
     * Requires the exact class rather than instanceof, so a subclass instance never equals a
     * BLinkerSetting. Every field takes part, including currentVolume, so a one-step volume change
     * alone makes two snapshots unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != BLinkerSetting.class) {
            return false;
        }
        BLinkerSetting sett = (BLinkerSetting) obj;
        if (this.memoryPlay != sett.memoryPlay) {
            return false;
        }
        if (this.memoryType != sett.memoryType) {
            return false;
        }
        if (this.gaplessPlay != sett.gaplessPlay) {
            return false;
        }
        if (this.folderJump != sett.folderJump) {
            return false;
        }
        if (this.replayGain != sett.replayGain) {
            return false;
        }
        if (this.usbAudio != sett.usbAudio) {
            return false;
        }
        if (this.maxVolume != sett.maxVolume) {
            return false;
        }
        if (this.currentVolume != sett.currentVolume) {
            return false;
        }
        if (this.playMode != sett.playMode) {
            return false;
        }
        return true;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public int getMemoryType() {
        return memoryType;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getReplayGain() {
        return replayGain;
    }

    public int getUsbAudio() {
        return usbAudio;
    }

    public boolean isFolderJump() {
        return folderJump;
    }

    public boolean isGaplessPlay() {
        return gaplessPlay;
    }

    public boolean isMemoryPlay() {
        return memoryPlay;
    }

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    public void setFolderJump(boolean folderJump) {
        this.folderJump = folderJump;
    }

    public void setGaplessPlay(boolean gaplessPlay) {
        this.gaplessPlay = gaplessPlay;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public void setMemoryPlay(boolean memoryPlay) {
        this.memoryPlay = memoryPlay;
    }

    public void setMemoryType(int memoryType) {
        this.memoryType = memoryType;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setReplayGain(int replayGain) {
        this.replayGain = replayGain;
    }

    public void setUsbAudio(int usbAudio) {
        this.usbAudio = usbAudio;
    }

    @Override
    public String toString() {
        return "BLinkerSetting{" +
                "memoryPlay=" + memoryPlay +
                ", memoryType=" + memoryType +
                ", gaplessPlay=" + gaplessPlay +
                ", folderJump=" + folderJump +
                ", replayGain=" + replayGain +
                ", usbAudio=" + usbAudio +
                ", playMode=" + playMode +
                ", maxVolume=" + maxVolume +
                ", currentVolume=" + currentVolume +
                '}';
    }
}
