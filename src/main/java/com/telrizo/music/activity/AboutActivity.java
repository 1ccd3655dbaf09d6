/*
 * Shows the app's about screen: a version label, website and Weibo links that open through
 * ACTION_VIEW, and an update row. onCreate applies the stored navigation-hiding preference and
 * registers with ActivityStack, which onDestroy undoes. It then builds the views, and
 * loadUpdateInfo reads this channel's UpdateInfo into the info field, which the update row's click
 * handler reuses. Tapping the row opens a dialog whose listeners drive installation. Installing
 * runs through checkIsAndroidO and installAPK; when unknown-source installs are not allowed, it
 * goes through the settings screen and returns via onActivityResult with request code 1235.
 */
package com.telrizo.music.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.common.AppPaths;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.dao.UpdateInfoDbManager;
import com.telrizo.music.db.bean.UpdateInfo;
import com.telrizo.music.util.APKVersionCodeUtils;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.HidenWindowUtils;
import com.telrizo.music.view.CustomDialog2;
import com.telrizo.product.DeviceManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar tb_toolbar;
    private TextView tv_about_title,tv_about_version,tv_update_version;
    private TextView tv_url,tv_weibo;
     private LinearLayout rl_update;
    /**
     * Taps left before the build-time toast. Starting at 2, taps one and two bring it to 0, and
     * the third tap on the cover image shows the toast and resets it to 2.
     */
    private int buildTimeCount = 2;
    private ImageView ci_about;
    private boolean isHiden;
    private static final String TAG = AboutActivity.class.getSimpleName();
    /**
     * Update record for this channel, set in loadUpdateInfo. It stays null when no record is
     * found, and then the update row does nothing.
     */
    private UpdateInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call stays
        // ahead of it.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Navigation hiding defaults to on when the "setting" store holds no value.
        isHiden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        HidenWindowUtils.hidenWindow(this,isHiden);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_about);
        initToolbar();
        initView();
        loadUpdateInfo();
    }

    private void initToolbar() {
        tb_toolbar = findViewById(R.id.tb_toolbar);
        tb_toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        tb_toolbar.setTitle("");
        setSupportActionBar(tb_toolbar);
        tb_toolbar.setNavigationOnClickListener(new AboutCloseListener(this));
    }

    private void initView(){
        tv_url = findViewById(R.id.tv_url);
        tv_url.setOnClickListener(this);

        tv_about_title = findViewById(R.id.tv_about_version);

        tv_about_version = findViewById(R.id.tv_about_version);
        tv_about_version.setOnClickListener(this);

        String appVersionName = APKVersionCodeUtils.getVerName(this);
        Log.i(TAG,"initView: appVersionName = " + appVersionName);
        // Label is the resource prefix followed by the installed version name; for example, a
        // prefix "V" and name "3.0" give "V3.0".
        tv_about_version.setText(getString(R.string.about_version)+appVersionName);

        rl_update =findViewById(R.id.rl_about_version_update);
        rl_update.setOnClickListener(this);

        tv_update_version=findViewById(R.id.tv_update_version);

        tv_weibo = findViewById(R.id.tv_weibo);
        tv_weibo.setOnClickListener(this);

        ci_about = findViewById(R.id.ci_about);
        ci_about.setOnClickListener(this);
    }

    private void openWebSite(){
        // The address opened is whatever text the TextView currently shows, so changing that text
        // changes the page that is opened.
        String website=tv_url.getText().toString();

        Intent intent = new Intent();
        intent.setData(Uri.parse(website));//Url 就是你要打开的网址
        intent.setAction(intent.ACTION_VIEW);
        AboutActivity.this.startActivity(intent); //启动浏览器
    }
     private void openWeibo(){
         String weibo=tv_weibo.getText().toString();
         Intent intent = new Intent();
         intent.setData(Uri.parse(weibo));
         intent.setAction(intent.ACTION_VIEW);
         AboutActivity.this.startActivity(intent);
     }


    private void showBuildTime() {
        // Counts down on each tap and fires only on the tap after the counter reaches 0.
        if (buildTimeCount == 0) {
            buildTimeCount = 2;
            ToastHelper.getInstance().showToast("03-27 14:54");
        } else {
            --buildTimeCount;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_fiio_bar_first:
                finish();
                break;
            case R.id.tv_about_version:
                // Each tap on the version label is passed to DeviceManager's debug click counter.
                DeviceManager.getInstance().countDebugClick();
                break;
            case R.id.tv_url:
                openWebSite();
                break;
            case R.id.tv_weibo:
                openWeibo();
                break;
            case R.id.rl_about_version_update:
                // These are the same conditions loadUpdateInfo uses to highlight the row: a record
                // exists, its version code is above the installed one, and its download state
                // equals 3. The APK must also still exist at the fixed download path, or the tap
                // does nothing. The null check comes first so the later calls cannot hit a null
                // info.
                if(info!=null&&info.getVersionCode()> APKVersionCodeUtils.getVersionCode(AboutActivity.this)&&info.getDownloadState().equals(3)){
                    File updateFile = new File(AppPaths.DOWNLOAD_DIR+File.separator+"FiiOMusic.apk");
                    if(updateFile.exists()) {
                        showUpdateInfo(info);
                    }
                }
                break;
            case R.id.ci_about:
                showBuildTime();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking is skipped while FiiOApplication.googlePlay is set; onPause
        // checks the same flag, so resume and pause calls stay paired.
        if (!FiiOApplication.googlePlay){
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!FiiOApplication.googlePlay){
            MobclickAgent.onPause(this);
        }
    }

    private void loadUpdateInfo(){
        UpdateInfoDbManager updateInfoDbManager = new UpdateInfoDbManager();
        String channlId = CommonUtil.getMapKey(this,"LocalChannelID");
        // The channel ID selects the APK URL. "FiiOMusic" in any letter case maps to
        // MusicAndroid.apk, and every other value maps to MusicAndroidX.apk.
        if (channlId.equalsIgnoreCase("FiiOMusic")) {
            info = updateInfoDbManager.findByUrl(NavigationActivity.updateBaseUrl() + "/MusicAndroid.apk");
        } else {
            info = updateInfoDbManager.findByUrl(NavigationActivity.updateBaseUrl() + "/MusicAndroidX.apk");
        }
        File updateFile = new File(AppPaths.DOWNLOAD_DIR + File.separator + "FiiOMusic.apk");
        // The version name turns blue only when the update is newer and already downloaded;
        // otherwise the row keeps its layout text.
        if (info!=null&&updateFile.exists()&&info.getVersionCode() > APKVersionCodeUtils.getVersionCode(AboutActivity.this) && info.getDownloadState().equals(3)) {
            tv_update_version.setText(info.getVersionName());
            tv_update_version.setTextColor(Color.BLUE);
        }
    }



    private void showUpdateInfo(UpdateInfo updateInfo) {
        // The dialog is shown before its window content is replaced with update_dialog. Child
        // views are looked up only after that, since findViewById searches the content just set.
        final CustomDialog2 dialog = new CustomDialog2.DialogBuilder(this).create();
        dialog.show();

        dialog.getWindow().setContentView(R.layout.update_dialog);
        TextView mTvVersionName = dialog.findViewById(R.id.tv_version_name);
        mTvVersionName.setText(updateInfo.getVersionName());
        ListView mLvUpdateContent = dialog.findViewById(R.id.lv_update_content);
        mLvUpdateContent.setEnabled(false);
        // The update log is one string split on "@" into list rows, so "Fix A@Add B" gives two
        // rows. The list is disabled so its rows take no taps.
        mLvUpdateContent.setAdapter(new ArrayAdapter<String>(AboutActivity.this, R.layout.update_dialog_item, (updateInfo.getUpdateLog()).split("@")));

        final TextView mTvIgnore = dialog.findViewById(R.id.tv_ignore);
        final TextView mTvNextPromt = dialog.findViewById(R.id.tv_next_promt);
        TextView mTvInstall = dialog.findViewById(R.id.tv_install);
        ColorStateList csl = getResources().getColorStateList(R.color.back_50);
        mTvIgnore.setTextColor(getResources().getColorStateList(R.color.back_50));
        mTvNextPromt.setTextColor(getResources().getColorStateList(R.color.back_50));
        // 忽略更新  以后再说  马上更新는 Listener는 AboutUpdateIgnoreListener, AboutDialogCancelListener,AboutInstallApkListener에서 정의됨
        mTvIgnore.setOnClickListener(new AboutUpdateIgnoreListener(AboutActivity.this,dialog));
        mTvNextPromt.setOnClickListener(new AboutDialogCancelListener(AboutActivity.this,dialog));
        mTvInstall.setOnClickListener(new AboutInstallApkListener(AboutActivity.this,dialog));
    }

    /**
     * Returns true whenever the file exists, even if no installer activity resolves. It returns
     * false only for a missing file.
     */
    private boolean installAPK(Context context, File file) {
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                // setFlags replaces earlier flags, so each branch sets its own: the read grant on
                // newer systems and a new task on older ones.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri data = FileProvider.getUriForFile(context, "com.telrizo.music", file);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            }else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Querying first avoids ActivityNotFoundException when nothing can open an APK; in
            // that case nothing starts.
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
            if(infos.size() > 0){
                context.startActivity(intent);
            }
            return true;
        }else {
            return false;
        }

    }

    /**
     * 判断Android 8.0以上是否能安装未知来源的应用
     */
    final void checkIsAndroidO(File file) {
        // 大于8.0使用此方法兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 先判断手机是否有安装权限
            boolean b = this.getPackageManager().canRequestPackageInstalls();
            Log.i(TAG,"checkIsAndroidO: b = "+b);
            if (b) {
                // 安装应用
                if(file.exists()) {
                    installAPK(this, file);
                }
            } else {
                // 跳转设置开启允许安装
                Uri packageURI = Uri.parse("package:" + getPackageName());
                // The settings page opens scoped to this package. Request code 1235 routes its
                // return to onActivityResult, which retries the install.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent,1235);
            }
        } else {
            //直接安装
            if(file.exists()) {
                installAPK(this, file);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LanguageUtils before it is attached, so this activity
        // resolves resources through the wrapped context.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the ActivityStack it joined in onCreate.
        ActivityStack.getInstance().finishActivity(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult requestCode = " + requestCode + " : resultCode  = " + resultCode);
        switch (requestCode) {
            // 判断是否是从安装未知应用权限设置界面返回，如果是则调用安装应用代码
            case 1235:
                // The install is retried whatever the resultCode; installAPK does nothing when the
                // file is gone.
                installAPK(this,new File(AppPaths.DOWNLOAD_DIR+File.separator+"FiiOMusic.apk"));
                break;
        }
    }
}
