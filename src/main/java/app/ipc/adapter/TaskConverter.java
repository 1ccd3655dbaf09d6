/*
 * Converts objects between two parallel families of model interfaces by wrapping each one in a
 * proxy of the matching type on the other side. Every wrap and unwrap method returns null for null
 * input and otherwise builds a new proxy around its argument. wrapDownloadTask turns a g into an
 * a_2 through TaskInfoAdapter, whose getters call back into the wrap methods here for each part.
 * unwrapTaskInfo goes the other way: it builds a fresh g from an a_2 by reading every part,
 * converting it, and then copying the segments of each TaskType.
 */
package app.ipc.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import app.ipc.constant.TaskType;
import app.ipc.model.ChunkData;
import app.ipc.model.ChunkInfo;
import app.ipc.model.ConfigData;
import app.ipc.model.ConfigInfo;
import app.ipc.model.ConfigRecord;
import app.ipc.model.ConnectionInfo;
import app.ipc.model.ErrorInfo;
import app.ipc.model.FileData;
import app.ipc.model.FileInfo;
import app.ipc.model.FileListener;
import app.ipc.model.FileRecord;
import app.ipc.model.ProgressData;
import app.ipc.model.ProgressInfo;
import app.ipc.model.SegmentData;
import app.ipc.model.SegmentInfo;
import app.ipc.model.SettingsData;
import app.ipc.model.SettingsInfo;
import app.ipc.model.StatusData;
import app.ipc.model.StatusInfo;
import app.ipc.model.TaskDetail;
import app.ipc.model.TaskInfo;
import app.ipc.model.TaskListener;
import app.ipc.model.TaskRecord;
import app.ipc.model.TaskResult;
import app.ipc.model.TaskStatusData;
import app.ipc.model.TaskStatusInfo;

import com.ss.android.socialbase.downloader.downloader.p;
import com.ss.android.socialbase.downloader.downloader.y;
import com.ss.android.socialbase.downloader.f.a_2;
import com.ss.android.socialbase.downloader.f.g;

public class TaskConverter {
    /**
     * Created once in the static initializer; because it uses Looper.getMainLooper it is bound to
     * the main thread whichever thread first loads this class.
     */
    static Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The returned adapter keeps a reference to downloadTask and reads from it on every getter
     * call, so later changes to the g object show through.
     */
    public static a_2 wrapDownloadTask(g downloadTask) {
        if (downloadTask == null) return null;
        return new TaskInfoAdapter(downloadTask);
    }

    public static SegmentInfo wrapSegmentData(SegmentData segmentData, boolean isMain) {
        if (segmentData == null) return null;
        return new SegmentInfoProxy(segmentData, isMain);
    }

    public static StatusInfo wrapStatusInfo(StatusData statusData) {
        if (statusData == null) return null;
        return new StatusInfoProxy(statusData);
    }

    public static TaskStatusInfo wrapTaskStatusInfo(TaskStatusData taskStatusData) {
        if (taskStatusData == null) return null;
        return new TaskStatusInfoProxy(taskStatusData);
    }

    public static ConnectionInfo wrapConnectionInfo(y connectionInfo) {
        if (connectionInfo == null) return null;
        return new ConnectionInfoProxy(connectionInfo);
    }

    /**
     * The name does not match the types: it takes a TaskInfo and returns an ErrorInfo, and
     * unwrapErrorInfo is the reverse direction.
     */
    public static ErrorInfo wrapTaskInfoData(TaskInfo taskData) {
        if (taskData == null) return null;
        return new ErrorInfoProxy(taskData);
    }

    public static TaskDetail wrapTaskRecord(TaskRecord taskRecord) {
        if (taskRecord == null) return null;
        return new TaskDetailProxy(taskRecord);
    }

    public static TaskResult wrapTaskListener(TaskListener l) {
        if (l == null) return null;
        return new TaskResultProxy(l);
    }

    public static FileRecord wrapFileInfo(FileInfo fileInfo) {
        if (fileInfo == null) return null;
        return new FileRecordProxy(fileInfo);
    }

    public static FileListener wrapFileData(FileData l) {
        if (l == null) return null;
        return new FileListenerProxy(l);
    }

    public static SettingsData wrapSettingsInfo(SettingsInfo settingsInfo) {
        if (settingsInfo == null) return null;
        return new SettingsDataProxy(settingsInfo);
    }

    public static ProgressData wrapProgressInfo(ProgressInfo progressInfo) {
        if (progressInfo == null) return null;
        return new ProgressDataProxy(progressInfo);
    }

    public static ConfigInfo wrapConfigInfo(p configInfo) {
        if (configInfo == null) return null;
        return new ConfigInfoProxy(configInfo);
    }

    public static ConfigRecord wrapConfigData(ConfigData configData) {
        if (configData == null) return null;
        return new ConfigRecordProxy(configData);
    }

