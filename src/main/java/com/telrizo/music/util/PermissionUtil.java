/*
 * Runs Android runtime permission requests for a fixed set of permissions through a lazily created
 * singleton. requestPermisssions rebuilds the list and reports success at once below API 23 or
 * when everything is already granted; otherwise it asks the activity to show the system dialog.
 * The caller must then pass the activity's result arrays to requestResult. That method sorts
 * refusals into those that can be asked again and those the user blocked, and reports through one
 * of the three PermissionCallBack methods.
 */
package com.telrizo.music.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {


    private final static String TAG = PermissionUtil.class.getSimpleName();
    //存储权限
    private static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    //震动权限
    private static final String VIBRATE = "android.permission.VIBRATE";
    //休眠唤醒权限
    private static final String WAKE_LOCK = "android.permission.WAKE_LOCK";
    //修改声音设置权限
    private static final String MODIFY_AUDIO_SETTINGS = "android.permission.MODIFY_AUDIO_SETTINGS";
    //安装应用
    private static final String REQUEST_INSTALL_PACKAGES = "android.permission.REQUEST_INSTALL_PACKAGES";
    private static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    private static final String FOREGROUND_SERVICE = "android.permission.FOREGROUND_SERVICE";
    /**
     * Reused between calls. It is cleared and refilled at the start of each request and cleared
     * again in requestResult, so between the two it holds only the denied permissions.
     */
    private List<String> mListPermissions;
    private static PermissionUtil instance;

    private PermissionUtil() {
    }

    public interface PermissionCallBack {
        void onPermissionSuccess();

        void onPermissionFail(String failContent);

        void onPermissionReject(String rejectContent);
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    public boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 添加所有需要动态申请的权限
     */
    private void addAllNeedPermissions(List<String> mPermissionList) {
        mPermissionList.add(READ_EXTERNAL_STORAGE);
        mPermissionList.add(WRITE_EXTERNAL_STORAGE);
        mPermissionList.add(VIBRATE);
        mPermissionList.add(WAKE_LOCK);
        mPermissionList.add(MODIFY_AUDIO_SETTINGS);
        mPermissionList.add(REQUEST_INSTALL_PACKAGES);
        mPermissionList.add(ACCESS_COARSE_LOCATION);
        // FOREGROUND_SERVICE is added only above API 27, that is from API 28 on.
        if (Build.VERSION.SDK_INT>27){
            mPermissionList.add(FOREGROUND_SERVICE);
        }
    }

    /**
     * 发起权限申请
     */
    @TargetApi(23)
    public void requestPermisssions(Activity activity, int requestCode, PermissionCallBack callBack) {
        Log.i(TAG, "requestPermisssions");
        if (mListPermissions == null) {
            mListPermissions = new ArrayList<>();
        } else {
            mListPermissions.clear();
        }
        addAllNeedPermissions(mListPermissions);
        //当前系统版本小于6.0不用申请权限
        if (!isOverMarshmallow()) {
            Log.i(TAG, "当前系统小于6.0,不需要动态申请权限!");
            callBack.onPermissionSuccess();
            return;
        }
        // Replaces the full list with only the permissions not yet granted, so the system dialog
        // asks just for those.
        mListPermissions = findDeniedPermisssions(activity, mListPermissions);
        if (mListPermissions != null && !mListPermissions.isEmpty()) {
            Log.i(TAG, "申请 " + mListPermissions.size() + " 项权限");
            // The outcome comes later through the activity's onRequestPermissionsResult with this
            // requestCode. The callback is not called on this path.
            activity.requestPermissions(mListPermissions.toArray(new String[mListPermissions.size()]), requestCode);
        } else {
            callBack.onPermissionSuccess();
        }

    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    @TargetApi(23)
    private List<String> findDeniedPermisssions(Activity activity, List<String> permisssions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permisssions) {
            // checkSelfPermission exists from API 23, which is why this runs only after the
            // isOverMarshmallow check.
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 申请结果回调
     */
    public void requestResult(Activity activity, String[] permissions, int[] grantResults, PermissionCallBack callBack) {
        if (mListPermissions == null) {
            mListPermissions = new ArrayList<>();
        } else {
            mListPermissions.clear();
        }
        List<String> rationalPermissions = new ArrayList<>();
        List<String> rejectPermissions = new ArrayList<>();

        //Android 6.0 后,可能存在被拒绝的权限,判断哪些权限拒绝之后,点了不再提示
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (isOverMarshmallow()) {
                    boolean showRequestPermission = activity
                            .shouldShowRequestPermissionRationale(permissions[i]);
                    // True means the user refused without choosing not to be asked again. False
                    // after a refusal means the request is blocked.
                    if (showRequestPermission) { // 未勾选不再提示
                        rationalPermissions.add(permissions[i]);
                    } else {
                        rejectPermissions.add(permissions[i]);
                    }
                }
            }
        }

        // Re-askable refusals win: if there are any, blocked ones are not reported. Names are
        // joined with a trailing "@", so two entries give "A@B@".
        if (rationalPermissions.size() > 0) {
            StringBuffer failSb = new StringBuffer();
            for (String perm : rationalPermissions) {
                failSb.append(perm + "@");
            }
            callBack.onPermissionFail(failSb.toString());
        } else if (rejectPermissions.size() > 0) {
            StringBuffer rejectSb = new StringBuffer();
            for (String perm : rejectPermissions) {
                rejectSb.append(perm + "@");
            }
            callBack.onPermissionReject(rejectSb.toString());
        } else {
            // Also reached when grantResults is empty, so an empty result counts as success.
            callBack.onPermissionSuccess();
        }
    }


}
