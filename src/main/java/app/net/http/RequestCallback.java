package app.net.http;

import android.util.Log;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * OkHttp callback for one request that turns its outcome into a failure or success posted through
 * HttpClient, then clears the request's tag entry. Transport errors become negative codes, and
 * unsuccessful or non-200 responses carry the HTTP status. 200 responses that pass a brace check
 * are parsed by Gson into the ResponseCallback's type.
 */
class RequestCallback implements Callback {
    final HttpClient owner;
    final HttpClient.ResponseCallback callback;
    final Request request;

    RequestCallback(HttpClient owner, HttpClient.ResponseCallback callback, Request request) {
        this.owner = owner;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Map the failure type to an error code reported to the callback
        int code;
        if (e instanceof ConnectException) {
            code = -103;
        } else {
            // For example, a read timeout (SocketTimeoutException) gets -101, the Apache
            // ConnectTimeoutException gets -102, and any unlisted IOException gets -1.
            if (e instanceof SocketException) {
                code = -101;
            } else if (e instanceof ConnectException) {
                code = -103;
            } else if (e instanceof ConnectTimeoutException) {
                code = -102;
            } else if (e instanceof SocketTimeoutException) {
                code = -101;
            } else {
                code = -1;
            }
        }

        // A call cancelled by cancelByTag is not reported, whether it is flagged on the call or
        // reported with the message "Canceled", but its entry is still cleared.
        if (!"Canceled".equals(e.getMessage()) && !call.isCanceled()) {
            owner.postFailure(call, e, callback, code);
        }
        removeCall(call);
    }

    /** Drops the tag's entry only while it still maps to this call, not to a newer one with the tag. */
    private void removeCall(Call call) {
        if (owner.callsByTag.get(request.tag()) == call) {
            owner.callsByTag.remove(request.tag());
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            // The body is not read on this path, so it is closed to release the connection.
            response.body().close();
            // The HTTP status, such as 404, becomes the failure code.
            owner.postFailure(call, new IOException(), callback, response.code());
            removeCall(call);
            return;
        }

        // The body has been read into qr as a string here, so later steps use qr.getBody() rather
        // than the response body.
        ResponseResult qr = HttpClient.parseResponse(response);
        Log.i(HttpClient.TAG, "onResponse: qr = " + qr);
        int code = qr.getCode();
        if (code == 200) {
            try {
                if (owner.cloudEncodeEnabled) {
                    // Runs before the JSON check, so the encoding is updated even for a body that
                    // is later rejected.
                    owner.cloudEncoding = owner.parseCharset(response);
                    Log.e(HttpClient.TAG, "lrcCloudEncode = " + owner.cloudEncoding);
                }

                if (!qr.getBody().startsWith("{") && !qr.getBody().endsWith("}")) {
                    Log.e(HttpClient.TAG, "delivery qr.getResult not a standard json data!");
                    owner.postFailure(call, new JsonSyntaxException("not standard json data"), callback, response.code());
                    removeCall(call);
                    return;
                }
                String result = qr.getBody();
                Log.e(HttpClient.TAG, "onResponse: result = " + result);
                // Parsed into the type captured when the ResponseCallback was constructed; a null
                // result posts no success.
                Object m = owner.gson.fromJson(result, callback.type);
                if (m != null) {
                    owner.postSuccess(call, m, callback);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Malformed JSON is reported with the body's status code, which is 200 on this
                // branch.
                owner.postFailure(call, e, callback, qr.getCode());
            } catch (Error e) {
                e.printStackTrace();
            }
        } else {
            owner.postFailure(call, new IOException(), callback, qr.getCode());
        }
        // Reached on every path that did not return early, including after a parse error.
        removeCall(call);
    }
}
