/*
 * Checks HttpClient against a local UpdateServer. requestAsync must deliver a parsed
 * CheckForUpdate on success, or an exception with a code otherwise, and each callback must run on
 * the main thread. parseCharset must read the charset from a Content-Type header. The request
 * helper waits by polling a shared Outcome that either callback completes.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import com.google.gson.JsonSyntaxException;
import com.telrizo.music.Host;
import com.telrizo.music.entity.CheckForUpdate;
import standin.update.UpdateServer;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update check's HTTP client: what reaches the callback, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    @Test
    public void answersReachTheCallbackAsParsedObjectOrFailure() throws Exception {
        UpdateServer server = new UpdateServer(7, "7.1", "One@Two", new byte[]{'P', 'K', 3, 4});
        String url = server.start();
        try {
            Outcome json = request(url + "/checkforupdate");
            CheckForUpdate answer = (CheckForUpdate) json.value;
            assertEquals(0, answer.getCode());
            assertEquals(7, answer.getVersionCode());
            assertEquals("7.1", answer.getVersionName());
            assertEquals("One@Two", answer.getUpdateLog());

            // An unknown path gives a 404, reported as an IOException with the status code.
            Outcome missing = request(url + "/nothing");
            assertEquals(404, missing.code);
            assertTrue(missing.error instanceof IOException);

            // The package path answers 200 with a body that is not JSON, so parsing fails with
            // JsonSyntaxException while the status is still passed on.
            Outcome notJson = request(url + "/MusicAndroid.apk");
            assertEquals(200, notJson.code);
            assertTrue(notJson.error instanceof JsonSyntaxException);
        } finally {
            server.stop();
        }
        // After stop, a connection to port 9 on loopback is expected to find no listener; with no
        // HTTP status to report, the callback gets -103.
        Outcome refused = request("http://127.0.0.1:9/checkforupdate");
        assertEquals(-103, refused.code);
    }

    @Test
    public void charsetComesFromTheContentType() {
        HttpClient client = HttpClient.getInstance();
        // The parameter name matches in any case, and the value comes back as written.
        assertEquals("GBK", client.parseCharset(response("text/html; Charset=GBK")));
        assertEquals("utf-8", client.parseCharset(response("application/json;charset=utf-8")));
        assertNull(client.parseCharset(response("text/plain")));
        // A header without a charset, or no response at all, yields null.
        assertNull(client.parseCharset(null));
    }

    private static Response response(String contentType) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").header("Content-Type", contentType).build();
    }

    static final class Outcome {
        Object value;
        Exception error;
        int code;
        boolean mainThread;
        boolean done;
    }

    private static Outcome request(String url) throws InterruptedException {
        Outcome o = new Outcome();
        HttpClient.requestAsync(url, url, new HttpClient.ResponseCallback<CheckForUpdate>() {
            @Override
            public void onSuccess(Call call, CheckForUpdate m) {
                o.value = m;
                o.mainThread = Looper.myLooper() == Looper.getMainLooper();
                o.done = true;
            }

            @Override
            public void onFailure(Call call, Exception e, int code) {
                o.error = e;
                o.code = code;
                o.mainThread = Looper.myLooper() == Looper.getMainLooper();
                o.done = true;
            }
        });
        // Up to 1500 rounds of Host.idle plus a 10 ms sleep, at least 15 s, before giving up.
        for (int i = 0; i < 1500 && !o.done; i++) {
            Host.idle(10);
            Thread.sleep(10);
        }
        // A timeout fails here instead of returning an empty Outcome.
        assertTrue(o.done);
        assertTrue(o.mainThread);
        return o;
    }
}
