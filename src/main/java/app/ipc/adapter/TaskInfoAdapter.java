/*
 * Exposes a g object as an a_2.a_3: each override reads one part of the wrapped g and converts it
 * with the matching TaskConverter wrap method, so a null part comes back as null. The int type
 * arguments are TaskType ordinals that TypeConverter.fromOrdinal maps back for the g calls.
 * Nothing is cached; every call reads the g's current state.
 */
package app.ipc.adapter;

import app.ipc.constant.TaskType;
import app.ipc.model.ConfigInfo;
import app.ipc.model.ConfigRecord;
import app.ipc.model.ConnectionInfo;
import app.ipc.model.ErrorInfo;
import app.ipc.model.FileRecord;
import app.ipc.model.ProgressData;
import app.ipc.model.SegmentInfo;
import app.ipc.model.SettingsData;
import app.ipc.model.StatusInfo;
import app.ipc.model.TaskDetail;
import app.ipc.model.TaskStatusInfo;

import com.ss.android.socialbase.downloader.f.a_2;
import com.ss.android.socialbase.downloader.f.c_2;
import com.ss.android.socialbase.downloader.f.g;

final class TaskInfoAdapter extends a_2.a_3 {
    final g task;

    TaskInfoAdapter(g downloadTask) {
        this.task = downloadTask;
    }

    @Override
    public c_2 a() {
        // Returns the g's own value with no proxy, which unwrapTaskInfo later passes straight to
        // the g constructor.
        return task.a();
    }

    @Override
    public ConfigInfo b() {
        return TaskConverter.wrapConfigInfo(task.f());
    }

    @Override
    public SegmentInfo b(int type) {
        // The isMain flag is false only for the SUB ordinal. MAIN and NOTIFICATION both get true,
        // so type = TaskType.SUB.ordinal() wraps with false.
        return TaskConverter.wrapSegmentData(task.c(TypeConverter.fromOrdinal(type)), type != TaskType.SUB.ordinal());
    }

    @Override
    public int a(int type) {
        // Gives the segment count for a type. fillSegments uses it as the loop bound for a(type,
        // index).
        return task.b(TypeConverter.fromOrdinal(type));
    }

    @Override
    public SegmentInfo a(int type, int index) {
        return TaskConverter.wrapSegmentData(task.a(TypeConverter.fromOrdinal(type), index), type != TaskType.SUB.ordinal());
    }

    @Override
    public StatusInfo c() {
        return TaskConverter.wrapStatusInfo(task.j());
    }

    @Override
    public TaskStatusInfo d() {
        return TaskConverter.wrapTaskStatusInfo(task.k());
    }

    @Override
    public ConfigRecord e() {
        return TaskConverter.wrapConfigData(task.c());
    }

    @Override
    public SettingsData f() {
        return TaskConverter.wrapSettingsInfo(task.d());
    }

    @Override
    public ProgressData j() {
        return TaskConverter.wrapProgressInfo(task.e());
    }

    @Override
    public ErrorInfo g() {
        return TaskConverter.wrapTaskInfoData(task.h());
    }

    @Override
    public ConnectionInfo h() {
        return TaskConverter.wrapConnectionInfo(task.g());
    }

    @Override
    public FileRecord i() {
        return TaskConverter.wrapFileInfo(task.i());
    }

    @Override
    public TaskDetail k() {
        return TaskConverter.wrapTaskRecord(task.l());
    }
}
