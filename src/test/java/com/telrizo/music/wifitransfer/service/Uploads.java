package com.telrizo.music.wifitransfer.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.telrizo.music.Host;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The network of a Wi-Fi transfer test (this machine only) and a browser's requests to the receiver's server. */
public final class Uploads {
    public static final String SERVER = "http://127.0.0.1:12345";

    private Uploads() {
    }

    /** Wi-Fi connected with this machine's address; the receiver announces itself to this machine. */
    public static void wifiOnThisMachine() throws IOException {
        System.setProperty("com.telrizo.wifitransfer.broadcast", "127.0.0.1");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts the receiver's server as its screen does and waits (up to 30 s) until it answers. */
    public static void startServer() throws Exception {
        WebService.start(Host.app());
        Host.idle(100);
        for (int i = 0; ; i++) {
            try {
                get("/files");
                return;
            } catch (IOException e) {
                if (i == 300) throw e;
                Thread.sleep(100);
            }
        }
    }

    public static int code(String path) throws IOException {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(SERVER + path).build()).execute()) {
            return r.code();
        }
    }

    public static String get(String path) throws IOException {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(SERVER + path).build()).execute()) {
            return r.body().string();
        }
    }

    /** Posts files as the upload page does: per file a plain field with its URL-encoded name, then the file. */
    public static int upload(Object... namesAndBytes) throws IOException {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < namesAndBytes.length; i += 2) {
            String name = (String) namesAndBytes[i];
            form.addFormDataPart("newfile", URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
            form.addFormDataPart("newfile", name, RequestBody.create(MediaType.parse("application/octet-stream"), (byte[]) namesAndBytes[i + 1]));
        }
        Request post = new Request.Builder().url(SERVER + "/files").post(form.build()).build();
        try (Response r = new OkHttpClient().newCall(post).execute()) {
            return r.code();
        }
    }
}
