/*
 * Base for paged queries: subclasses send a request through commandBuilder, block on syncObj for
 * at most WAIT_TIME per page, and receive pages through onUpdateList or onUpdateSongs, parsed with
 * the shared Gson instance. retryOrOnError gives a failed get one more run before reporting
 * onError through QueryCallback.
 */
package com.telrizo.blinker.query;

import com.telrizo.blinker.builder.BLinkerCommandBuilder;
import com.google.gson.Gson;

import java.util.List;

public abstract class IQuery {
    /**
     * Longest wait in milliseconds for one reply page before a query gives up.
     */
    protected final static int WAIT_TIME = 2000;

    /**
     * Total the latest reply announced; collected sizes are compared against it.
     */
    int listCount = 0;
    BLinkerCommandBuilder commandBuilder;
    final Object syncObj;
    Gson gson;
    int errorCount = 0;

    public IQuery(BLinkerCommandBuilder commandBuilder) {
        this.commandBuilder = commandBuilder;
        syncObj = new Object();
        gson = new Gson();
    }

    /**
     * The first failure bumps errorCount and reruns get on the same thread, with the path if one
     * was given; the next resets it to 0 and calls onError. Because the reset happens only there,
     * after a retry that succeeds the next failure goes straight to onError.
     */
    void retryOrOnError(QueryCallback callback, String... path) {
        if (errorCount == 0) {
            errorCount++;
            if (path != null && path.length != 0) {
                get(callback, path[0]);
            } else {
                get(callback);
            }
        } else {
            errorCount = 0;
            callback.onError();
        }
    }

    public abstract void get(QueryCallback callback);

    public abstract void get(QueryCallback callback, String path);

    public abstract void clearData();

    public abstract void onUpdateList(String value, int count);

    public abstract void onUpdateSongs(String value, int count);

    public interface QueryCallback {
        void onLoading();

        void onFinish(List result);

        void onError();
    }
}
