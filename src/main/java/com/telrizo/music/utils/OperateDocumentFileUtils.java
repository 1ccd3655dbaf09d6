/*
 * Helpers for working with files through the Storage Access Framework and the media store.
 * Deletion either hands a document Uri straight to DocumentsContract, or resolves a filesystem
 * path inside a granted tree Uri and deletes it recursively. Path lookups split an absolute path
 * on the separator and walk the tree one findFile call per segment. One variant can also create
 * missing folders and the final file. A separate method maps a file to its audio media-store Uri,
 * inserting a row when none exists.
 */
package com.telrizo.music.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class OperateDocumentFileUtils {

    public static boolean documentFileDelete(Context context, boolean isOwnDevice, Uri uri, String path){
        // Returns false when uri is null, when the path lookup finds nothing, or when a
        // FileNotFoundException is caught.
        if(uri != null){
            if(!isOwnDevice)
                try {
                    return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            else{
                DocumentFile file = operatingDocuments(context, uri, path);
                if(file != null){
                   return deleteDocumentDirctory(context, file);
                }
            }
        }
        return false;
    }

    private static boolean deleteDocumentDirctory(Context context, DocumentFile file){
        Log.i("zxy--", "delFile : " + file.getName());
        try {
            // Directories are emptied depth first before being deleted themselves. The results of
            // deleting children are ignored, so the return value reflects only the final delete of
            // this document; an entry that is neither file nor directory goes straight to that
            // final delete.
            if(file.isFile()){
                return DocumentsContract.deleteDocument(context.getContentResolver(), file.getUri());
            }else if(file.isDirectory()) {
                DocumentFile[] files = file.listFiles();
                if(files == null || files.length == 0){
                    return DocumentsContract.deleteDocument(context.getContentResolver(), file.getUri());
                }
                for (DocumentFile f : files){
                    deleteDocumentDirctory(context, f);
                }
            }
            return DocumentsContract.deleteDocument(context.getContentResolver(), file.getUri());
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Queries the audio table for a row whose DATA column equals the absolute path. If none
        // matches and the file exists, a new audio row with only DATA set is inserted and its Uri
        // returned; otherwise null.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            cursor.close();
            // An id of 42, for example, gives EXTERNAL_CONTENT_URI with "/42" appended.
            return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    //path为文件的完整路径，比如 /storage/sdcard0/a/b.txt，从第四段起（a/b.txt）在selectedFoldPath对应的目录树中查找
    public static DocumentFile operatingDocuments(Context context, Uri selectedFoldPath, String path) {
        DocumentFile tree = DocumentFile.fromTreeUri(context, selectedFoldPath);
        return findDocumentFile(tree, path);
    }


    //使用查找的方式得到一个文件  和创建目录或者文件一样  因为如果路径中最后一个字符串是文件名那么得到的就是一个文件的DocumentFile 如果最后一个字符串是文件夹得到的就是一个文件夹的DocumentFile
    private static DocumentFile findDocumentFile(DocumentFile tree, String path) {
        System.currentTimeMillis();
        // "/storage/sdcard0/a/b.txt" splits into "", "storage", "sdcard0", "a", "b.txt", since the
        // leading separator yields an empty first entry. Null comes back when any segment is
        // missing, or when the path has three segments or fewer, because the loop then never
        // reaches its last index.
        String[] entrys = path.split(File.separator);
        if(entrys != null && entrys.length > 0){
            for(int i = 3; i < entrys.length; i++) {
                tree = tree.findFile(entrys[i]);
                if(tree == null){
                    return null;
                }else if(i == entrys.length - 1){
                    return tree;
                }
            }
        }
        return null;
    }


    //查找路径对应的文件，不存在时按需创建
    public static DocumentFile findDocumentFile(DocumentFile tree, String type, String path, boolean isDirectory) {
        // Unlike the lookup above, a path with three segments or fewer returns the starting tree
        // itself. isDirectory only permits creating missing intermediate folders. A missing last
        // segment is always created as a file of MIME type type, and an existing one is returned
        // whether it is a file or a folder.
        String[] entrys = path.split(File.separator);
        for(int i = 3; i < entrys.length; i++) {
            DocumentFile temp = tree.findFile(entrys[i]);
            if(temp == null) {
                //如果不是最后一段 那么在允许时创建一个文件夹，否则返回null
                //如果是最后一段 那么表示要创建一个文件
                if(i < entrys.length -1){
                    if(!isDirectory){
                        return null;
                    }
                    temp = tree.createDirectory(entrys[i]);
                }else{
                    Log.i("zxy --"," type : " +type);
                    temp = tree.createFile(type, entrys[i]);
                }
                tree = temp;
            }else{
                tree = temp;
            }
        }
        return tree;
    }

    private static boolean test(Context context, Uri tree) {
        // Lists the direct children of tree through its child-documents Uri, logging and
        // collecting each child Uri. A failed query is logged and swallowed, the cursor is closed
        // in finally, and true is returned in every case.
        ContentResolver cr = context.getContentResolver();
        Uri children =
                DocumentsContract.buildChildDocumentsUriUsingTree(tree,
                        DocumentsContract.getDocumentId(tree));
        ArrayList<Uri> results = new ArrayList<>();

        Cursor c = null;
        try {
            c = cr.query(children, new String[] {
                            DocumentsContract.Document.COLUMN_DOCUMENT_ID
                    },
                    null, null, null);
            while (c.moveToNext()) {
                final String documentId = c.getString(0);
                final Uri documentUri =
                        DocumentsContract.buildDocumentUriUsingTree(tree,
                                documentId);
                Log.i("sin", "test: " + documentUri.toString());
                results.add(documentUri);
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }


}
