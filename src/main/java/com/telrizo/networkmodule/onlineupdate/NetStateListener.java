/*
 * Takes network-state codes from NetBroadcastReceiver and acts on DownloadService. Code 1 (Wi-Fi)
 * reposts the update check, replacing any pending one. Any other code cancels a running
 * DownloadTask and drops it, so a later switch back to Wi-Fi starts a fresh task through the
 * check.
 */
package com.telrizo.networkmodule.onlineupdate;

import com.telrizo.listeners.PositionCallback;
import com.telrizo.music.util.LogUtil;

class NetStateListener implements PositionCallback {
    final DownloadService service;

    NetStateListener(DownloadService downloadservice) {
        service = downloadservice;
    }

    @Override
    public void onPositionSelected(int i) {
        switch (i) {
            default://非 WIFI
                if (service.downloadTask != null) {
                    // Sets only the flag; the task's canceled callback later clears the field as
                    // well.
                    service.downloadTask.cancel();//正在下载才执行
                    service.downloadTask = null;
                }
                break;

            case 1://WIFI
                LogUtil.i("DownloadService", "onNetStateChange", "TYPE_WIFI");
                try {
                    service.checkHandler();
                    service.handler.removeCallbacks(service.checkRunnable);
                    service.handler.post(service.checkRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
