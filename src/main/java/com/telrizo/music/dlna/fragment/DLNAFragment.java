/*
 * Shows discovered DLNA servers, lets the user browse a server's folders, and starts playback of
 * audio items. It switches among three panels (device list, content list, no-data view) tracked by
 * mViewType. Tapping a device or folder starts an asynchronous request through b_2.a whose
 * callbacks show and close a loading dialog and push each returned listing onto the shared
 * BrowseHistory stack. Back presses pop that stack to step up a level, returning to the device
 * list once it is empty. The loading dialog and mRequestTask are shared with the small listener
 * classes, which dismiss the dialog and cancel the task.
 */
package com.telrizo.music.dlna.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrizo.music.R;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.dlna.activity.DLNAActivity;
import com.telrizo.music.dlna.base.BrowseHistory;
import com.telrizo.music.dlna.base.MusicListManager;
import com.telrizo.music.ui.adapter.ContentListAdapter;
import com.telrizo.music.ui.adapter.DeviceListAdapter;
import com.geniusgithub.mediaplayer.dlna.control.a.c_2;
import com.geniusgithub.mediaplayer.dlna.control.b.b_2;
import com.geniusgithub.mediaplayer.dlna.control.model.f;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

public class DLNAFragment extends Fragment implements c_2, b_2.b_3 {
    static final String TAG = DLNAFragment.class.getSimpleName();
    /**
     * Values for mViewType and switchView; onBackPressed returns true only while VIEW_DMS or
     * VIEW_NO_DATA is current.
     */
    private final int VIEW_DMS = 0;
    private final int VIEW_CONTENT = 1;
    private final int VIEW_NO_DATA = 2;
    private int mViewType = VIEW_DMS;

    /**
     * Loading dialog, null when none is showing; the listener classes set it back to null after
     * dismissing it, so the next showLoadingDialog builds a fresh one.
     */
    AlertDialog alertDialog = null;

    private LinearLayout ll_no_data;
    private ImageView iv_searche;
    private Button btn_search;
    private RelativeLayout rl_server;
    private TextView tv_total_server;
    private Button btn_refresh_server;
    private RelativeLayout rl_content;
    private ListView lv_devices;
    private ListView lv_contents;

    DLNAActivity mActivity;
    private ProgressDialog mProgressDialog;

    DeviceListAdapter mAdapter;
    ContentListAdapter mContentAdapter;

    private List<Device> devices;

    private BrowseHistory mContentManager;
    private List<f> mCurItems;

    private Device mCurDevice;
    /**
     * Request in flight; it is cancelled whenever the loading dialog is dismissed or replaced, and
     * set to null by the success and fail callbacks.
     */
    b_2.a_2 mRequestTask;


    private View.OnClickListener mOnClickListener = new ServerClickListener(this);

    public DLNAFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a DLNAActivity; on a failed cast the exception is only printed and
        // mActivity stays null.
        try {
            mActivity = (DLNAActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlna_fragment, null);
        initViews(view);
        initClickListener();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The history is a process-wide singleton, so listings pushed here outlive this fragment
        // instance.
        mContentManager = BrowseHistory.getInstance();
        mCurItems = new ArrayList<>();
    }

    private void initClickListener() {
        iv_searche.setOnClickListener(mOnClickListener);
        btn_search.setOnClickListener(mOnClickListener);
        btn_refresh_server.setOnClickListener(mOnClickListener);

    }

    private void initViews(View view) {
        ll_no_data = view.findViewById(R.id.ll_no_data);
        iv_searche = view.findViewById(R.id.iv_search);
        btn_search = view.findViewById(R.id.btn_search);

        rl_server = view.findViewById(R.id.rl_server);
        tv_total_server = view.findViewById(R.id.tv_total_server);
        btn_refresh_server = view.findViewById(R.id.btn_refresh_server);

        rl_content = view.findViewById(R.id.rl_content);
        lv_devices = view.findViewById(R.id.lv_devices);
        lv_contents = view.findViewById(R.id.lv_contents);

        mAdapter = new DeviceListAdapter(getActivity(), devices, lv_devices);
        lv_devices.setAdapter(mAdapter);
        lv_devices.setOnItemClickListener(new DeviceItemClickListener(this));

        mContentAdapter = new ContentListAdapter(getActivity(), lv_contents, new ArrayList<f>());
        mContentAdapter.setActivity(mActivity);
        lv_contents.setAdapter(mContentAdapter);
        lv_contents.setOnItemClickListener(new ContentItemClickListener(this));

    }

