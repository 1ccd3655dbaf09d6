/*
 * An Android Service that fetches the app's update apk while on Wi-Fi. onStartCommand reads the
 * CheckForUpdate extra and, on Wi-Fi, posts CheckUpdateRunnable to the handler. The runnable
 * replies with message codes that handleMessage turns into a DownloadTask on a single-thread
 * executor, a success broadcast, or stopSelf. A connectivity receiver passes network changes to
 * NetStateListener, which reposts the check on Wi-Fi and cancels the task otherwise.
 * Package-private fields are shared with these helper classes; onDestroy nulls them, and the check
 * methods throw on a null one.
 */
package com.telrizo.networkmodule.onlineupdate;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.telrizo.listeners.PositionCallback;
import com.telrizo.music.dao.UpdateInfoDbManager;
import com.telrizo.music.db.bean.UpdateInfo;
import com.telrizo.music.entity.CheckForUpdate;
import com.telrizo.music.util.LogUtil;
import com.telrizo.receiver.NetBroadcastReceiver;

import com.telrizo.music.util.NetWorkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service implements Handler.Callback {
    /**
     * Null when no download is running; set by case 256 and cleared by the listeners.
     */
    DownloadTask downloadTask;
    Handler handler;
    UpdateInfo updateInfo;
    UpdateInfoDbManager dbManager;//数据库操作类

    private NetBroadcastReceiver netReceiver;

    private PositionCallback netStateListener;

    static {
        LogUtil.addLogKey("DownloadService", false);
    }

    /**
     * Receiver is built here but only registered in onCreate.
     */
    public DownloadService() {
        //网络监听回调
        netStateListener = new NetStateListener(this);
        netReceiver = new NetBroadcastReceiver(netStateListener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 256://开始下载
                try {
                    checkInfo();
                    checkDbManager();

                    // shutdown lets a running task finish but takes no new work; each download
                    // gets a fresh executor and a fresh task, since an AsyncTask runs only once.
                    if (exec != null) exec.shutdown();
                    exec = Executors.newSingleThreadExecutor();
                    downloadTask = new DownloadTask(updateInfo, downloadListener, dbManager);
                    downloadTask.executeOnExecutor(exec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 260://不再提示更新
                stopSelf();
                break;
            case 259://apk 已下载完成
                // Same action ServiceDownloadListener.onSuccess sends.
                Intent intent = new Intent("com.telrizo.music.downloadapk.success");
                sendBroadcast(intent);
                stopSelf();
                break;
        }

        return false;
    }

    private DownloadListener downloadListener = new ServiceDownloadListener(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class DownloadBinder extends Binder {
    }

    private DownloadBinder mBinder = new DownloadBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        this.dbManager = new UpdateInfoDbManager();
        handler = new Handler(this);
        registerNetReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches registerNetReceiver in onCreate.
        unregisterReceiver(netReceiver);

        if (exec != null) exec.shutdown();
        exec = null;
        downloadTask = null;
        handler = null;
        downloadListener = null;
        updateInfo = null;
        checkForUpdate = null;
        netReceiver = null;
        netStateListener = null;
        checkRunnable = null;
        mBinder = null;
        dbManager = null;


        LogUtil.e("DownloadService", "onDestroy", "");
    }

    CheckForUpdate checkForUpdate;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null)
            checkForUpdate = (CheckForUpdate) intent.getSerializableExtra("com.telrizo.checkforupdate");
        // stopSelf does not return from this method; on Wi-Fi the check is still posted, and its
        // checkUpdate throws and ends it.
        if (checkForUpdate == null) {
            stopSelf();
        }
        //检查当前网络情况，若是WIFI，开始执行检查逻辑（获取更新信息，insertOrGet数据库，对比服务器版本和当前安装的版本）
        if (isWifiNetwork()) {
            try {
                checkHandler();
                // Removing first leaves at most one pending check however often start or a network
                // change fires.
                handler.removeCallbacks(checkRunnable);
                handler.post(checkRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * One shared instance, so removeCallbacks here and in NetStateListener matches it.
     */
    Runnable checkRunnable = new CheckUpdateRunnable(this);

    private void registerNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, filter);
        LogUtil.i("DownloadService", "registerNetWorkBroadcast", "");
    }

    final void checkDbManager() throws Exception {
        if (this.dbManager == null)
            throw new Exception("checkDbManager dbManager is null!");
    }

    final void checkHandler() throws Exception {
        if (handler == null)
            throw new Exception("checkHandler mHandler is null!");
    }

    private void checkInfo() throws Exception {
        if (updateInfo == null)
            throw new Exception("checkInfo mInfo is null !");
    }

    final boolean isWifiNetwork() {
        //Wifi已连接
        if (new NetWorkUtil(this).getConnectedType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    final void checkUpdate() throws Exception {
        if (checkForUpdate == null)
            throw new Exception("checkUpdate mForUpdate is null!");
    }

    private ExecutorService exec;
}
