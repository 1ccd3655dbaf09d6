/*
 * Lets the user walk storage folders and tick the ones to scan, then hands the chosen paths to
 * ScanningActivity. The root list comes from SDCardPathUtil. Tapping a row pushes it onto
 * BackStack and queues a FolderScanTask on the single-thread executor. That task builds the
 * subfolder listing off the main thread, posts a Runnable that swaps it into mScanFiles and
 * mCurrentSelected, then sends a message ScanResultHandler uses to refresh the select-all checkbox
 * and header text. back() pops BackStack and lists the parent, restores the roots or finishes.
 * mSelectFiles keeps ticks from every level, while mCurrentSelected counts only ticks in the
 * listing on screen.
 */
package com.telrizo.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.adapter.CustomScanListAdapter;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.HideFileDbManager;
import com.telrizo.music.entity.ScanFile;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.swipemenulistview.SwipeMenuListView;
import com.telrizo.music.util.HidenWindowUtils;
import com.telrizo.music.util.SDCardPathUtil;
import com.telrizo.music.util.SortFileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomScanActivity extends AppCompatActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "CustomScanActivity";
    /**
     * Message codes for ScanResultHandler: HANDLER_MSG after a listing or the root list,
     * HANDLER_MSG_NULL when listFiles gave no visible subfolders; in both, msg.obj is the header
     * text.
     */
    private static final int HANDLER_MSG = 1024 * 1024 + 1;
    private static final int HANDLER_MSG_NULL = 1024 * 1024 + 2;
    private SwipeMenuListView smlv_custom;
    private Button btn_custom_scan;
    private Toolbar tb_toolbar;
    private TextView tv_fiio_bar_first;
    CheckBox cb_fiio_bar;
    TextView tv_fiio_bar_second;
    private CustomScanListAdapter mAdapter;
    /**
     * Rows shown by the adapter; initView gives this exact list to CustomScanListAdapter, and
     * after that the code only clears and refills it in place.
     */
    List<ScanFile> mScanFiles;
    /**
     * Every folder ticked at any level, matched through ScanFile.equals; this is what the scan
     * button sends.
     */
    List<ScanFile> mSelectFiles;
    /**
     * Ticked folders within the current listing only; ScanResultHandler compares its size with
     * mScanFiles to set the select-all checkbox.
     */
    List<ScanFile> mCurrentSelected;
    /**
     * Separate copy of the root entries, so back() can rebuild the top level after mScanFiles has
     * been cleared.
     */
    private List<ScanFile> mRootPahts;
    private ScanResultHandler mHandler;
    /**
     * One worker thread, so folder listings run one at a time in the order they were requested.
     */
    ExecutorService singleThread = Executors.newSingleThreadExecutor();
    private CustomScanListAdapter.CustomScanListener customScanListener = new CustomScanCheckBoxListener(this);
    private HideFileDbManager mHideFileDBManager;
    private boolean isHiden;
    /**
     * Folders the user has entered, the top one being listed; its size is the depth below the root
     * list.
     */
    Stack<ScanFile> BackStack = new Stack<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale LanguageUtils picks, so resources load in the
        // chosen language.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    /**
     * Pushes scanFile and returns null when flag is true; otherwise pops and returns the top
     * entry, or null when the stack is empty.
     */
    private ScanFile FilePushOrPop(ScanFile scanFile, boolean flag) {
        if (flag)
            BackStack.push(scanFile);
        else {
            if (BackStack != null && BackStack.size() > 0)
                return BackStack.pop();
        }
        return null;
    }

    /**
     * Example: from the roots the user opens /sdcard/ then /sdcard/Music/, leaving two entries.
     * The first back pops Music; one entry remains, so the parent /sdcard is listed again. The
     * second back pops /sdcard/, the stack is empty, and the roots return. A third back has
     * nothing to pop and finishes the activity.
     */
    final void back() {
        ScanFile scanFile = FilePushOrPop(null, false);
        if (scanFile != null) {
            if (BackStack.size() == 0) {
                if (mScanFiles.size() > 0)
                    mScanFiles.clear();
                mCurrentSelected.clear();
                // Roots found in mSelectFiles are marked and counted as current ticks again, so
                // the select-all state reflects them.
                for (ScanFile pahs : mRootPahts) {
                    if (mSelectFiles.contains(pahs)) {
                        pahs.setToScan(true);
                        mCurrentSelected.add(pahs);
                    }
                    mScanFiles.add(pahs);
                }
                mHandler.obtainMessage(HANDLER_MSG, getResources().getString(R.string.file_dir_text)).sendToTarget();
            } else {
                // File drops the trailing separator the stored path carries, so getParentFile
                // gives the folder one level up.
                File file = new File(scanFile.getFilePath());
                File parentFile = file.getParentFile();
                singleThread.execute(new FolderScanTask(parentFile.getAbsolutePath()));
            }

        } else
            finish();

    }

    private void getScanFilesByScanFile(ScanFile mSelectFile) {
        if (mSelectFile == null)
            return;
        singleThread.execute(new FolderScanTask(mSelectFile.getFilePath()));
    }

    private void initData() {
        if (mScanFiles == null)
            mScanFiles = new ArrayList<>();
        if (mSelectFiles == null)
            mSelectFiles = new ArrayList<>();
        if (mCurrentSelected == null)
            mCurrentSelected = new ArrayList<>();
        if (mRootPahts==null)
            mRootPahts=new ArrayList<>();
        // Whatever list was created above for mScanFiles is replaced by the SDCardPathUtil root
        // list; this must run before initView, which hands that list to the adapter.
        mScanFiles = SDCardPathUtil.getScanFiles(this);
        mRootPahts.addAll(mScanFiles);

    }

    private void initToolbar() {
        tb_toolbar = findViewById(R.id.tb_toolbar);
        tb_toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        tb_toolbar.setTitle("");//设置主标题
        setSupportActionBar(tb_toolbar);
        tb_toolbar.setNavigationOnClickListener(new CustomScanBackListener(this));

    }

    private void initView() {
        tv_fiio_bar_first = findViewById(R.id.tv_fiio_bar_first);
        cb_fiio_bar = findViewById(R.id.cb_fiio_bar);
        cb_fiio_bar.setVisibility(View.VISIBLE);
        tv_fiio_bar_second = findViewById(R.id.tv_fiio_bar_second);
        tv_fiio_bar_second.setVisibility(View.VISIBLE);
        smlv_custom = findViewById(R.id.smlv_custom);
        btn_custom_scan = findViewById(R.id.btn_custom_scan);

        // The adapter shares mScanFiles, so notifyDataSetChanged after in-place edits is enough to
        // refresh the rows.
        mAdapter = new CustomScanListAdapter(this, mScanFiles, smlv_custom);
        smlv_custom.setAdapter(mAdapter);
        mAdapter.setCustomScanListener(customScanListener);
        smlv_custom.setOnItemClickListener(this);
        cb_fiio_bar.setOnClickListener(this);
        btn_custom_scan.setOnClickListener(this);
    }

    /**
     * 去除相同路径的歌曲
     */
    private String[] removeRepeatScanFile() {
        // With no selection this returns null; onClick already stops on an empty selection before
        // calling here.
        if (mSelectFiles.size() == 0) {
            Log.e(TAG, "没有选中文件！");
            return null;
        }
        String[] paths = new String[mSelectFiles.size()];
        for (int i = 0; i < mSelectFiles.size(); i++) {
            paths[i] = mSelectFiles.get(i).getFilePath();
        }
        Log.e(TAG, "removeRepeatScanFile paths length = " + paths.length);
        // Nested or equal paths are collapsed by a substring test. For /sdcard/ and
        // /sdcard/Music/, the second contains the first and becomes "##", so only /sdcard/ is
        // scanned; with two equal paths the earlier one is marked. Marked entries stay in the
        // array, so its length is still the selection count. The trailing separator on listed
        // subfolders keeps /sdcard/Mus/ from matching /sdcard/Music/.
        for (int i = 0; i < paths.length; i++) {
            if ("##".equals(paths[i]))
                continue;
            for (int j = i + 1; j < paths.length; j++) {
                if (paths[i].contains(paths[j]))
                    paths[i] = "##";
                else if (paths[j].contains(paths[i]))
                    paths[j] = "##";
            }
        }
        return paths;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_custom_scan:
                if (mSelectFiles.isEmpty()) {
                    ToastHelper.getInstance().showToast(getString(R.string.select_folder_to_scan));
                    return;
                }
                Intent intent = new Intent(this, ScanningActivity.class);
                // Paths are collapsed first, and this screen finishes once the scan screen is
                // started.
                intent.putExtra("paths", removeRepeatScanFile());
                startActivity(intent);
                finish();
                break;
            case R.id.cb_fiio_bar:
                // Select-all acts only on the listing on screen: ticks are added to or removed
                // from both lists without duplicates, while ticks in other folders stay in
                // mSelectFiles. An empty listing changes nothing.
                if (cb_fiio_bar.isChecked()) {
                    if (mScanFiles.size() > 0) {
                        for (ScanFile scanFile : mScanFiles) {
                            if (!mCurrentSelected.contains(scanFile))
                                mCurrentSelected.add(scanFile);
                            if (!mSelectFiles.contains(scanFile))
                                mSelectFiles.add(scanFile);
                            scanFile.setToScan(true);
                        }
                        tv_fiio_bar_second.setText(getString(R.string.deselect_all));
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (mScanFiles.size() > 0) {
                        for (ScanFile scanFile : mScanFiles) {
                            if (mCurrentSelected.contains(scanFile))
                                mCurrentSelected.remove(scanFile);
                            if (mSelectFiles.contains(scanFile))
                                mSelectFiles.remove(scanFile);
                            scanFile.setToScan(false);
                        }
                        tv_fiio_bar_second.setText(getString(R.string.check_all));
                        mAdapter.notifyDataSetChanged();
                    }

                }
                Log.e(TAG, "onCheckedChanged mSelectFiles size = " + mSelectFiles.size()
                        + " : mCurrentSelected size = " + mCurrentSelected.size());
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView adds the content.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The navigation-hide setting counts as true when it was never stored.
        isHiden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        HidenWindowUtils.hidenWindow(this, isHiden);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_custom_scan);
        // mHandler must exist before any FolderScanTask is queued, and initData must precede
        // initView because the adapter takes mScanFiles.
        mHandler = new ScanResultHandler();
        mHideFileDBManager = new HideFileDbManager();
        initData();
        initView();
        initToolbar();
    }

    /**
     * Created in onCreate on the main thread, so its messages and posted Runnables run there and
     * may touch views.
     */
    private class ScanResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG:
                    try {
                        String path = (String) msg.obj;
                        if (mScanFiles.size() > 0) {
                            cb_fiio_bar.setClickable(true);
                            // Select-all shows checked only when every listed folder is ticked:
                            // three rows with three current ticks gives checked and the deselect
                            // text, two ticks gives unchecked. An empty list, such as a folder
                            // whose subfolders are all hidden, disables the checkbox.
                            if (mCurrentSelected.size() == mScanFiles.size()) {
                                cb_fiio_bar.setChecked(true);
                                tv_fiio_bar_second.setText(getString(R.string.deselect_all));
                            } else {
                                cb_fiio_bar.setChecked(false);
                                tv_fiio_bar_second.setText(getString(R.string.check_all));
                            }
                        } else {
                            cb_fiio_bar.setChecked(false);
                            tv_fiio_bar_second.setText(getString(R.string.check_all));
                            cb_fiio_bar.setClickable(false);
                        }

                        mAdapter.notifyDataSetChanged();
                        tv_fiio_bar_first.setText(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // No visible subfolders: the list is emptied and select-all disabled, while
                // msg.obj still names the folder for the header.
                case HANDLER_MSG_NULL:
                    String path = (String) msg.obj;
                    cb_fiio_bar.setChecked(false);
                    tv_fiio_bar_second.setText(getString(R.string.check_all));
                    cb_fiio_bar.setClickable(false);
                    if (mScanFiles!=null)
                        mScanFiles.clear();
                    mAdapter.notifyDataSetChanged();
                    tv_fiio_bar_first.setText(path);
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
        // A null token drops every pending message and Runnable, so none reach the views after
        // destroy; shutdown accepts no new tasks but lets queued ones run.
        mHandler.removeCallbacksAndMessages(null);
        singleThread.shutdown();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped folder goes on top of BackStack before its listing is queued, so back() later
        // knows which folder to leave.
        ScanFile mSelectFile = mScanFiles.get(position);
        if (mSelectFile == null)
            return;
        FilePushOrPop(mSelectFile, true);//将选中的压入堆栈
        getScanFilesByScanFile(mSelectFile);
    }


    /**
     * Lists the visible subfolders of absolutePath, sorted by the folder sort setting. It skips
     * paths for which mHideFileDBManager.existsByPath returns true and marks folders that were
     * already ticked.
     */
    private class FolderScanTask implements Runnable {

        private String absolutePath;

        public FolderScanTask(String path) {
            absolutePath = path;
        }

        @Override
        public void run() {
            // The class lock serialises run across all task instances, on top of the single
            // executor; mSelectFiles is read here on the worker thread.
            synchronized (FolderScanTask.class) {
                // Built here and swapped in on the main thread, so the ticked count always refers
                // to the new listing.
                final List<ScanFile> newFiles = new ArrayList<>();
                final List<ScanFile> newSelected = new ArrayList<>();
                // listFiles returns null for an unreadable path or a non-folder; that and an empty
                // result both take the HANDLER_MSG_NULL branch.
                File[] files = new File(absolutePath).listFiles(new VisibleDirectoryFilter());
                if (files != null && files.length > 0) {
                    int sort = app.util.SortSettings.getFolderSort(FiiOApplication.getAppContext());
                    // The stored folder sort setting chooses the order SortFileUtils applies.
                    List<File> mImames = SortFileUtils.sortFileLists(Arrays.asList(files), sort);

                    for (File file : mImames) {
                        // The hidden-folder lookup uses the path without a trailing separator,
                        // while the stored path gets one appended.
                        if (!mHideFileDBManager.existsByPath(file.getPath())) {
                            ScanFile scanFile = new ScanFile();
                            scanFile.setFilePath(file.getAbsolutePath() + File.separator);
                            scanFile.setFileName(file.getName());
                            // This is a fresh object, so contains relies on ScanFile.equals; a
                            // folder ticked on an earlier visit shows ticked again.
                            if (mSelectFiles.contains(scanFile)) {
                                scanFile.setToScan(true);
                                newSelected.add(scanFile);
                            } else {
                                scanFile.setToScan(false);
                            }
                            newFiles.add(scanFile);
                        }

                    }
                    // The listing is posted before the message and both pass through mHandler's
                    // queue in that order, so HANDLER_MSG sees the new sizes.
                    postListing(newFiles, newSelected);
                    mHandler.obtainMessage(HANDLER_MSG, absolutePath).sendToTarget();
                } else {
                    postListing(newFiles, newSelected);
                    mHandler.obtainMessage(HANDLER_MSG_NULL, absolutePath).sendToTarget();
                }
            }
        }

        /**
         * The lists are refilled in place on the main thread, so the adapter keeps the same list
         * object and rows never change from the worker thread.
         */
        private void postListing(final List<ScanFile> newFiles, final List<ScanFile> newSelected) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentSelected != null) {
                        mCurrentSelected.clear();
                        mCurrentSelected.addAll(newSelected);
                    }
                    if (mScanFiles != null) {
                        mScanFiles.clear();
                        mScanFiles.addAll(newFiles);
                    }
                }
            });
        }
    }

    /**
     * Accepts folders only, skipping names that start with a dot, for example .thumbnails.
     */
    public final class VisibleDirectoryFilter implements FileFilter {
        @Override
        public final boolean accept(File pathname) {
            return pathname.isDirectory() && !pathname.getName().startsWith(".");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause is reported only when the googlePlay flag is false; onResume mirrors
        // this.
        if (!FiiOApplication.googlePlay)
            MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!FiiOApplication.googlePlay)
            MobclickAgent.onResume(this);
    }
}
