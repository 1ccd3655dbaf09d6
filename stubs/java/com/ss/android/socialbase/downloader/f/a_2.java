package com.ss.android.socialbase.downloader.f;

import android.os.RemoteException;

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

/**
 * Stand-in for the ad SDK downloader's AIDL task interface (not served by any registry; minified
 * names kept as the callers use them): each getter reads one part of a task across the IPC
 * boundary; a segment type is passed as its TaskType ordinal. a_3 is the stub that a local task
 * extends. Plain: no Binder transactions.
 */
public interface a_2 {
    c_2 a() throws RemoteException;

    ConfigInfo b() throws RemoteException;

    /**
     * The single segment of a type.
     */
    SegmentInfo b(int type) throws RemoteException;

    /**
     * The number of segments of a type.
     */
    int a(int type) throws RemoteException;

    SegmentInfo a(int type, int index) throws RemoteException;

    StatusInfo c() throws RemoteException;

    TaskStatusInfo d() throws RemoteException;

    ConfigRecord e() throws RemoteException;

    SettingsData f() throws RemoteException;

    ErrorInfo g() throws RemoteException;

    ConnectionInfo h() throws RemoteException;

    FileRecord i() throws RemoteException;

    ProgressData j() throws RemoteException;

    TaskDetail k() throws RemoteException;

    abstract class a_3 implements a_2 {
    }
}
