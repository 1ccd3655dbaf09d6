/*
 * Receives each value SettingsController.handleMessage parses from a reply. Every method is called
 * from inside that handler, one call per recognised reply.
 */
package com.telrizo.controlmoduel.device.q5s.callback;

import android.util.ArrayMap;

public interface Q5sSettingsCallback extends Q5sBaseCallback{
    public void setSwitchState(int state);  //设置开关状态

    /**
     * index is level put into steps of 20, from 0 to 5.
     */
    public void setLevel(int level, int index); //设置数值和对应的index

    /**
     * The map passed is the controller's own settingValues instance, not a copy.
     */
    public void setStatusMap(ArrayMap<String,String> map);  //传入各开关状态的map

    public void showLabel(String label);    //显示label

    public void setMute(boolean isChecked);  //设置Mute的状态

    public void showTime(String time);  //显示sleep time

    public void setLoudness(boolean isChecked);  //开关Loudness

    public void setBypass(int progress); //设置bypass的状态

    public void setVolume(int progress);    //更改音量

}
