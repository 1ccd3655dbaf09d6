/*
 * Ensures that an empty cover image (type 0, .jpg) or lyric file (any other type, .lrc) exists
 * beside a song's audio file, and returns whether it is in place. The Integer passed to apply
 * selects the route. For -2 and 3 the file is created with java.io.File. For 0, 1, 4, 5 and 6 the
 * song is resolved inside a storage-access document tree and the file is created through
 * DocumentFile. Values 4, 5 and 6 pair with the external_sd1, external_sd2 and external_sd paths
 * that AuthorityTypeMapper maps to those same type numbers. The resulting Boolean is consumed by
 * DownloadFileObserver.
 */
package com.telrizo.lyricscovermodule.repository;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.telrizo.lyricscovermodule.utils.TransforUtil;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.utils.OperateDocumentFileUtils;
import app.helper.SharedPreferencesHelper;

import io.reactivex.functions.Function;

import java.io.File;

class DownloadFileCreator implements Function<Integer, Boolean> {
    final LyricCoverRepostity repository;
    final Song song;
    final int type;
    final Context context;

    DownloadFileCreator(LyricCoverRepostity repository, Song song, int type, Context context) {
        this.repository = repository;
        this.song = song;
        this.type = type;
        this.context = context;
    }

    @Override
    public Boolean apply(Integer indirectory) throws Exception {
        File musicFile = new File(song.getSong_file_path());
        // This parent folder is used only by the document-tree branch to confirm that the created
        // file can also be seen by path.
        File musicParentFile = musicFile.getParentFile();
        // Cue and SACD entries get "_" plus the track number appended, so track 3 adds "_3" and
        // each track gets its own cover or lyric name. Other songs get no suffix.
        String trackString = (song.getIs_cue() || song.getIs_sacd()) ? "_" + song.getSong_track() : "";
        // -2 and 3 create the file directly, 0, 1 and 4 to 6 go through a document tree
        switch (indirectory) {
            case -2:
            case 3:
                String parentPathPreifx = musicFile.getParent();
                File outFile;
                // For cue and SACD songs the base name comes from getDisplayFileName of the path.
                // For other songs it is the song file name with its extension stripped by
                // clearSuffix, so "a.flac" with type 0 becomes "a.jpg" in the same folder.
                if (type == 0) {
                    if (song.getIs_cue() || song.getIs_sacd()) {
                        outFile = new File(parentPathPreifx, TransforUtil.getDisplayFileName(song.getSong_file_path()) + trackString + ".jpg");
                    } else {
                        String name = CommonUtil.clearSuffix(song.getSong_file_name());
                        outFile = new File(parentPathPreifx, name + trackString + ".jpg");
                    }
                } else {
                    if (song.getIs_cue() || song.getIs_sacd()) {
                        outFile = new File(parentPathPreifx, TransforUtil.getDisplayFileName(song.getSong_file_path()) + trackString + ".lrc");
                    } else {
                        String name = CommonUtil.clearSuffix(song.getSong_file_name());
                        outFile = new File(parentPathPreifx, name + trackString + ".lrc");
                    }
                }
                // A file that already exists counts as success and is left untouched. Otherwise
                // the result of createNewFile is returned, and an I/O error throws IOException,
                // which ends the stream with onError.
                if (outFile.exists()) {
                    return true;
                } else {
                    return outFile.createNewFile();
                }
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
                Uri treeUri = null;
                if (indirectory == 0 || indirectory == 1) {
                    // For 0 and 1 the tree URI is the one stored in the "localmusic_sp"
                    // preferences, so a tree must have been saved there beforehand. For 4 to 6 it
                    // is a fixed external storage tree whose root matches the path substring.
                    String treeUriStr = (String) new SharedPreferencesHelper(context, "localmusic_sp").getValue("com.telrizo.documenttreeuri", null);
                    treeUri = Uri.parse(treeUriStr);
                } else {
                    if (indirectory == 4) {
                        treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd1%3A");
                    } else if (indirectory == 5) {
                        treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd2%3A");
                    } else {
                        treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd%3A");
                    }
                }
                DocumentFile documentFile = OperateDocumentFileUtils.operatingDocuments(context, treeUri, song.getSong_file_path());
                // If no DocumentFile comes back for the song path, the method reports false
                // without creating anything.
                if (documentFile == null) {
                    return false;
                }
                DocumentFile parentFile = documentFile.getParentFile();
                // Here the base name always comes from getDisplayFileName of the path, even for
                // songs that are not cue or SACD. The direct branch uses clearSuffix on the file
                // name instead.
                String filename = TransforUtil.getDisplayFileName(song.getSong_file_path()) + trackString;
                File downloadFile;
                if (type == 0) {
                    DocumentFile tempFile = parentFile.findFile(filename + ".jpg");
                    if (tempFile == null || !tempFile.exists()) {
                        // The image is created with a display name that has no ".jpg". The check
                        // below expects filename plus ".jpg" to exist, so the provider must add
                        // the extension from the image/jpeg MIME type.
                        tempFile = parentFile.createFile("image/jpeg", filename);
                    }
                    downloadFile = new File(musicParentFile, filename + ".jpg");
                    // Success needs both a DocumentFile and a java.io.File at the same name under
                    // the music folder. A document created in the tree but not visible by path
                    // returns false.
                    return tempFile != null && downloadFile.exists();
                } else {
                    DocumentFile tempFile = parentFile.findFile(filename + ".lrc");
                    if (tempFile == null || !tempFile.exists()) {
                        // The lyric file is created with its full ".lrc" name. The generic
                        // octet-stream MIME type gives the provider no extension to add.
                        tempFile = parentFile.createFile("application/octet-stream", filename + ".lrc");
                    }
                    downloadFile = new File(musicParentFile, filename + ".lrc");
                    return tempFile != null && downloadFile.exists();
                }
            default:
                break;
        }
        // Any other selector falls out of the switch and returns null. RxJava 2 does not allow
        // null as a value, so the stream ends with an error instead of emitting.
        return null;
    }
}