    @Override
    public void onDMSDeviceChange(boolean bEnter) {
        this.updateDeviceList();
        // Every change refreshes the device list; when bEnter is true and the content or no-data
        // panel is showing, history is cleared, the current device unset and the device list shown
        // again.
        if (mViewType != VIEW_DMS && bEnter) {
            mContentManager.clear();
            setCurDevice(null);
            switchView(VIEW_DMS);
        }
    }

    private void updateDeviceList() {
        List<Device> list = mActivity.getmAllShareProxy().i().b();
        mAdapter.refreshDevices(list);
    }

    @Override
    public void onRequestBegin() {
        showLoadingDialog();
    }

    @Override
    public void onRequestCancel() {
        Log.e(TAG, "onRequestCancel()");
    }

    @Override
    public void onRequestFail() {
        Log.e(TAG, "onRequestFail");
        closeLoadingDialog();
        mRequestTask = null;
        Toast.makeText(getActivity(), "Get Info Fail!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(List<f> list) {
        Log.e(TAG, "onRequestSuccess()");
        // Closes the dialog and clears mRequestTask, shows the listing, then pushes it as the new
        // top of history so onBackPressed can return to the level below. Only the first listing
        // moves from the device panel to the content panel; deeper levels stay in VIEW_CONTENT.
        closeLoadingDialog();
        mRequestTask = null;
        updateItemList(list);
        Log.e(TAG, "onRequestSuccess list size = " + list.size());
        mContentManager.push(list);
        Log.e(TAG, "onRequestSuccess list size = " + list.size());
        this.updateItemList(list);
        if (mViewType == VIEW_DMS) {
            switchView(VIEW_CONTENT);
        }
    }

    private void updateItemList(List<f> list) {
        // mCurItems must stay the listing the adapter shows, because browseItem's position indexes
        // into it when the play queue is built.
        mCurItems = list;
        mContentAdapter.refreshItems(mCurItems);
    }

    public boolean onBackPressed() {
        // In content view the current listing is popped and the one below re-shown. Example:
        // history [root, album] pops to [root] and shows root; popping [root] leaves nothing, so
        // the device is unset and the device list returns. False means back was handled here.
        switch (mViewType) {
            case VIEW_CONTENT:
                mContentManager.pop();
                List<f> list = mContentManager.peek();
                if (list == null) {
                    setCurDevice(null);
                    switchView(VIEW_DMS);
                } else {
                    updateItemList(list);
                }
                return false;
            case VIEW_DMS:
            case VIEW_NO_DATA:
                return true;
            default:
                return false;
        }
    }

    public void enterDevice(Device item) {
        // Marks the device current in the proxy before requesting its content; the result comes
        // back through this fragment's callbacks.
        setCurDevice(item);
        mRequestTask = b_2.a(getActivity(), item, this);
    }

    private void setCurDevice(Device item) {
        // Keeps the local mCurDevice and the proxy's selection in step; null clears both.
        mCurDevice = item;
        mActivity.getmAllShareProxy().i().c(mCurDevice);
    }

    private void showDevicesList(boolean bShow) {
        rl_server.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    private void showContentsList(boolean bShow) {
        rl_content.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void setDevices(List<Device> list) {
        // The count shown comes from the proxy's device list, not from the list argument, so the
        // two can differ if a caller passes another list.
        int size = mActivity.getmAllShareProxy().i().b().size();
        tv_total_server.setText(String.format(mActivity.getString(R.string.dlna_total_discovery), size));
        mAdapter.refreshDevices(list);
    }

    private void showNoDataView(boolean bShow) {
        ll_no_data.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    private void showLoadingDialog() {
        // A dialog still showing means an earlier request is pending: that dialog is dismissed and
        // the task in mRequestTask cancelled before a new dialog is built, since
        // createLoadingDialog only builds when alertDialog is null.
        if (alertDialog != null) {
            alertDialog.dismiss();
            if (mRequestTask != null) {
                mRequestTask.cancel(true);
            }
            alertDialog = null;
        }
        createLoadingDialog();
    }

    private AlertDialog createLoadingDialog() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity()).create();
            // show() comes before the window's background and content are replaced, so
            // loading_layout takes the place of the standard alert layout and the findViewById
            // calls below search it.
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(R.drawable.common_roundrect_layout));
            alertDialog.getWindow().setContentView(R.layout.loading_layout);
            TextView tv_msg = alertDialog.findViewById(R.id.tv_msg);
            tv_msg.setText(getString(R.string.dlna_load_content));
            TextView tv_content = alertDialog.findViewById(R.id.tv_content);
            tv_content.setText(getString(R.string.dlna_loading_content));
            Button btn_cancel = alertDialog.findViewById(R.id.btn_cancel);
            ImageView iv_loading = alertDialog.findViewById(R.id.iv_loading);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.load_animation);
            iv_loading.startAnimation(animation);
            btn_cancel.setOnClickListener(new LoadingCancelClickListener(this));
            //设置对话框点击dialog，dialog不消失
            alertDialog.setCanceledOnTouchOutside(false);
            //为alertDialog设置监听器，设置dialog消失
            alertDialog.setOnCancelListener(new LoadingCancelListener(this));
        }
        return alertDialog;
    }

    private void closeLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        // Posted with runOnUiThread so the dismissal runs on the UI thread whichever thread calls
        // this; does nothing once the fragment is detached.
        getActivity().runOnUiThread(new DismissLoadingDialogRunnable(this));
    }

    public void switchView(int type) {
        // Exactly one panel is made visible; an unrecognized type changes no visibility yet is
        // still stored in mViewType.
        switch (type) {
            case VIEW_DMS:
                showDevicesList(true);
                showContentsList(false);
                showNoDataView(false);
                break;
            case VIEW_CONTENT:
                showDevicesList(false);
                showNoDataView(false);
                showContentsList(true);
                break;
            case VIEW_NO_DATA:
                showDevicesList(false);
                showNoDataView(true);
                showContentsList(false);
                break;
        }
        mViewType = type;
    }

    public int getmViewType() {
        return mViewType;
    }

    public void browseItem(f item, int index) {
        // Checks run in order: the first leads to playback, the second and third only log, and
        // anything else is treated as a container whose m() value is requested on the current
        // device, pushing a new level on success.
        if (com.geniusgithub.mediaplayer.dlna.a.b_2.a(item)) {
            Log.e(TAG, "音频文件!");
            Log.e(TAG, "item = " + item.toString() + " mCurItems.size = " + mCurItems.size() + " : index = " + index);
            goPlayMainActivity(index, item);
        } else if (com.geniusgithub.mediaplayer.dlna.a.b_2.c(item)) {
            Log.e(TAG, "视频文件!");
        } else if (com.geniusgithub.mediaplayer.dlna.a.b_2.b(item)) {
            Log.e(TAG, "图片文件!");
        } else {
            mRequestTask = b_2.a(getActivity(), mCurDevice, item.m(), this);
        }
    }

    private void goPlayMainActivity(int index, f item) {
        // The tapped position indexes mCurItems, which can hold folders and other media, so it is
        // remapped into the filtered list; tapping index 3 in [folder, songA, folder, songB]
        // starts the queue at 1.
        index = MusicListManager.getInstance().filterAudioItems(mCurItems, index);
        Log.e(TAG, "goMusicPlayerActivity index = " + index);
        Log.e(TAG, "MusicList Size = " + MusicListManager.getInstance().getItems().size());
        mActivity.getMediaPlayerManager().playFolder(getActivity(), MusicListManager.getInstance().getItems(), index, 16);
        Intent intent = new Intent(getActivity(), MainPlayActivity.class);
        startActivity(intent);
    }


    /**
     * True only when an active network exists and reports connected; ServerClickListener checks it
     * before starting a search.
     */
    final boolean checkNetWork() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

}
