/*
 * Answers a request with a JSON array that has one object per regular file directly inside
 * StoragePaths.getKeepDir(), holding the file's name and a readable size string. Subdirectories
 * are skipped. A missing directory or a path that is not a directory gives an empty array, not an
 * error.
 */
package com.telrizo.music.wifitransfer.service;

import android.util.Log;

import com.telrizo.music.wifitransfer.StoragePaths;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for getting a list of files.
 */
class FileListHandler implements HttpServerRequestCallback {
    final WebService service;

    FileListHandler(WebService service) {
        this.service = service;
    }


    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        JSONArray dirs = new JSONArray();
        Log.i("dev--", " query upload list ");
        // build information about what documents are available
        File dir = StoragePaths.getKeepDir();
        if (dir.exists()) {
            if (dir.isDirectory()) {
                String[] files = dir.list();
                // File.list() returns null on an I/O error, so this check keeps the loop from
                // throwing.
                if (files != null) {
                    for (String file : files) {
                        File f = new File(dir, file);
                        if (f.exists()) {
                            if (f.isFile()) {
                                try {
                                    JSONObject dm = new JSONObject();
                                    dm.put("name", file);
                                    long size = f.length();
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    // Sizes above 1 MiB are shown in MB and sizes above 1 KiB in
                                    // KB, both with two decimals; for example 1536000 bytes is
                                    // 1536000/1048576 ≈ 1.4648, giving "1.46MB", while exactly
                                    // 1024 bytes is not above 1024 and stays "1024B".
                                    if (size > 1024 * 1024) {
                                        dm.put("size", df.format(size * 1.0f / 1024 / 1024) + "MB");
                                    } else if (size > 1024) {
                                        dm.put("size", df.format(size * 1.0f / 1024) + "KB");
                                    } else {
                                        dm.put("size", size + "B");
                                    }
                                    dirs.put(dm);
                                } catch (JSONException e) {
                                    // A failed put drops only that file's entry; the rest of the
                                    // list is still built and sent.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        // A response is always sent, so the client gets "[]" when the directory is absent, is not
        // a directory or holds no files.
        response.send(dirs.toString());
    }
}
