/*
 * Hosts the cover and lyric pages for the song passed in the intent, in a ViewPager with custom
 * tabs. onCreate reads the song and start tab, builds both BaseFm pages sharing that song and
 * registers them with mObservable, listens for connectivity changes and observes
 * LyricCoverViewModel's live data. Storage checks, either runtime permissions or a document tree
 * Uri picked through onActivityResult, end in checkAuthorityType. setDownloadType receives
 * download results; a finished, successful one saves cover resources, broadcasts the type, path
 * and track, and closes the screen. Loading and search dialogs are built lazily and reused.
 */
package com.telrizo.lyricscovermodule.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.SharedPreferencesHelper;
import com.telrizo.controlmoduel.views.CommonDialog;
import com.telrizo.music.R;
import com.telrizo.lyricscovermodule.adapters.ViewPagerAdapter;
import com.telrizo.lyricscovermodule.bean.DownloadType;
import com.telrizo.lyricscovermodule.observer.Observable;
import com.telrizo.lyricscovermodule.observer.Observer;
import com.telrizo.lyricscovermodule.receiver.LyricCoverListener;
import com.telrizo.lyricscovermodule.receiver.LyricCoverReiver;
import com.telrizo.lyricscovermodule.viewmodel.LyricCoverViewModel;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.dao.CoverResourceService;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.music.util.HidenWindowUtils;

import java.util.ArrayList;
import java.util.List;

public class LyricCoverActivity extends AppCompatActivity {

    private static final String TAG = "LyricCoverActivity";

    /**
     * REQUEST_CODE serves both the permission request in checkPermission and the result check in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 4097;
    public static final int RESULT_CODE = 4098;
    public static final int ERROR_CODE = 4099;
    private ImageView iv_blurView, iv_trans;
    private ImageButton ibt_back, ibt_search;
    private TextView tv_tittle;
    TextView tv_net_tip;
    private Button btn_confirm;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    RelativeLayout rl_1;
    ViewPagerAdapter mPagerAdapter;
    /**
     * -1 means no tab; init and checkPermission both read it as 0.
     */
    int tabPosition = -1;
    /**
     * Set by createDialog: 100 when built with type 0, 1 otherwise.
     */
    int searchType = 0;
    private CommonDialog loadingDialog;
    /**
     * Index 0 is the CoverFm and 1 the LyricFm; the casts in init and the tab positions rely on
     * this order.
     */
    List<BaseFm> fragments;
    /**
     * Indexed by tab position in checkPermission, so entries must follow tab order.
     */
    List<Observer> mObservers = new ArrayList<>();
    Observable mObservable = new LyricCoverObservable(this);
    Song playingSong;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both are requested together by verifyStoragePermissions.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    CommonDialog commonDialog;

