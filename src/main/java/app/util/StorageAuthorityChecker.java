/*
 * Decides whether a file on a removable card is covered by the storage access grant saved in the
 * localmusic_sp preferences under com.telrizo.documenttreeuri. It finds the volume that holds the
 * file and checks that the grant names the same volume. A grant with no folder part counts as
 * covering the whole card; otherwise the file's parent folder must equal the granted folder
 * exactly. From API 23 the volume comes from SDCardPathUtil.sdPaht; below that, it comes from the
 * available-storage list and its uuid.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.telrizo.music.util.SDCardPathUtil;
import com.telrizo.music.util.StorageInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.helper.SharedPreferencesHelper;

public class StorageAuthorityChecker {
    /**
     * 判断文件所在存储卡的SAF授权情况
     * 0:有SAF、有SD、有SD文件 1:有SAF、有SD、SD文件在SAF授权目录内 -1：有SAF、有SD、但是授权错误
     * -2:有SAF、无SD、有外存文件 -10: 有SAF，但是文件未匹配到SD内(内存文件)
     */
    public static int getAuthorityType(File file, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //>=6.0
            Map<String, String> volumeMap = SDCardPathUtil.sdPaht(context);
            // Any file that SDCardPathUtil does not count as external returns -2 before the grant
            // is read.
            boolean isExternal = SDCardPathUtil.isExternalFile(file, context, volumeMap);
            if (!isExternal) {//不是外部文件
                return -2;
            }
            String sdPath = null;
            // Takes the first volume path that occurs anywhere in the file's absolute path; the
            // match uses contains, not a prefix test.
            for (String value : volumeMap.values()) {
                if (file.getAbsolutePath().contains(value)) {
                    sdPath = value;
                    break;
                }
            }
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context, "localmusic_sp");
            Object authorizePathObject = sharedPreferencesHelper.getValue("com.telrizo.documenttreeuri", null);
            if (authorizePathObject == null) {//authorizePath为null，说明未授权
                return -1;
            }
            // Uri.getPath returns the decoded path, so an encoded tree URI yields a form like
            // /tree/ABCD-1234:Music, whose colon can be split on.
            String authorizePath = Uri.parse((String) authorizePathObject).getPath();
            String sdName = sdPath.substring(sdPath.lastIndexOf(File.separator) + 1);
            //eg:file: /storage/1F43-3415/Download/jk/j.flac或/storage/7850-DC1D/j.flac(存储卡根目录） authorizePath：/tree/1F43-3415:Music 或/tree/1F43-3415
            //权限失效 /tree/6CA7-91E4:Music
            String authorizeSdName = authorizePath.split(":")[0];
            authorizeSdName = authorizeSdName.substring(authorizeSdName.lastIndexOf(File.separator) + 1);
            if (!sdName.equals(authorizeSdName)) {
                return -1;
            }
            String[] splitAuthorize = authorizePath.split(":");
            if (splitAuthorize.length == 1) {
                //权限为SD根目录/tree/7850-DC1D，无论file.getAbsolutePath()末尾有多少个/都只切出了7850-DC1D，没有切出根目录内的目录
                return 0;
            }
            String newPath = file.getParent();
            if (newPath.equals(sdPath)) {//不然在根目录 不往下跑
                return -1;
            }
            // Only an exact folder match passes: with the grant ABCD-1234:Music, a file in
            // /storage/ABCD-1234/Music gives 1, but a file in /storage/ABCD-1234/Music/Live gives
            // the relative path Music/Live and returns -1.
            String newRelativePath = newPath.split(sdPath + File.separator)[1];
            if (splitAuthorize[1].equals(newRelativePath)) {
                return 1;
            } else {
                return -1;
            }
        } else {//<6.0
            List<StorageInfo> availableLists = SDCardPathUtil.getAvaliableStorage(SDCardPathUtil.listAllStorage(context));
            String filePath = file.getAbsolutePath();
            String sdPath = null;
            String uuid = null;
            // Storages are checked in list order; a non-removable match returns -2 at once, and
            // the first removable match with a uuid supplies both the path and the uuid.
            for (int i = 0; i < availableLists.size(); i++) {
                //不可移除存储中的文件返回-2
                if (filePath.contains(availableLists.get(i).path) && !availableLists.get(i).isRemoveable) {
                    return -2;
                }
                if (filePath.contains(availableLists.get(i).path) && availableLists.get(i).uuid != null) {
                    sdPath = availableLists.get(i).path;
                    uuid = availableLists.get(i).uuid;
                    break;
                }
            }
            Log.i("SDCardUtil", "authorityType: list" + availableLists.toString());
            if (sdPath == null || uuid == null) {
                return -10;
            }

            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context, "localmusic_sp");
            Object authorizePathObject = sharedPreferencesHelper.getValue("com.telrizo.documenttreeuri", null);
            if (authorizePathObject == null) {//authorizePath为null，说明未授权
                return -1;
            }
            String authorizePath = Uri.parse((String) authorizePathObject).getPath();
            String sdName = sdPath.substring(sdPath.lastIndexOf(File.separator) + 1);
            //eg:file: /storage/1F43-3415/Download/jk/j.flac或/storage/7850-DC1D/j.flac(存储卡根目录） authorizePath：/tree/1F43-3415:Music 或/tree/1F43-3415
            //权限失效 /tree/6CA7-91E4:Music
            String authorizeSdName = authorizePath.split(":")[0];
            authorizeSdName = authorizeSdName.substring(authorizeSdName.lastIndexOf(File.separator) + 1);
            // Below API 23, the grant's volume name is compared with the storage uuid rather than
            // with the last segment of the path.
            if (!uuid.equals(authorizeSdName)) {
                return -1;
            }
            String[] splitAuthorize = authorizePath.split(":");
            if (splitAuthorize.length == 1) {
                //权限为SD根目录/tree/7850-DC1D，无论file.getAbsolutePath()末尾有多少个/都只切出了7850-DC1D，没有切出根目录内的目录
                return 0;
            }
            String newPath = file.getParent();
            if (newPath.equals(sdPath)) {//不然在根目录 不往下跑
                return -1;
            }
            String newRelativePath = newPath.split(sdPath + File.separator)[1];
            if (splitAuthorize[1].equals(newRelativePath)) {
                return 1;
            }
            // As in the 6.0 branch, a folder mismatch here gives -1.
            return -1;
        }
    }
}
