/*
 * Downloads the update apk into updateInfo's save path as "FiiOMusic.apk", resuming from the saved
 * finished size with a Range header and saving progress to the database as it goes. createFile
 * first asks the server for the total size and makes sure the file exists, then doInBackground
 * writes from finishedSize through a RandomAccessFile. The result code 0–3 becomes a listener
 * callback in onPostExecute on the main thread. cancel, called by NetStateListener when Wi-Fi is
 * lost, is checked between reads.
 */
package com.telrizo.networkmodule.onlineupdate;

import android.os.AsyncTask;

import com.telrizo.music.dao.UpdateInfoDbManager;
import com.telrizo.music.db.bean.UpdateInfo;
import com.telrizo.music.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask extends AsyncTask<Void, Integer, Integer> {
    private DownloadListener listener;
    private UpdateInfo updateInfo;
    private UpdateInfoDbManager dbManager;

    /**
     * Written by cancel from another thread and read by the download loop.
     */
    private volatile boolean cancelled = false;//下载的任务是否取消了
    private boolean paused = false;//下载任务是否暂停了

    public DownloadTask(UpdateInfo updateInfo, DownloadListener listener, UpdateInfoDbManager dbManager) {
        this.updateInfo = updateInfo;
        this.listener = listener;
        this.dbManager = dbManager;
    }

    /**
     * 创建文件
     */
    private void createFile() throws IOException {
        // A separate full request made only to read Content-Length; OkHttp reports -1 when the
        // length is unknown.
        long totalSize = getRemoteFileSize();
        LogUtil.i("DownLoadTask", "createFile", "totalSize = " + totalSize);
        updateInfo.setTotalSize(totalSize);

        File dir = new File(updateInfo.getSavePath());
        if (!dir.exists()) {
            // mkdir makes only the last folder, not missing parents.
            dir.mkdir();
        }

        File file = new File(dir, "FiiOMusic.apk");
        // A freshly created empty file must start at 0, or a stale saved size would seek past its
        // end.
        if (!file.exists()) {
            file.createNewFile();
            updateInfo.setFinishedSize(0L);
        }
    }

    /**
     * 获取远程文件大小
     * @return
     */
    private long getRemoteFileSize() throws IOException {
        //构造获取远程文件大小的网络请求
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(updateInfo.getDownloadUrl()).build();
        Response response = client.newCall(request).execute();
        long fileSize = response.body().contentLength();
        response.close();

        return fileSize;
    }

    // 返回值：0 成功，1 失败，2 暂停，3 取消
    @Override
    protected Integer doInBackground(Void... params) {//doInBackground() 方法虽然不能直接进行 UI 操作，但是可以调用 publishProgress(Progress...) 方法
        long totalSize = 0;
        long finshSize = 0;

        InputStream in = null;
        RandomAccessFile raf = null;

        Response responses = null;
        Request request = null;

        byte[] bytes = new byte[1024 * 2];
        int len = 0;

        if (cancelled) {
            return 3;
        } else if (paused) {
            return 2;
        }

        try {
            createFile();

            //获取总大小
            totalSize = updateInfo.getTotalSize();

            File file = new File(updateInfo.getSavePath(), "FiiOMusic.apk");

            //从指定的文件开始下载
            finshSize = updateInfo.getFinishedSize();
            OkHttpClient client = new OkHttpClient();
            // Header names are case-insensitive; a saved size of 5000 asks for "bytes=5000-".
            request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + finshSize + "-")//不添加 RANGE 标志 将会下载文件全部
                    .url(updateInfo.getDownloadUrl())
                    .build();
            responses = client.newCall(request).execute();

            // A non-2xx reply keeps state 2 for a later resume and returns 1, which stops the
            // service through onFailed.
            if (responses == null || !responses.isSuccessful()) {
                if (responses != null) {
                    responses.close();
                }
                updateInfo.setDownloadState(2);
                dbManager.update3(updateInfo);
                return 1;
            }
            updateInfo.setDownloadState(1);
            // Any code but 206 means the full body is coming, so writing restarts at byte 0 rather
            // than after the old data.
            if (responses.code() != 206) {
                //服务器未按范围返回，从文件开头写入
                finshSize = 0;
                updateInfo.setFinishedSize(0L);
            }

            // "rwd" writes each change's content straight through to storage.
            raf = new RandomAccessFile(file, "rwd");
            raf.seek(finshSize);

            in = responses.body().byteStream();
            while ((len = in.read(bytes)) != -1) {
                // Checked every read of up to 2 KB; returning here still runs finally, which
                // closes the stream and file.
                if (cancelled) {
                    return 3;
                } else if (paused) {
                    return 2;
                }

                finshSize += len;
                raf.write(bytes, 0, len);

                // Saves once more than 10 KB has come in since the last save; with full 2048-byte
                // reads, 5 reads make exactly 10240 and do not save, 6 make 12288 and do.
                if (finshSize - updateInfo.getFinishedSize() > 10 * 1024) {
                    LogUtil.e("DownLoadTask", "UPDATE_DB_SIZE", "finshSize - mUpdateInfo.getFinishedSize() = " + (finshSize - updateInfo.getFinishedSize()));
                    updateInfo.setFinishedSize(finshSize);
                    dbManager.update3(updateInfo);
                }
            }

            responses.body().close();
            // State 3 is what CheckUpdateRunnable takes as a finished download.
            updateInfo.setDownloadState(3);
            updateInfo.setFinishedSize(totalSize);
            dbManager.update3(updateInfo);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            // Marks the record resumable; the method then falls through to return 1.
            updateInfo.setDownloadState(2);
            dbManager.update3(updateInfo);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 1;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int progress = values[0];
        //更新Service界面的进度条数据
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    protected void onPostExecute(Integer deleteFlag) {
        switch (deleteFlag) {
            case 0: {
                if (listener != null) {
                    listener.onSuccess();
                }
                break;
            }
            case 1: {
                if (listener != null) {
                    listener.onFailed();
                }
                break;
            }
            case 2: {
                if (listener != null) {
                    listener.onPaused();
                }
                break;
            }
            case 3: {
                if (listener != null) {
                    listener.onCanceled();
                }
                break;
            }
            default:
                break;
        }
    }

    public void cancel() {
        // Only sets the flag; AsyncTask's own cancel is not called, and the loop returns 3 at its
        // next read.
        cancelled = true;
    }

    static {
        LogUtil.addLogKey("DownLoadTask", false);
    }
}
