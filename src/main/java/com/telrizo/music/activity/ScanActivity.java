/*
 * Offers three scan choices: scanning every storage root, opening a custom folder scan, or showing
 * the scan settings fragment. Scan-all collects root paths from SDCardPathUtil, passes them to
 * ScanningActivity in the "paths" extra and closes this screen. The settings fragment goes on the
 * back stack and is tracked in scanSettingFragment, which onBackPressed checks so it pops the
 * fragment before leaving. The background loader created at startup is released in onDestroy. The
 * activity is registered with ActivityStack for its lifetime.
 */
package com.telrizo.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.fragment.ScanSettingFragment;
import com.telrizo.music.image2.BackgroundLoader;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.util.HidenWindowUtils;
import com.telrizo.music.util.SDCardPathUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ScanActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "ScanActivity";
    private ImageButton ib_scan_all;
    private ImageButton ib_scan_custom;
    private ImageButton ib_scan_setting;
    private ImageView iv_blurView;
    private ImageView iv_trans;
    /**
     * Non-null only while the settings fragment is shown; onBackPressed pops it and resets this to
     * null.
     */
    private ScanSettingFragment scanSettingFragment = null;
    private FragmentTransaction transaction;
    private Toolbar tb_toolbar;
    /**
     * Read once in onCreate and applied again each time the window regains focus.
     */
    private boolean isHiden;
    /**
     * Created in notifyBackgroundChange and released in onDestroy.
     */
    private BackgroundLoader loadBlurUtils;

    private void initToolbar() {
        this.tb_toolbar = findViewById(R.id.tb_toolbar);
        this.tb_toolbar.setTitle("");
        this.tb_toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        this.tb_toolbar.setNavigationOnClickListener(new ScanCloseListener(this));
    }

    private void initViews() {
        this.iv_blurView = findViewById(R.id.iv_blurView);
        this.iv_trans = findViewById(R.id.iv_trans);
        this.ib_scan_all = findViewById(R.id.ib_scan_all);
        this.ib_scan_custom = findViewById(R.id.ib_scan_custom);
        this.ib_scan_all.setOnClickListener(this);
        this.ib_scan_custom.setOnClickListener(this);
        this.ib_scan_setting = findViewById(R.id.ib_scan_setting);
        this.ib_scan_setting.setOnClickListener(this);
    }

    private void notifyBackgroundChange() {
        this.loadBlurUtils = new BackgroundLoader();
        // The loader is kept in a field so onDestroy can release it.
        BackgroundManager.applyBackground(this.loadBlurUtils, this.iv_blurView, this.iv_trans);
        BackgroundManager.notifyBlur(this, this.iv_blurView, null, 0);
    }
    private void scanAll() {
        List<TabFileItem> items = SDCardPathUtil.getTabFileItems(this);
        // With no storage roots the button does nothing and this screen stays open.
        if (items == null || items.isEmpty()) {
            return;
        }
        int len = items.size();
        // The array keeps the item order; for example, two roots give paths[0] and paths[1] from
        // items 0 and 1.
        String[] paths = new String[items.size()];
        for (int i = 0; i < len; i++) {
            paths[i] = items.get(i).getFilePath();
        }
        Intent intent = new Intent(this, ScanningActivity.class);
        intent.putExtra("paths", paths);
        startActivity(intent);
        // Finishing here means going back from the scanning screen does not return to this one.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's locale so resources load in the chosen language.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    public void onBackPressed() {
        if (this.scanSettingFragment != null) {
            // Pops the fragment added by the settings button instead of closing the activity.
            getSupportFragmentManager().popBackStack();
            this.scanSettingFragment = null;
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_scan_all:
                scanAll();
                return;
            case R.id.ib_scan_custom:
                // Unlike scan-all, custom scan opens on top and this screen stays open.
                startActivity(new Intent(this, CustomScanActivity.class));
                return;
            case R.id.ib_scan_setting:
                Log.i("zxy---", " scan_setting ~~ ");
                this.transaction = getSupportFragmentManager().beginTransaction();
                this.scanSettingFragment = new ScanSettingFragment();
                // Adding the transaction to the back stack is what lets popBackStack in
                // onBackPressed bring the scan buttons back.
                this.transaction.addToBackStack(null);
                this.transaction.replace(R.id.fl_layout, this.scanSettingFragment).commit();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When started with flag 1001, result 1002 is set here and again in onDestroy, so the
        // caller gets it however the activity ends.
        if (getIntent().getIntExtra("flag", -1) == 1001) {
            setResult(1002);
        }
        // Window features must be requested before setContentView, so this call comes early.
        getWindow().requestFeature(1);
        // Navigation stays hidden by default when the setting was never saved.
        this.isHiden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        HidenWindowUtils.hidenWindow(this, this.isHiden);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_scan);
        initToolbar();
        initViews();
        // Runs after initViews because it draws into the blur and overlay views found there.
        notifyBackgroundChange();
    }

    @Override
    protected void onDestroy() {
        int flag = -1;
        if (getIntent().hasExtra("flag")) {
            flag = getIntent().getIntExtra("flag", -1);
        }
        Log.i(TAG, "onDestroy: factory need result code " + flag);
        if (flag == 1001) {
            Log.i(TAG, "onDestroy: factory set result code : 1002");
            setResult(1002);
        }
        super.onDestroy();
        this.loadBlurUtils.release();
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking is skipped when googlePlay is set; the onPause and onResume
        // calls use the same check, so they stay paired.
        if (!FiiOApplication.googlePlay) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!FiiOApplication.googlePlay) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // onCreate applies the hiding only once, so it is applied again whenever focus
            // returns.
            HidenWindowUtils.hidenWindow(this, this.isHiden);
        }
    }
}
