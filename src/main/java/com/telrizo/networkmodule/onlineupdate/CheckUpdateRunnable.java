/*
 * Decides what the update service does next. It compares the database record for the channel's apk
 * URL with the server version in checkForUpdate, then starts a download, resumes one, or reports
 * an apk already fully fetched. It is posted to the service's handler and answers with message
 * codes for DownloadService.handleMessage. Code 256 starts a DownloadTask, 259 broadcasts success,
 * 260 stops the service, and 257 (not on Wi-Fi) has no case there. It leaves its choice in
 * service.updateInfo, which the 256 case hands to DownloadTask. Any exception, including the
 * service checks failing after onDestroy, is printed and ends the run.
 */
package com.telrizo.networkmodule.onlineupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.common.AppPaths;
import com.telrizo.music.db.bean.UpdateInfo;
import com.telrizo.music.util.APKVersionCodeUtils;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.LogUtil;

import java.io.File;

class CheckUpdateRunnable implements Runnable {
    final DownloadService service;

    CheckUpdateRunnable(DownloadService downloadservice) {
        service = downloadservice;
    }

    @Override
    public void run() {
        try {
            // These throw when the service was destroyed or started without an update extra,
            // landing in the catch below.
            service.checkDbManager();
            service.checkUpdate();
            service.checkHandler();

            if (!service.isWifiNetwork()) {
                service.handler.obtainMessage(257).sendToTarget();
                return;
            }

            //按渠道选择对应的 apk 下载地址
            String channelId = CommonUtil.getMapKey(service, "LocalChannelID");
            if (channelId.equalsIgnoreCase("FiiOMusic"))
                service.updateInfo = service.dbManager.findByUrl(
                        NavigationActivity.updateBaseUrl() + "/MusicAndroid.apk");
            else if (channelId.equalsIgnoreCase("FiiOMusicX"))
                service.updateInfo = service.dbManager.findByUrl(
                        NavigationActivity.updateBaseUrl() + "/MusicAndroidX.apk");
            LogUtil.i("DownloadService", "run(): info == null ? " + (service.updateInfo == null), "");

            //表示将要下载的文件还没有下载过，数据库表里没有这个文件的下载记录
            if (service.updateInfo == null) {
                service.updateInfo = new UpdateInfo();
                if (channelId.equalsIgnoreCase("FiiOMusic"))
                    service.updateInfo.setDownloadUrl(NavigationActivity.updateBaseUrl() + "/MusicAndroid.apk");
                else if (channelId.equalsIgnoreCase("FiiOMusicX"))
                    service.updateInfo.setDownloadUrl(NavigationActivity.updateBaseUrl() + "/MusicAndroidX.apk");

                // Download states in this module: 0 new, 1 downloading, 2 to resume, 3 finished.
                service.updateInfo.setDownloadState(0);
                service.updateInfo.setSavePath(AppPaths.DOWNLOAD_DIR);
                // A new record starts from no file: an apk left from before has no record to resume by.
                new File(AppPaths.DOWNLOAD_DIR, "FiiOMusic.apk").delete();
                service.updateInfo.setVersionCode(service.checkForUpdate.getVersionCode());
                service.updateInfo.setVersionName(service.checkForUpdate.getVersionName());
                service.updateInfo.setFileName("FiiOMusic.apk");
                service.updateInfo.setUpdateLog(service.checkForUpdate.getUpdateLog());

                // Inserted first so the DownloadTask started by 256 has a row for its update3
                // calls.
                service.dbManager.insert2(service.updateInfo);
                service.handler.obtainMessage(256).sendToTarget();

                return;
            }

            // If the server's version is older than the record, no branch matches and no message
            // is sent.
            if ((service.updateInfo.getVersionCode().intValue() == service.checkForUpdate.getVersionCode()) &&
                    service.updateInfo.getDownloadState().equals(3)) {/*已下完*/
                // Checks DOWNLOAD_DIR, not the record's savePath.
                File file = new File(AppPaths.DOWNLOAD_DIR + File.separator + "FiiOMusic.apk");
                if (!file.exists()) {
                    LogUtil.e("DownloadService", "apk 文件不存在,重新下载 flag", "");
                    // Size 0 and state 2 make DownloadTask write from the first byte.
                    service.updateInfo.setFinishedSize(0L);
                    service.updateInfo.setDownloadState(2);
                    service.dbManager.update3(service.updateInfo);

                    service.handler.obtainMessage(256).sendToTarget();
                    return;
                }

                LogUtil.e("DownloadService", "apk 已下载完成，可以更新！", "");
                SharedPreferences sp = service.getSharedPreferences("FiiOMusic", Context.MODE_PRIVATE);
                // With updateignore set, a stored versionname equal to the installed version name
                // means the user dismissed this update, e.g. "2.0" and "2.0" give 260 and no
                // prompt.
                boolean flag = sp.getBoolean("updateignore", false);
                Log.e("DownloadService", "flag = " + flag);
                if (flag) {/*表示该版本被屏蔽了*/
                    //读取版本名称
                    String versionNameString = sp.getString("versionname", "");
                    Log.e("DownloadService", "flag = " + flag + " : versionNameString = " + versionNameString);
                    if (!versionNameString.equals(APKVersionCodeUtils.getVerName(service))) {
                        service.updateInfo.setUpdateLog(service.checkForUpdate.getUpdateLog());
                        Log.e("DownloadService", "updateLog = " + service.updateInfo.getUpdateLog());
                        service.handler.obtainMessage(259).sendToTarget();
                    } else {
                        //不再提示更新，数据库表不需要更新
                        Log.e("DownloadService", "当前版本不再提示更新!");
                        service.handler.obtainMessage(260).sendToTarget();
                    }
                } else {/*未屏蔽*/
                    service.updateInfo.setUpdateLog(service.checkForUpdate.getUpdateLog());
                    Log.e("DownloadService", "abc updateLog = " + service.updateInfo.getUpdateLog());
                    service.handler.obtainMessage(259).sendToTarget();
                }

            } else if (service.checkForUpdate.getVersionCode() > service.updateInfo.getVersionCode().intValue()) {/*下载新版本*/
                // The server has a newer build: the record takes its version and the old apk is
                // dropped.
                service.updateInfo.setVersionCode(service.checkForUpdate.getVersionCode());
                service.updateInfo.setVersionName(service.checkForUpdate.getVersionName());
                service.updateInfo.setUpdateLog(service.checkForUpdate.getUpdateLog());

                File file = new File(service.updateInfo.getSavePath(), "FiiOMusic.apk");
                //若表中存在记录，删除已存在的apk文件
                if (file.exists()) {
                    file.delete();
                    // Reset only when the file existed; otherwise DownloadTask.createFile resets
                    // the size when it creates the file.
                    service.updateInfo.setFinishedSize(0L);
                }
                service.updateInfo.setDownloadState(2);
                service.dbManager.update3(service.updateInfo);
                service.handler.obtainMessage(256).sendToTarget();
            } else if (service.checkForUpdate.getVersionCode() == service.updateInfo.getVersionCode().intValue()) {/*断点续传*/
                //版本号一致，继续下载
                File file = new File(service.updateInfo.getSavePath(), "FiiOMusic.apk");
                //若表中文件记录被删除，重新下载
                if (!file.exists()) {
                    service.updateInfo.setFinishedSize(0L);
                    service.updateInfo.setDownloadState(2);
                    service.dbManager.update3(service.updateInfo);
                }

                service.handler.obtainMessage(256).sendToTarget();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
