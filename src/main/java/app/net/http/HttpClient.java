/*
 * Wraps one OkHttp client with 10-second connect, read and write timeouts to run asynchronous
 * requests built from a URL and a tag. requestAsync cancels any call still held for the tag,
 * builds the request, records the new call in callsByTag and enqueues it with a RequestCallback.
 * That callback parses the body with Gson into the type captured by the ResponseCallback subclass.
 * Results and failures are then posted as runnables to a main-looper Handler. A tag's entry is
 * removed when it is cancelled or when its own request finishes.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
    static final String TAG = "Corvin-" + HttpClient.class.getSimpleName();
    public static volatile boolean debugEnabled = false;

    private static HttpClient instance;
    private static MainDispatcher dispatcher = new MainDispatcher();

    private OkHttpClient client;
    private Handler mainHandler;
    Gson gson;

    /**
     * Latest call for each request tag; a new request with the same tag overwrites the entry.
     */
    ArrayMap<Object, Call> callsByTag = new ArrayMap<>();

    private ArrayMap<Object, Object> extras = new ArrayMap<>();

    /**
     * When enabled, each 200 response overwrites cloudEncoding with the charset parsed from its
     * Content-Type, which can be null.
     */
    volatile boolean cloudEncodeEnabled = false;
    String cloudEncoding = "utf-8";

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        client = builder.build();

        // Bound to the main looper, so every dispatched success or failure runs on the main thread
        // whichever OkHttp thread finished the request.
        mainHandler = new Handler(Looper.getMainLooper());
        gson = new Gson();
    }

    public static HttpClient getInstance() {
        // The second null test inside the lock stops two threads that both saw null from each
        // building a client.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public static synchronized Call requestAsync(final String txtUrl, final Object tag, final ResponseCallback<?> callback) {
        // Cancelling first makes a repeated tag replace the earlier request; RequestCallback then
        // reports no failure for the cancelled call.
        cancelByTag(tag);
        Request request = new RequestBuilder().url(txtUrl).tag(tag).build();
        return getInstance().enqueue(callback, request);
    }

    /**
     * A null response gives code 0 and a null body. An IOException while reading gives code -1 and
     * a body of the exception's class name, a colon and its message. Reading consumes the body, so
     * this can run only once per response.
     */
    public static final ResponseResult parseResponse(Response response) {
        ResponseResult qrs = new ResponseResult();
        try {
            if (response != null) {
                qrs.setCode(response.code());
                qrs.setBody(response.body().string());
            }
        } catch (IOException e) {
            e.printStackTrace();
            qrs.setCode(-1);
            qrs.setBody(e.getClass().getName() + ":"+ e.getMessage());
        }
        return qrs;
    }

    public static synchronized void cancelByTag(Object tag) {
        ArrayMap<Object, Call> calls = getInstance().callsByTag;
        Call call = calls.get(tag);
        // A call already cancelled is left in the map. Otherwise the entry is removed before
        // cancelling, which frees the tag for the next request.
        if (call != null && !call.isCanceled()) {
            calls.remove(tag);
            call.cancel();
        }
    }

    final synchronized void postFailure(Call call, Exception error, ResponseCallback callback, int code) {
        mainHandler.post(new FailureDispatch(this, callback, call, error, code));
    }

    synchronized void postSuccess(Call call, Object result, ResponseCallback callback) {
        mainHandler.post(new SuccessDispatch(this, callback, result, call));
    }

    private Call enqueue(ResponseCallback callback, Request request) {
        Call call = client.newCall(request);
        // Stored before enqueueing, so the entry exists before the callback can try to remove it.
        callsByTag.put(request.tag(), call);
        call.enqueue(new RequestCallback(this, callback, request));
        return call;
    }


    public static class RequestBuilder extends Request.Builder {

    }

    public String parseCharset(Response response) {
        if (response == null) {
            return null;
        }

        final String contentType = response.header("Content-Type");
        Log.i(TAG, "contentType = " + contentType);
        if (contentType == null) {
            return null;
        }

        // Case-insensitive match of charset= up to the next whitespace or semicolon. For
        // "text/html; Charset=UTF-8" it returns "UTF-8"; it returns null when no charset is
        // present.
        Pattern pattern = Pattern.compile("(?i)\\bcharset=([^\\s;]+)");
        Matcher matcher = pattern.matcher(contentType);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static abstract class ResponseCallback<T> {
        Type type;

        public ResponseCallback() {
            // Resolved at construction, so the Gson target type is fixed before any response
            // arrives.
            type = resolveType(getClass());
        }

        // Reads the type argument T from the concrete subclass declaration
        static Type resolveType(Class<?> clazz) {
            Type superClass = clazz.getGenericSuperclass();
            // A raw subclass has a plain Class as its superclass, so there is no type argument to
            // read.
            if (superClass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superClass;
            // Only the direct superclass is inspected, so T must be given by the class that
            // extends ResponseCallback itself.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        public abstract void onSuccess(Call call, T m);

        public abstract void onFailure(Call call, Exception e, int code);
    }

    public interface Dispatcher {

    }

    public static class MainDispatcher implements Dispatcher {
        private Handler handler = new Handler(Looper.getMainLooper());
    }
}