    /**
     * Reads every part of taskInfo, converts each one to the type g expects and sets it on a new
     * g; the segment maps are filled last.
     */
    public static g unwrapTaskInfo(a_2 taskInfo) {
        if (taskInfo == null) return null;
        try {
            // The g is built from the a() value as is, with no conversion, so that value must
            // already be in the form g accepts.
            g downloadTask = new g(taskInfo.a());
            downloadTask.a(unwrapConfigInfo(taskInfo.b()));
            downloadTask.a(unwrapStatusData(taskInfo.c()));
            // e() and k() go through wrapConfigRecord and wrapTaskDetail, which produce ConfigData
            // and TaskRecord, the types these setters take here.
            downloadTask.a(wrapConfigRecord(taskInfo.e()));
            downloadTask.a(unwrapSettingsData(taskInfo.f()));
            downloadTask.a(unwrapProgressData(taskInfo.j()));
            downloadTask.a(unwrapErrorInfo(taskInfo.g()));
            downloadTask.a(unwrapFileRecord(taskInfo.i()));
            downloadTask.a(wrapTaskDetail(taskInfo.k()));
            downloadTask.a(unwrapTaskStatusInfo(taskInfo.d()));
            downloadTask.a(unwrapConnectionInfo(taskInfo.h()));
            // The single MAIN, SUB and NOTIFICATION segments use three different setters (a, b,
            // c), each keyed by the SegmentInfo's hashCode. A null lookup skips that setter.
            SegmentInfo infoData = taskInfo.b(TaskType.MAIN.ordinal());
            if (infoData != null) {
                downloadTask.a(infoData.hashCode(), unwrapSegmentInfo(infoData));
            }
            infoData = taskInfo.b(TaskType.SUB.ordinal());
            if (infoData != null) {
                downloadTask.b(infoData.hashCode(), unwrapSegmentInfo(infoData));
            }
            infoData = taskInfo.b(TaskType.NOTIFICATION.ordinal());
            if (infoData != null) {
                downloadTask.c(infoData.hashCode(), unwrapSegmentInfo(infoData));
            }
            // Runs after the single segments, in MAIN, SUB, NOTIFICATION order. Each call makes
            // its own count and item calls on taskInfo.
            fillSegments(downloadTask, taskInfo, TaskType.MAIN);
            fillSegments(downloadTask, taskInfo, TaskType.SUB);
            fillSegments(downloadTask, taskInfo, TaskType.NOTIFICATION);
            return downloadTask;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Collects every segment of one type into a SparseArray keyed by segment id and hands it to
     * the g in a single call.
     */
    private static void fillSegments(g downloadTask, a_2 taskInfo, TaskType type) throws RemoteException {
        SparseArray<SegmentData> segmentDataSparseArray = new SparseArray<>();
        // The count taskInfo.a(type.ordinal()) is fetched again on every loop pass, not just once
        // before the loop.
        for (int i = 0; i < taskInfo.a(type.ordinal()); i++) {
            SegmentInfo segmentInfo = taskInfo.a(type.ordinal(), i);
            if (segmentInfo != null) {
                // SparseArray.put replaces an existing key, so with ids 5, 5, 7 the array ends
                // with two entries and id 5 holds the second segment. Null entries are skipped.
                segmentDataSparseArray.put(segmentInfo.getId(), unwrapSegmentInfo(segmentInfo));
            }
        }
        // Called even when no segments were found, so the g receives an empty array instead of
        // nothing for that type.
        downloadTask.a(segmentDataSparseArray, type);
    }

    public static StatusData unwrapStatusData(StatusInfo statusInfo) {
        if (statusInfo == null) return null;
        return new StatusDataProxy(statusInfo);
    }

    public static TaskStatusData unwrapTaskStatusInfo(TaskStatusInfo taskStatusInfo) {
        if (taskStatusInfo == null) return null;
        return new TaskStatusDataProxy(taskStatusInfo);
    }

    public static p unwrapConfigInfo(ConfigInfo configInfo) {
        if (configInfo == null) return null;
        return new DownloaderConfigProxy(configInfo);
    }

    public static SettingsInfo unwrapSettingsData(SettingsData settingsData) {
        if (settingsData == null) return null;
        return new SettingsInfoProxy(settingsData);
    }

    public static ProgressInfo unwrapProgressData(ProgressData progress) {
        if (progress == null) return null;
        return new ProgressInfoProxy(progress);
    }

    public static TaskInfo unwrapErrorInfo(ErrorInfo errorInfo) {
        if (errorInfo == null) return null;
        return new TaskInfoProxy(errorInfo);
    }

    public static TaskListener unwrapTaskResult(TaskResult l) {
        if (l == null) return null;
        return new TaskListenerProxy(l);
    }

    public static ChunkData unwrapChunkInfo(ChunkInfo chunkInfo) {
        if (chunkInfo == null) return null;
        return new ChunkDataProxy(chunkInfo);
    }

    public static ChunkInfo wrapChunkData(ChunkData chunkInfo) {
        if (chunkInfo == null) return null;
        return new ChunkInfoProxy(chunkInfo);
    }

    public static y unwrapConnectionInfo(ConnectionInfo connectionInfo) {
        if (connectionInfo == null) return null;
        return new DownloaderConnectionProxy(connectionInfo);
    }

    public static FileInfo unwrapFileRecord(FileRecord fileRecord) {
        if (fileRecord == null) return null;
        return new FileInfoProxy(fileRecord);
    }

    public static FileData unwrapFileListener(FileListener l) {
        if (l == null) return null;
        return new FileDataProxy(l);
    }

    public static TaskRecord wrapTaskDetail(TaskDetail taskDetail) {
        if (taskDetail == null) return null;
        return new TaskRecordProxy(taskDetail);
    }

    public static ConfigData wrapConfigRecord(ConfigRecord configRecord) {
        if (configRecord == null) return null;
        return new ConfigDataProxy(configRecord);
    }

    /**
     * Used both for the three single segments and inside fillSegments, so each segment gets its
     * own new proxy.
     */
    public static SegmentData unwrapSegmentInfo(SegmentInfo segmentInfo) {
        if (segmentInfo == null) return null;
        return new SegmentDataProxy(segmentInfo);
    }
}
