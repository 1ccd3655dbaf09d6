package com.telrizo.music.wifitransfer.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.Host;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    @After
    public void stopServer() {
        Host.stopServices();
    }

    /**
     * Several files in one form each arrive whole under their decoded names, a name with a path
     * stays inside the save folder, a save folder chosen while the server runs takes the next upload, and a
     * file that can't be saved fails the upload.
     */
    @Test
    public void uploadsLandInTheSaveFolder() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File first = new File(storage, "First");
        PreferenceStore.getInstance("wifi_keep_path").putString("keep_path", first.getAbsolutePath());
        Uploads.startServer();

        byte[] a = bytes(20000, 1);
        byte[] b = bytes(30000, 2);
        assertEquals(200, Uploads.upload("a b+c%.wav", a, "../../outside.wav", b));
        assertArrayEquals(a, Files.readAllBytes(new File(first, "a b+c%.wav").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(first, "outside.wav").toPath()));
        assertFalse(new File(storage, "outside.wav").exists());

        File second = new File(storage, "Second");
        PreferenceStore.getInstance("wifi_keep_path").putString("keep_path", second.getAbsolutePath());
        assertEquals(200, Uploads.upload("c.wav", a));
        assertArrayEquals(a, Files.readAllBytes(new File(second, "c.wav").toPath()));

        // a file that can't be opened (a folder has its name) is kept nowhere, and the answer says so
        new File(second, "d.wav").mkdirs();
        assertEquals(500, Uploads.upload("d.wav", a));
        assertEquals(200, Uploads.upload("c.wav", b));
    }

    /** The page's list gives each file's size in B, KB or MB; a page file that isn't there is a 404. */
    @Test
    public void listAndPageFiles() throws Exception {
        File keep = new File(Environment.getExternalStorageDirectory(), "Listed");
        keep.mkdirs();
        PreferenceStore.getInstance("wifi_keep_path").putString("keep_path", keep.getAbsolutePath());
        Files.write(new File(keep, "a.txt").toPath(), bytes(1000, 0));
        Files.write(new File(keep, "b.txt").toPath(), bytes(1536, 0));
        try (RandomAccessFile c = new RandomAccessFile(new File(keep, "c.txt"), "rw")) {
            c.setLength(3 * 1024 * 1024 + 512 * 1024);
        }
        new File(keep, "folder").mkdirs();
        Uploads.startServer();

        String list = Uploads.get("/files");
        for (String entry : new String[]{"{\"name\":\"a.txt\",\"size\":\"1000B\"}", "{\"name\":\"b.txt\",\"size\":\"1.50KB\"}",
                "{\"name\":\"c.txt\",\"size\":\"3.50MB\"}"}) {
            assertEquals(list, true, list.contains(entry));
        }
        assertFalse(list.contains("folder"));
        assertEquals(404, Uploads.code("/css/none.css"));
    }

    private static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 31 + seed);
        return b;
    }
}
