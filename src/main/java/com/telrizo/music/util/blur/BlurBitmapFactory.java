/*
 * Starts Glide loads of a song's cover into a blurring 800×800 target, and holds private helpers
 * for the application's bitmap memory cache, MD5-based keys and writing a file's embedded cover
 * art to a stream.
 */
package com.telrizo.music.util.blur;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BlurBitmapFactory {
    private static final String TAG = "BlurBitmapFactory";

    static {
        LogUtil.addLogKey("BlurBitmapFactory", false);
    }

    private static void addBitmapToMemoryCache(String str, Bitmap bitmap) {
        // Only the first bitmap stored under a key is kept; later puts under the same key are
        // ignored.
        if (getBitmapFromMemoryCache(str) == null) {
            FiiOApplication.getBitmapCache().put(str, bitmap);
        }
    }

    private static String bytesToHexString(byte[] bArr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bArr.length; i++) {
            // Masking with 0xff turns the signed byte into 0–255, and a single hex digit gets a
            // leading zero, so every byte yields exactly two characters, e.g. 0x0a becomes "0a".
            String hexString = Integer.toHexString(bArr[i] & 0xff);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    private static Bitmap getBitmapFromMemoryCache(String str) {
        return (Bitmap) FiiOApplication.getBitmapCache().get(str);
    }

    private static String hashKeyForDisk(String str) {
        try {
            // MD5 gives 16 bytes, so the key is 32 hex characters; if MD5 is unavailable, the
            // decimal hashCode of the string is used instead.
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes());
            return bytesToHexString(instance.digest());
        } catch (NoSuchAlgorithmException unused) {
            return String.valueOf(str.hashCode());
        }
    }

    public static void notifyBackgroundChang(Context context, ImageView imageView, Song song, int i) {
        // The load is skipped only for an Activity that is already destroyed; any other context
        // always loads.
        if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
            // The target handles both outcomes: it cross-fades a loaded cover into the view, or it
            // loads a blurred fallback background on failure.
            GlideUtils.loadBitmapInto(context, song, new BlurCoverTarget(800, 800, imageView, context));
        }
    }

    private static boolean writeSourceToStream(String str, OutputStream outputStream) {
        String readCoverArt;
        boolean written = false;
        // A null or empty path writes nothing and returns false.
        if (str != null && !str.isEmpty()) {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            try {
                readCoverArt = MusicScanner.readCoverArt(str);
                if (readCoverArt != null && !"".equals(readCoverArt)) {
                    // ISO-8859-1 maps each char from 0 to 255 to a single byte, so the cover-art
                    // string goes out as the raw bytes it holds.
                    bufferedOutputStream.write(readCoverArt.getBytes("ISO-8859-1"));
                    written = true;
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                // Closing the buffered stream also closes the caller's outputStream, on success
                // and on failure alike.
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return written;
        }
        return false;
    }
}
