/*
 * Runnable posted to HttpClient's main-thread handler that hands a parsed result and its call to
 * the response callback. It logs the result's string form first and does nothing without a
 * callback.
 */
package app.net.http;

import android.util.Log;

import okhttp3.Call;

class SuccessDispatch implements Runnable {
    final HttpClient owner;
    final HttpClient.ResponseCallback callback;
    final Object result;
    final Call call;

    SuccessDispatch(HttpClient owner, HttpClient.ResponseCallback callback, Object result, Call call) {
        this.owner = owner;
        this.callback = callback;
        this.result = result;
        this.call = call;
    }

    @Override
    public void run() {
        if (callback != null) {
            Log.i(HttpClient.TAG, "run: object = " + result.toString());
            callback.onSuccess(call, result);
        }
    }
}
