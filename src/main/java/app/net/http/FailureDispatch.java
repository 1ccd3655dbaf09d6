/*
 * Runnable that HttpClient posts to its main-thread handler to deliver one failure. It passes the
 * call, the exception and the error code to the response callback, and does nothing when no
 * callback was given.
 */
package app.net.http;

import okhttp3.Call;

class FailureDispatch implements Runnable {
    final HttpClient owner;
    final HttpClient.ResponseCallback callback;
    final Call call;
    final Exception error;
    final int code;

    FailureDispatch(HttpClient owner, HttpClient.ResponseCallback callback, Call call, Exception error, int code) {
        this.owner = owner;
        this.callback = callback;
        this.call = call;
        this.error = error;
        this.code = code;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onFailure(call, error, code);
        }
    }
}
