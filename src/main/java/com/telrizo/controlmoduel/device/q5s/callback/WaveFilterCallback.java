/*
 * Receives WaveFilterController's gain and status replies, and the end of each query round.
 */
package com.telrizo.controlmoduel.device.q5s.callback;

public interface WaveFilterCallback extends Q5sBaseCallback{
    public void setGain(int progress);   //设置gain值
    public void showStatus(String statusName);  //显示状态名
    public void onQueryFinished();  //查询结束
}
