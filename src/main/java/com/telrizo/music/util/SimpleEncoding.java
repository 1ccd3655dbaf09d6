/*
 * Converts strings to and from Base64 of their UTF-8 bytes, without line breaks. Either method
 * returns null only if UTF-8 is unsupported.
 */
package com.telrizo.music.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class SimpleEncoding {
    private static final String TAG = SimpleEncoding.class.getSimpleName();
    private static final boolean LOG = true;

    /**
     * base64加密
     */
    public static String base64Encrypt(String content) {
        try {
            byte[] encode = content.getBytes("utf-8");
            return Base64.encodeToString(encode, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * base64解密
     */
    public static String base64Decode(String content) {
        try {
            // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException,
            // which this catch does not handle.
            byte[] encode = Base64.decode(content, Base64.NO_WRAP);
            return new String(encode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