    private View.OnClickListener mListener = new LyricCoverClickListener(this);
    private LyricCoverListener mLyricCoverListener = new NetWorkChangeListener(this);
    LyricCoverViewModel mLyricCoverViewModel;
    private LyricCoverReiver mLyricCoverReceiver;
    protected DialogInterface.OnCancelListener onCancelListener = new LyricCoverDialogCancelListener(this);
    boolean isNetWorkEnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        HidenWindowUtils.hidenWindow(this, false);
        setContentView(R.layout.activity_coverlyric);
        initViews();
        playingSong = getIntent().getParcelableExtra("playingSong");
        // A missing extra gives tab 0.
        tabPosition = getIntent().getIntExtra("tabPosition", 0);
        if(playingSong == null){
            finish();
        }
        // The blurred background is drawn from the playing song.
        BackgroundManager.notifyBlur(this, iv_blurView, playingSong, 0);
        init();
        observer();
        registerReceiver();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LanguageUtils.applyLocale before the activity uses it, so
        // resource lookups go through the returned context.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    final void createDialog(int type){
        // The dialog is built only once: type matters on the first call alone, so after
        // createDialog(0) a later createDialog(1) still shows net_search_hint and leaves
        // searchType at 100.
        if(commonDialog == null){
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(this);
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.dialog_lyric);
            String title;
            if(type == 0){
                title = getString(R.string.net_search_hint);
                searchType = 100;
            }else {
                title = getString(R.string.net_search_lyric_hint);
                searchType = 1;
            }
            builder.setText(R.id.tv_content, title);
            builder.setCancelable(true);
            // All four click targets share mListener.
            builder.setOnClickListener(R.id.btn_cancel, mListener);
            builder.setOnClickListener(R.id.btn_confirm, mListener);
            builder.setOnClickListener(R.id.ll_0, mListener);
            builder.setOnClickListener(R.id.ll_1, mListener);
            builder.setOnCancelListener(onCancelListener);
            builder.setGravity(Gravity.CENTER);
            commonDialog = builder.create();
        }
        commonDialog.show();
    }

    private void init() {
        //初始化生成fragments
        fragments = new ArrayList<>();
        BaseFm fm = new CoverFm();
        fm.setPlayingSong(playingSong);
        fragments.add(0, fm);
        fm = new LyricFm();
        fm.setPlayingSong(playingSong);
        fragments.add(1, fm);
        //注册观察者
        mObservable.registerObserver((CoverFm) fragments.get(0));
        mObservable.registerObserver((LyricFm) fragments.get(1));
        //创建viewpageAdaoter
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this, fragments);
        //修改下面标题颜色
        mPagerAdapter.updateTitleColor(tabPosition);
        mViewPager.setAdapter(mPagerAdapter);
        // Falls back to the first page when tabPosition is still -1.
        mViewPager.setCurrentItem(tabPosition == -1 ? 0 : tabPosition);
        mTabLayout.setupWithViewPager(mViewPager);
        // Custom views go in after setupWithViewPager, because that call rebuilds the tabs from
        // the adapter and would drop them.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(mPagerAdapter.getTabView(i));
        }
        mTabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        // post queues the network check on the main thread, so it runs after onCreate has
        // finished.
        btn_confirm.post(new CheckNetWorkRunnable(this));

    }

    /**
     * The selected tab title turns white, others turn c7f7f7f.
     */
    final void changeTabStatus(TabLayout.Tab tab, boolean selected) {
        TextView tv = tab.getCustomView().findViewById(R.id.tv_lyric_cover_title);
        if (selected) {
            tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv.setTextColor(getResources().getColor(R.color.c7f7f7f));
        }
    }

    private void initViews() {
        iv_blurView = findViewById(R.id.iv_blurView);
        iv_trans = findViewById(R.id.iv_trans);
        ibt_back = findViewById(R.id.ibt_back);
        tv_tittle = findViewById(R.id.tv_title);
        ibt_search = findViewById(R.id.ibt_search);
        mTabLayout = findViewById(R.id.mTabLayout);
        rl_1 = findViewById(R.id.rl_1);
        tv_net_tip = findViewById(R.id.tv_net_tip);
        mViewPager = findViewById(R.id.mViewpager);
        btn_confirm = findViewById(R.id.btn_confirm);
        ibt_back.setOnClickListener(mListener);
        ibt_search.setOnClickListener(mListener);
        btn_confirm.setOnClickListener(mListener);
    }

    public Song getPlayingSong() {
        return playingSong;
    }

    /**
     * Uses the API 23 permission calls directly, so callers must already be on API 23 or higher.
     */
    @TargetApi(23)
    private void checkPermission() {
        int hasWriteExternalPerm = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalPerm != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            return;
        } else {
            // Sends the download to the observer for the current tab, treating -1 as 0.
            int tab = tabPosition == -1 ? 0 : tabPosition;
            mObservers.get(tab).onDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        // Requires at least one result, and that every result is granted. This covers both the
        // single-permission request in checkPermission and the storage pair, and requestCode is not checked.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (!allGranted) {
            ToastHelper.getInstance().showToast(R.string.net_search_need_sd_permission);
        } else {
            // A grant goes on to the same authority check as the other storage paths.
            mLyricCoverViewModel.checkAuthorityType(playingSong, this);
            return;
        }
    }

    private void registerReceiver() {
        mLyricCoverReceiver = new LyricCoverReiver(mLyricCoverListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Receives connectivity changes until onDestroy unregisters it.
        registerReceiver(mLyricCoverReceiver, intentFilter);
    }

    private void observer() {
        //利用livedata通知自己信息
        mLyricCoverViewModel = ViewModelProviders.of(this).get(LyricCoverViewModel.class);
        // Each live data is observed with the activity as lifecycle owner, so updates stop once it
        // is destroyed.
        mLyricCoverViewModel.getIsNetWorkAvailable().observe(this, new NetWorkEnableObserver(this));
        mLyricCoverViewModel.getChangeTipColor().observe(this, new TipColorObserver(this));
        mLyricCoverViewModel.getmAuthorityType().observe(this, new AuthorityObserver(this));
        mLyricCoverViewModel.getWhatTodo().observe(this, new WhatTodoObserver(this));
        mLyricCoverViewModel.getDownload().observe(this, new DownloadObserver(this));
    }


    public void closeLoading() {
        if (loadingDialog != null) {
            loadingDialog.stopAnimation(R.id.iv_loading);
            loadingDialog.dismiss();
            // Clearing the field makes the next showLoading build a fresh dialog.
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (mLyricCoverReceiver != null) {
            unregisterReceiver(mLyricCoverReceiver);
        }
        super.onDestroy();
    }

    public void showLoading() {
        // Built once and reused; setCancelable(false) is asked for, and closeLoading is what ends
        // it.
        if (loadingDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(this);
            builder.setCancelable(false);
            builder.inflateContent(R.layout.common_dialog_layout_1);
            builder.setAnimation(R.anim.load_animation);
            loadingDialog = builder.create();
        }
        loadingDialog.show();
        // The animation starts after show so the loading image is on screen.
        loadingDialog.startAnimation(R.id.iv_loading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE are handled; others stop after super.
        if (requestCode == REQUEST_CODE) {
            SharedPreferencesHelper helper = new SharedPreferencesHelper(this, "localmusic_sp");
            // Get persisted Uri from local cache.
            String uriRoot = (String) helper.getValue("com.telrizo.documenttreeuri", null);
            Uri persistedUri = uriRoot != null ? Uri.parse(uriRoot) : null;

            if (resultCode == Activity.RESULT_OK) {
                // Get Uri from Storage Access Framework.
                Uri treeUri = data.getData();

                // Persist URI.
                helper.putValue("com.telrizo.documenttreeuri", treeUri.toString());
                // Masks the returned flags down to the read and write grant bits, the only ones
                // takePersistableUriPermission accepts; e.g. flags with read, write and other bits
                // set keep just read and write.
                int takeFlags = data.getFlags();
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Persisting the grant keeps access to the tree after a restart, matching the Uri
                // stored just above.
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                mLyricCoverViewModel.checkAuthorityType(playingSong, this);
            }
        }
    }

    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int reponse = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        Log.i(TAG, "verifyStoragePermissions: permission = " + permission + " : rePermission = " + reponse);
        // The request is made when either read or write is not granted. If both are granted,
        // it goes straight on.
        if (permission != PackageManager.PERMISSION_GRANTED || reponse != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else {
            // Both permissions are already held: the loading dialog is closed on the UI thread and
            // the flow goes on to checkAuthorityType.
            runOnUiThread(new CloseLoadingRunnable(this));
            mLyricCoverViewModel.checkAuthorityType(playingSong, this);
        }
    }

    public void setDownloadType(DownloadType downloadType) {
        Log.i(TAG, "setDownloadType: " + downloadType.toString());
        // Loading is shown for every result before the finish check.
        runOnUiThread(new ShowLoadingRunnable(this));
        // Only a finished and successful download is acted on; any other result only shows the
        // loading dialog.
        if (downloadType.isFinish() && downloadType.isSuccess()) {
            // Cover resources are saved before the broadcast goes out.
            saveSignature();
            Intent intent = new Intent("com.telrizo.downloadFinish");
            // Receivers get the type, the file path and the track (as built in BaseFm, -1 unless
            // the song is cue or SACD).
            intent.putExtra("com.telrizo.downloadType", downloadType.getType());
            intent.putExtra("com.telrizo.downloadFilePath", downloadType.getFilePath());
            intent.putExtra("com.telrizo.downloadTrack", downloadType.getTrack());
            sendBroadcast(intent);
            Log.i(TAG, "setDownloadType: sendbroadcastfinis!");
            // Closes the screen once the result has been broadcast.
            finish();
        }
    }

    public void saveSignature() {
        if(playingSong != null){
            new CoverResourceService().createCoverResources(playingSong);
        }
    }
}
