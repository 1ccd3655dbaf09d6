package com.telrizo.networkmodule.onlineupdate;

public interface DownloadListener {
    void onSuccess();//任务完成
    void onProgress(int progress);//回调当前的progress值
    void onPaused();//暂停
    void onFailed();//下载失败
    void onCanceled();//用于提供取消下载时的功能
}
