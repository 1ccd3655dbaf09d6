/*
 * Turns a found host entry into the upload URL and sends a list of files to it as one multipart
 * form POST. The body is wrapped in a ProgressRequestBody so the listener hears progress on the
 * main thread, and the request is queued asynchronously with the caller's Callback.
 */
package com.telrizo.music.wifitransfer.ui;

import android.content.Context;
import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.music.wifitransfer.ProgressListener;
import com.telrizo.music.wifitransfer.progress.ProgressRequestBody;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UploadClient {

    public static String buildServerUrl(Context context, String hostName){
        // Example: "A:B" splits into two parts and gives the http_address format filled with "B"
        // and port 12345, then "/files"; "B" alone or "A:B:C" gives null.
        String[] parts = hostName.split(":");
        if (parts.length == 2){
            return String.format(context.getString(R.string.http_address), parts[1], 12345)+ "/"+ "files";
        }else {
            return null;
        }

    }

    public static Call uploadFiles(String url, ProgressListener listener,Callback callback, List<File> list){

        try {
            // A new client is created for every upload.
            OkHttpClient httpClient = new OkHttpClient();
            RequestBody requestBody ;
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            for (File file : list){
                Log.i("dbg","file.getName()=="+file.getName());
                // Each file adds two "newfile" parts: a plain field with the URL-encoded name
                // (the receiver decodes it), then the file content.
                builder.addFormDataPart("newfile", URLEncoder.encode(file.getName(), "UTF-8"));
                builder.addFormDataPart("newfile", URLEncoder.encode(file.getName(), "UTF-8"),
                        RequestBody.create(MediaType.parse("application/form-data"), file));
            }
            requestBody = builder.build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(new ProgressRequestBody(requestBody, listener))
                    .build();
            Log.i("dbg--","request : "+request);
            Call call = httpClient.newCall(request);
            // enqueue returns at once; the outcome arrives later on callback.
            call.enqueue(callback);
            return call;

        } catch (Exception e) {

            // Any exception while building or queuing the request is logged and null is returned,
            // so callers must allow for a null Call.
            e.printStackTrace();
            Log.i("dbg---", "postFile : Exception ： ");
        }

        return  null;
    }
}
