/*
 * Checks UploadClient end to end against the real receiver server on this machine. The save folder
 * is set first, the server is started, and three files are written whose content is their own
 * UTF-8 name. They are sent through uploadFiles, and the test waits on the okhttp callback. Each
 * stored copy, looked up by the same name in the save folder, must match byte for byte.
 */
package com.telrizo.music.wifitransfer.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.Host;
import com.telrizo.music.wifitransfer.service.Uploads;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadClientTest {

    /**
     * Stops the server through Host.stopServices after every test, so the next test can start a
     * fresh server.
     */
    @After
    public void stopServer() {
        Host.stopServices();
    }

    /** Songs whose names hold '+', '%', spaces or letters beyond ASCII are sent and stored under those names. */
    @Test
    public void namesArriveAsTheyAre() throws Exception {
        File keep = new File(Environment.getExternalStorageDirectory(), "Names");
        PreferenceStore.getInstance("wifi_keep_path").putString("keep_path", keep.getAbsolutePath());
        Uploads.startServer();

        File dir = new File(Host.app().getCacheDir(), "send");
        dir.mkdirs();
        List<File> files = new ArrayList<>();
        // Names with '+', '%', a space and non-ASCII letters, which would be altered if the client
        // or server encoded or decoded them wrongly.
        for (String name : new String[]{"Rock + Roll.wav", "100%.wav", "Café 歌.wav"}) {
            File f = new File(dir, name);
            Files.write(f.toPath(), name.getBytes("UTF-8"));
            files.add(f);
        }
        // Only the address after the colon is used. The expected URL adds the server's port and
        // the /files path.
        String url = UploadClient.buildServerUrl(Host.app(), "receiver:127.0.0.1");
        assertEquals(Uploads.SERVER + "/files", url);
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array, so the callback, which runs on okhttp's thread, can hand back the
        // status code.
        int[] code = {0};
        Call call = UploadClient.uploadFiles(url, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure also releases the latch, so the test fails on the code check (still 0)
                // instead of waiting out the timeout.
                done.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) {
                code[0] = response.code();
                done.countDown();
            }
        }, files);
        assertNotNull(call);
        // Waits up to 30 s for either callback.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(200, code[0]);
        for (File f : files) {
            assertArrayEquals(f.getName(), Files.readAllBytes(f.toPath()), Files.readAllBytes(new File(keep, f.getName()).toPath()));
        }
    }
}
