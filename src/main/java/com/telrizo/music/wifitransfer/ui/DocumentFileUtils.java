/*
 * Helpers for Storage Access Framework trees: two walkers descend a DocumentFile tree one path
 * segment at a time to find or create folders or a file, and the other methods classify a File by
 * substrings of its absolute path. Both walkers drop the first three segments, so
 * /storage/external_sd1/Music splits into "", "storage", "external_sd1", "Music" and only "Music"
 * is looked up under the given tree root.
 */
package com.telrizo.music.wifitransfer.ui;

import android.support.v4.provider.DocumentFile;
import android.util.Log;

import java.io.File;

public class DocumentFileUtils {

    /**
     * 按路径逐级查找或创建目录，最后一级创建为文件
     */
    public static DocumentFile createDocumentPath(
            DocumentFile uri, String type,String paths, boolean create) {
        String[] segments = paths.split(File.separator);

        // 跳过前三段（根及存储卷），从相对路径开始
        for (int i = 3; i < segments.length; i++) {
            String segment = segments[i];//期望存在的
            // An existing child is reused as is, even for the last segment, so an existing file is
            // returned instead of a new one.
            DocumentFile document = uri.findFile(segment);

            // 原来存在此文件，进行下一次文件查询
            if (document != null) {
                uri = document;
                continue;
            }
            if (i < segments.length - 1) {// 创建目录
                // The create flag guards only intermediate folders; a missing last segment is
                // created as a file either way.
                if (!create) {
                    return null;// 直接返回null,
                }
                uri = uri.createDirectory(segment);
            } else {// 最后一级，创建文件
                Log.i("dbg --"," type : "+type );
                uri = uri.createFile(type, segment);
            }
        }
        return uri;
    }

    /**
     * Matches by substring anywhere in the path, not by prefix.
     */
    public static boolean isInternalSd(File file) {
        String path = file.getAbsolutePath();
        return path.contains("internal_sd") || path.contains("emulated/0");
    }

    public static boolean isExternalSd2(File file) {
        String path = file.getAbsolutePath();
        return path.contains("external_sd2");
    }

    public static boolean createDirectories(DocumentFile uri, String paths) {
        String[] segments = paths.split(File.separator);
        // Ends true only when at least one folder was created and no creation failed; when every
        // segment already exists, or the path has three or fewer segments, the result is false.
        boolean result = false;
        if (uri == null || segments == null) {
            return false;
        }

        // Example: for /storage/sd/A/B with A present and B missing, A is entered, B is created
        // and the result is true.
        for (int i = 3; i < segments.length; i++) {
            String segment = segments[i];
            DocumentFile document = uri.findFile(segment);
            if (document == null) {
                document = uri.createDirectory(segment);
                result = null != document;
                if (document == null) {
                    break;
                }
            }
            // 进入下一级目录继续查找
            uri = document;
        }
        return result;
    }

    public static boolean isExternalSd1(File file) {
        String path = file.getAbsolutePath();
        return path.contains("external_sd1");
    }

    public static String getAllFilesMimeType() {
        return "file/*";
    }
}
