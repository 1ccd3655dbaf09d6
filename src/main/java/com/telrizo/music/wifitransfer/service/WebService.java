/*
 * Android service that runs an embedded HTTP server on port 12345 so a browser can fetch the
 * bundled wifi/ pages and upload files. The static start and stop methods send intents whose
 * actions onStartCommand turns into startServer or stopSelf, and onDestroy stops both servers. The
 * route handlers call back into sendResource and loadIndexPage for assets. The upload callbacks
 * and ProgressHandler all share the single FileReceiver, which writes incoming bytes into
 * StoragePaths.getKeepDir(), either through a plain file stream or through a storage-access tree
 * URI.
 */
package com.telrizo.music.wifitransfer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;
import android.util.Log;

import com.telrizo.music.wifitransfer.StoragePaths;
import com.telrizo.music.wifitransfer.ui.DocumentFileUtils;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebService extends Service {
    /**
     * Both servers are created with the service object; startServer makes httpServer listen on
     * asyncServer, and onDestroy stops them.
     */
    private AsyncHttpServer httpServer = new AsyncHttpServer();
    private AsyncServer asyncServer = new AsyncServer();

    /**
     * One receiver for the whole service, so its name, byte count and stream always describe the
     * most recently opened upload file.
     */
    FileReceiver fileReceiver = new FileReceiver();
    /**
     * Storage-access tree URIs; open2 chooses among sdCardUri, sdCard1Uri and sdCard2Uri for files
     * that are not on internal storage.
     */
    public static final Uri sdCard2Uri = Uri.parse("content://com.android.externalstorage.documents/tree/" +
            "external_sd2%3A");
    public static final Uri sdCard1Uri = Uri.parse("content://com.android.externalstorage.documents/tree/" +
            "external_sd1%3A");
    public static final Uri sdCardUri = Uri.parse("content://com.android.externalstorage.documents/tree/" +
            "external_sd%3A");

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (httpServer != null) {
            httpServer.stop();
        }
        if (asyncServer != null) {
            asyncServer.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which Android can deliver when it restarts a service, is ignored.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_START_WEB_SERVICE.equals(action)) {
                startServer();
            } else if (ACTION_STOP_WEB_SERVICE.equals(action)) {
                Log.i("dev--", "stopSelf");
                // stopSelf leads to onDestroy, which stops the HTTP listener.
                this.stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private static final String ACTION_START_WEB_SERVICE = "com.telrizo.music.action.START_WEB_SERVICE";
    private static final String ACTION_STOP_WEB_SERVICE = "com.telrizo.music.action.STOP_WEB_SERVICE";

    /**
     * Both start and stop go through startService; only the action string tells onStartCommand
     * whether to start the server or stop the service.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WebService.class);
        intent.setAction(ACTION_START_WEB_SERVICE);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, WebService.class);
        intent.setAction(ACTION_STOP_WEB_SERVICE);
        context.startService(intent);
    }

    private void startServer() {
        Log.i("dev--", "startServer");
        // Routes are regex paths: GET /files lists files and GET /files/.* targets one file, while
        // POST /files takes the multipart upload and POST /files/.* is a separate route.
        httpServer.get("/images/.*", new AssetHandler(this));

        httpServer.get("/scripts/.*", new ScriptHandler(this));

        httpServer.get("/css/.*", new CssHandler(this));

        httpServer.get("/", new IndexHandler(this));

        httpServer.get("/files", new FileListHandler(this));

        httpServer.post("/files/.*", new FilePostHandler(this));

        httpServer.get("/files/.*", new FileGetHandler(this));

        httpServer.post("/files", new UploadHandler(this));

        httpServer.get("/progress/.*", new ProgressHandler(this));

        // The listener runs on the service's own AsyncServer, not the library's default one, so
        // onDestroy can stop it directly.
        httpServer.listen(asyncServer, 12345);
    }

    /**
     * Reads the whole index asset into memory in 10 KiB chunks and decodes it as UTF-8. A read
     * error is logged and rethrown so IndexHandler can answer 500, and the stream is closed in
     * every case.
     */
    final String loadIndexPage() throws IOException {
        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(getAssets().open("wifi/index.html"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[10240];
            int read;
            // read returns -1 at end of stream, and the > 0 test stops the loop there.
            while ((read = bin.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps the request path to an asset under wifi/. For example "/css/main%20a.css?v=2" becomes
     * "css/main a.css" and is sent as text/css. Only %20 is decoded; any other escape stays in the
     * name.
     */
    final void sendResource(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        Log.i("dev----", "sendResource : ");
        try {
            String localPath = request.getPath().replace("%20", " ");
            if (localPath.startsWith("/")) {
                localPath = localPath.substring(1);
            }
            // The test is > 0, so a '?' at index 0 is left in the name.
            if (localPath.indexOf("?") > 0) {
                localPath = localPath.substring(0, localPath.indexOf("?"));
            }
            // An unknown extension gets no Content-Type header from here.
            if (!TextUtils.isEmpty(getMimeType(localPath))) {
                response.setContentType(getMimeType(localPath));
            }
            BufferedInputStream bin = new BufferedInputStream(getAssets().open("wifi/" + localPath));

            // The open stream is handed to the response with available() as the length to send.
            response.sendStream(bin, bin.available());
        } catch (IOException e) {
            e.printStackTrace();
            // Any failure to open or send, including a missing asset, becomes a bare 404.
            response.code(404);
            response.end();
        }
    }

    /**
     * Matches by case-sensitive suffix, and the first match wins; anything else, for example
     * "x.PNG" or "index.html", gives "".
     */
    private String getMimeType(String path) {
        if (path.endsWith(".css")) {
            return "text/css;charset=utf-8";
        } else if (path.endsWith(".js")) {
            return "application/javascript";
        } else if (path.endsWith(".swf")) {
            return "application/x-shockwave-flash";
        } else if (path.endsWith(".png")) {
            return "application/x-png";
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "application/jpeg";
        } else if (path.endsWith(".woff")) {
            return "application/x-font-woff";
        } else if (path.endsWith(".ttf")) {
            return "application/x-font-truetype";
        } else if (path.endsWith(".svg")) {
            return "image/svg+xml";
        } else if (path.endsWith(".eot")) {
            return "image/vnd.ms-fontobject";
        } else if (path.endsWith(".mp3")) {
            return "audio/mp3";
        } else if (path.endsWith(".mp4")) {
            return "video/mpeg4";
        }
        return "";
    }

    /**
     * Holds the state of the file currently being uploaded. Per file the order is open2, then any
     * number of write calls, then close; open2 closes any previous file itself.
     */
    public class FileReceiver {
        /**
         * Null when no file is open or when opening failed; write then only counts the bytes.
         */
        BufferedOutputStream outputStream;
        /**
         * Reset to 0 by open2 and reported by ProgressHandler as the size received so far.
         */
        long bytesReceived;
        String fileName;
        private File file;
        // set when a file of the upload could not be opened; the upload's answer then tells of it
        boolean openFailed;

        public void open2(String fileName) {
            // a form with several files: the previous file is finished before the next is opened
            close();
            this.fileName = fileName;
            bytesReceived = 0;
            Log.i("dev--", "KEEP_DIR : " + StoragePaths.getKeepDir().getAbsolutePath());
            if (!StoragePaths.getKeepDir().exists()) {
                StoragePaths.getKeepDir().mkdirs();
            }
            // only the last path segment is used so uploads cannot leave the keep directory
            file = new File(StoragePaths.getKeepDir(), new File(fileName).getName());
            Log.i("dev--", "recievedFile : " + file.getAbsolutePath() + " -type :");
            try {
                // A file on internal storage is written directly; other volumes go through the sd,
                // sd1 or sd2 tree URI, as DocumentFileUtils decides.
                if (DocumentFileUtils.isInternalSd(file)) {
                    outputStream = new BufferedOutputStream(new FileOutputStream(file));
                } else {
                    DocumentFile parent = null;
                    if (DocumentFileUtils.isExternalSd1(file)) {
                        parent = DocumentFile.fromTreeUri(getApplicationContext(), sdCard1Uri);
                    } else if (DocumentFileUtils.isExternalSd2(file)) {
                        parent = DocumentFile.fromTreeUri(getApplicationContext(), sdCard2Uri);
                    } else {
                        parent = DocumentFile.fromTreeUri(getApplicationContext(), sdCardUri);
                    }

                    // If createDocumentPath returns null, the code falls back to a plain
                    // FileOutputStream on the same path.
                    DocumentFile todoDocument = DocumentFileUtils.createDocumentPath(parent,
                            DocumentFileUtils.getAllFilesMimeType(),
                            file.getAbsolutePath(), false);
                    Log.i("dev---", "setFileName: todoDocument : " + todoDocument);
                    if (todoDocument != null) {
                        outputStream = new BufferedOutputStream(
                                getContentResolver().openOutputStream(todoDocument.getUri(), "w"));
                    } else {
                        outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Only FileNotFoundException is caught. The flag makes UploadEndCallback answer
                // 500, and outputStream stays null, so later writes are counted but not stored.
                openFailed = true;
            }
        }

        /**
         * Flushes and closes an open stream, then sets it to null, so a second call does nothing;
         * ProgressHandler reads the null as completion.
         */
        public void close() {

            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            outputStream = null;
        }

        public void write(byte[] b) {
            if (outputStream != null) {
                try {
                    outputStream.write(b);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Counted even when there is no stream or the write failed, so bytesReceived counts
            // bytes received, not bytes stored.
            bytesReceived += b.length;
        }
    }
}
