package com.ss.android.socialbase.downloader.f;

import android.util.SparseArray;

import app.ipc.constant.TaskType;
import app.ipc.model.ConfigData;
import app.ipc.model.FileInfo;
import app.ipc.model.ProgressInfo;
import app.ipc.model.SegmentData;
import app.ipc.model.SettingsInfo;
import app.ipc.model.StatusData;
import app.ipc.model.TaskInfo;
import app.ipc.model.TaskRecord;
import app.ipc.model.TaskStatusData;

import com.ss.android.socialbase.downloader.downloader.p;
import com.ss.android.socialbase.downloader.downloader.y;

/**
 * Stand-in for the ad SDK downloader's download task (not served by any registry; minified names
 * kept as the callers use them). Plain: it holds the parts that are set on it and hands them back;
 * the segments are kept per TaskType, keyed by id, and the single segment of a type is its first.
 */
public class g {
    private final c_2 info;
    private p config;
    private StatusData status;
    private ConfigData configData;
    private SettingsInfo settings;
    private ProgressInfo progress;
    private TaskInfo taskInfo;
    private FileInfo file;
    private TaskRecord record;
    private TaskStatusData taskStatus;
    private y connection;
    private SparseArray<SegmentData> mainSegments = new SparseArray<>();
    private SparseArray<SegmentData> subSegments = new SparseArray<>();
    private SparseArray<SegmentData> notificationSegments = new SparseArray<>();

    public g(c_2 info) {
        this.info = info;
    }

    public c_2 a() {
        return info;
    }

    public p f() {
        return config;
    }

    public void a(p config) {
        this.config = config;
    }

    public StatusData j() {
        return status;
    }

    public void a(StatusData status) {
        this.status = status;
    }

    public ConfigData c() {
        return configData;
    }

    public void a(ConfigData configData) {
        this.configData = configData;
    }

    public SettingsInfo d() {
        return settings;
    }

    public void a(SettingsInfo settings) {
        this.settings = settings;
    }

    public ProgressInfo e() {
        return progress;
    }

    public void a(ProgressInfo progress) {
        this.progress = progress;
    }

    public TaskInfo h() {
        return taskInfo;
    }

    public void a(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public FileInfo i() {
        return file;
    }

    public void a(FileInfo file) {
        this.file = file;
    }

    public TaskRecord l() {
        return record;
    }

    public void a(TaskRecord record) {
        this.record = record;
    }

    public TaskStatusData k() {
        return taskStatus;
    }

    public void a(TaskStatusData taskStatus) {
        this.taskStatus = taskStatus;
    }

    public y g() {
        return connection;
    }

    public void a(y connection) {
        this.connection = connection;
    }

    public void a(int id, SegmentData segment) {
        mainSegments.put(id, segment);
    }

    public void b(int id, SegmentData segment) {
        subSegments.put(id, segment);
    }

    public void c(int id, SegmentData segment) {
        notificationSegments.put(id, segment);
    }

    public void a(SparseArray<SegmentData> segments, TaskType type) {
        if (type == TaskType.MAIN) {
            mainSegments = segments;
        } else if (type == TaskType.SUB) {
            subSegments = segments;
        } else {
            notificationSegments = segments;
        }
    }

    public SegmentData c(TaskType type) {
        SparseArray<SegmentData> segments = segments(type);
        return segments.size() > 0 ? segments.valueAt(0) : null;
    }

    public int b(TaskType type) {
        return segments(type).size();
    }

    public SegmentData a(TaskType type, int index) {
        return segments(type).valueAt(index);
    }

    private SparseArray<SegmentData> segments(TaskType type) {
        if (type == TaskType.MAIN) {
            return mainSegments;
        } else if (type == TaskType.SUB) {
            return subSegments;
        }
        return notificationSegments;
    }
}
