package com.telrizo.music.entity;

import java.io.Serializable;

/**
 * The update server's answer, read from its JSON. code 0 means a version is offered; updateLog
 * holds the change notes separated by '@'.
 */
public class CheckForUpdate implements Serializable {
    private int code;
    private int versionCode;
    private String versionName;
    private String updateLog;

    public int getCode() {
        return code;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
