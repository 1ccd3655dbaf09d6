/*
 * Shared search and download helper. It builds the form bodies for artist, album and song
 * searches, and a new HTTP client. download publishes the progress flag at once, hands the request
 * to DownloadFunction on an IO thread, and lets DownloadObserver publish the finished request and
 * the progress flag on the main thread. The static doWork copies the fetched bytes to the target.
 * createTargetUri finds an existing cover or lyric document for a request through the storage
 * access framework.
 */
package com.telrizo.lyricscovermodule.repository;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.telrizo.lyricscovermodule.bean.DownloadType;
import com.telrizo.lyricscovermodule.utils.TransforUtil;
import com.telrizo.music.utils.OperateDocumentFileUtils;
import com.telrizo.product.DeviceManager;
import app.helper.SharedPreferencesHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class BaseNetEasyRepository {
    private final static String TAG = "BaseNetEasyRepository";
    /**
     * These codes are also the value of the "type" form field sent by the builders below, so
     * changing one changes what the server is asked for.
     */
    public static final int DOWNLOAD_TYPE_ALBUM = 10;
    public static final int DOWNLOAD_TYPE_ARTIST = 100;
    public static final int DOWNLOAD_TYPE_LYRIC = 1;
    /**
     * Both LiveData fields are written with setValue, so every writer (download and
     * DownloadObserver) must run on the main thread.
     */
    public MutableLiveData<DownloadType> downloadType;
    public MutableLiveData<Boolean> showProgress;
    /**
     * It is public and mutable, and doWork reads it on each call as the base buffer unit, so a
     * change affects later copies.
     */
    public static int K_SIZE = 1024;

    public BaseNetEasyRepository() {
        downloadType = new MutableLiveData<>();
        showProgress = new MutableLiveData<>();
    }

    public MutableLiveData<DownloadType> getDownloadType() {
        return downloadType;
    }

    public MutableLiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    /**
     * Base address of the search API. The system property "com.telrizo.lyricscover.baseurl" points
     * it at another server (a stand-in on this machine); without it the address is the original one.
     */
    public static String getBaseUrl() {
        return System.getProperty("com.telrizo.lyricscover.baseurl", "https://music.163.com");
    }

    /**
     * A new client on every call, so no connection pool or settings are shared between requests.
     */
    public OkHttpClient buildClient() {
        return new OkHttpClient();
    }

    private RequestBody buildArtistBody(String artistId) {
        return new FormBody.Builder()
                .add("s", artistId)
                .add("limit", "12")
                .add("type", "100")
                .add("offset", "0")
                .build();
    }

    private RequestBody buildAlbumBody(String singer) {
        return new FormBody.Builder()
                .add("s", singer)
                .add("limit", "12")
                .add("type", "10")
                .add("offset", "0")
                .build();
    }

    private RequestBody buildLyricBody(String pictureName) {
        return new FormBody.Builder()
                .add("s", pictureName)
                .add("limit", "5")
                .add("type", "1")
                .add("offset", "0")
                .build();
    }

    /**
     * Maps a type code to its form body; any code other than 1, 10 or 100 yields null, which
     * callers must handle. Artist and album searches ask for 12 results and song searches for 5,
     * all from offset 0.
     */
    public RequestBody buildRequstBody(String keyword, int type) {
        switch (type) {
            case DOWNLOAD_TYPE_ARTIST:
                return buildArtistBody(keyword);
            case DOWNLOAD_TYPE_ALBUM:
                return buildAlbumBody(keyword);
            case DOWNLOAD_TYPE_LYRIC:
                return buildLyricBody(keyword);
            default:
                break;
        }
        return null;
    }

    /**
     * A null request returns before anything is published.
     */
    public void download(Context context, DownloadType onKeyLong) {
        if(onKeyLong == null){
            return;
        }
        // This is a synchronous setValue, so download must be called on the main thread.
        showProgress.setValue(onKeyLong.isShowProgress());
        // subscribeOn moves the DownloadFunction work off the caller's thread; observeOn is needed
        // because DownloadObserver writes LiveData with setValue.
        Observable.just(onKeyLong)
                .map(new DownloadFunction(this, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver(this, onKeyLong));
    }

    /**
     * Copies all of in to os, then closes both, even when the copy throws. If either stream is
     * null it returns at once and closes neither.
     */
    public static void doWork(InputStream in, OutputStream os, long resContentLength) throws IOException {
        if (in == null || os == null) {
            return;
        }
        // The buffer grows with the content length, up to 8 * K_SIZE
        int bufferSize = K_SIZE;
        // For example, 3000 bytes gives 3000 / 1024 = 2, so the buffer is 3 * 1024 = 3072. 1500
        // bytes gives 1 and keeps 1024, and 20000 bytes gives 19 and caps at 8192. An unknown
        // length of -1 also keeps 1024.
        long basetimetemp = resContentLength / bufferSize;
        if (basetimetemp > 1) {
            if (basetimetemp < 8) {
                bufferSize = bufferSize * (int) (basetimetemp + 1);
            } else {
                bufferSize = bufferSize * 8;
            }
        }
        byte[] datas = new byte[bufferSize];
        int len = -1;
        long basetime = System.currentTimeMillis();
        BufferedInputStream bis = new BufferedInputStream(in);
        BufferedOutputStream bos = new BufferedOutputStream(os);
        try {
            // read returns -1 only at end of stream. Each chunk of len bytes is written before the
            // next read, so short reads are handled.
            while ((len = bis.read(datas)) != -1) {
                bos.write(datas, 0, len);
                long timetemp = System.currentTimeMillis() - basetime;
                if (timetemp > 1000) {
                    basetime = System.currentTimeMillis();
                }
            }
            bos.flush();
            Log.i(TAG, "doWork: download finisth");
        } finally {
            try {
                bos.close();
            } finally {
                try {
                    bis.close();
                } finally {
                    try {
                        in.close();
                    } finally {
                        os.close();
                    }
                }
            }
        }
    }

    /**
     * Returns the URI of an existing .jpg (type 0) or .lrc (type 1) document beside the song file.
     * It returns null when no tree URI is known, when the song document or its parent can't be
     * resolved, when the type is any other value, or when the file is absent.
     */
    public static Uri createTargetUri(DownloadType downloadType, Context context) {
        Uri targetTreeUri = null;
        if(DeviceManager.getInstance().isM11Series()) {
            // external_sd2 and external_sd1 must be tested before external_sd, since both contain
            // it. A path with none of the three leaves the URI null.
            if (downloadType.getFilePath().contains("external_sd2")) {
                targetTreeUri = Uri.parse("content://com.android" +
                        ".externalstorage.documents/tree/external_sd2%3A");
            } else if (downloadType.getFilePath().contains("external_sd1")) {
                targetTreeUri = Uri.parse("content://com.android" +
                        ".externalstorage.documents/tree/external_sd1%3A");
            } else if (downloadType.getFilePath().contains("external_sd")) {
                targetTreeUri = Uri.parse("content://com.android" +
                        ".externalstorage.documents/tree/external_sd%3A");
            }
        }
        else {
            // Other devices use a tree URI stored in shared preferences; with none stored there is
            // nothing to resolve against, so null is returned.
            SharedPreferencesHelper sp = new SharedPreferencesHelper(context, "localmusic_sp");
            String targetUriStr = (String) sp.getValue("com.telrizo.documenttreeuri", null);
            if(targetUriStr == null || targetUriStr.isEmpty()){
                return null;
            }
            targetTreeUri = Uri.parse(targetUriStr);
        }

        if(targetTreeUri == null){
            return null;
        }

        String targetPath = downloadType.getFilePath();
        DocumentFile targetDoc = OperateDocumentFileUtils.operatingDocuments(context,
                targetTreeUri, targetPath);

        if(targetDoc == null){
            return null;
        }
        DocumentFile parent = targetDoc.getParentFile();
        if(parent == null){
            return null;
        }
        int downloadType1 = downloadType.getType();
        // The name is the display name from TransforUtil plus "_<track>" when a track is set. For
        // example, track 3 turns name into name_3, and then into name_3.lrc for a lyric.
        String track = downloadType.getTrack() != -1 ? "_" + downloadType.getTrack() : "";
        targetPath = TransforUtil.getDisplayFileName(targetPath) + track;
        switch (downloadType1) {
            case 0:
                targetDoc = parent.findFile(targetPath + ".jpg");
                break;
            case 1:
                targetDoc = parent.findFile(targetPath + ".lrc");
                break;
            default:
                return null;
        }
        // findFile gives null when no child has that name, so only documents that already exist
        // are returned.
        if(targetDoc == null || !targetDoc.exists()){
            return null;
        }
        Log.i(TAG, "createTargetUri: targetDoc " + (targetDoc == null) + " : targetDoc.exists() = " + (targetDoc.exists()));
        return targetDoc.getUri();
    }
}
