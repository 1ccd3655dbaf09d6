/*
 * Single shared dialog for sending a list of files over Wi-Fi. start stores the files, shows the
 * dialog and launches a background DeviceListener thread; each host it finds goes through the
 * handler into the list view. Picking a host, cancelling, the upload reply and upload progress are
 * handled by separate listener classes that receive this dialog. The wake-lock pair keeps the
 * screen on, dimmed, between acquireWakeLock and releaseWakeLock. getInstance must be called
 * before start, because the static context it stores is used to build the dialog, inflate rows and
 * reach PowerManager.
 */
package com.telrizo.music.wifitransfer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.view.CustomDialog2;
import com.telrizo.music.wifitransfer.ProgressListener;
import com.telrizo.music.wifitransfer.service.DeviceListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;

public class WifiTransferDialog {
    /**
     * Static and overwritten on each getInstance call, so views are built with the context passed
     * in most recently.
     */
    static Context context;
    private Button cancelButton;
    CustomDialog2 dialog;
    ProgressBar uploadProgress, searchProgress;
    TextView titleView;
    ListView hostList;
    HostAdapter hostAdapter;
    PowerManager.WakeLock wakeLock;

    Call call;

    /**
     * Backing list for HostAdapter; it is emptied at the start of each new search.
     */
    List<String> foundHosts = new ArrayList<>();
    DeviceListener client;
    @SuppressLint("HandlerLeak")
    Handler handler = new UploadHandler(this);
    List<File> files = new ArrayList<>();

    private WifiTransferDialog() {
    }

    private static class InstanceHolder {
        /**
         * The holder idiom creates INSTANCE on first use, during class initialization of
         * InstanceHolder.
         */
        private static final WifiTransferDialog INSTANCE = new WifiTransferDialog();
    }

    public static WifiTransferDialog getInstance(Context context) {
        WifiTransferDialog.context = context;
        return InstanceHolder.INSTANCE;
    }

    /**
     * showDialog must run before startSearch, because startSearch calls notifyDataSetChanged on
     * the adapter that showDialog creates.
     */
    public WifiTransferDialog start(List<File> files) {
        this.files = files;
        showDialog();
        startSearch();
        return InstanceHolder.INSTANCE;
    }

    private void showDialog() {
        CustomDialog2.DialogBuilder builder = new CustomDialog2.DialogBuilder(context);
        builder.setOnCancelListener(new UploadCancelListener(this));
        dialog = builder.create();
        dialog.show();
        // The content view is set after show(), and the findViewById lookups below depend on that
        // layout.
        dialog.getWindow().setContentView(R.layout.dialog_wifi_transfer);
        dialog.setCanceledOnTouchOutside(false);

        cancelButton = dialog.findViewById(R.id.button_wifisearch_cancel);
        cancelButton.setOnClickListener(new UploadCancelClickListener(this));
        uploadProgress = dialog.findViewById(R.id.pb_upload_progress);
        searchProgress = dialog.findViewById(R.id.pb_search_wifi);
        titleView = dialog.findViewById(R.id.tv_show_title);
        hostList = dialog.findViewById(R.id.lv_listview);
        hostAdapter = new HostAdapter();
        hostList.setAdapter(hostAdapter);
        hostList.setOnItemClickListener(itemClickListener);
    }

    private void startSearch() {
        // Hosts left from a previous search are cleared, and the list is redrawn before the new
        // search starts.
        if (foundHosts != null && foundHosts.size() > 0) {
            foundHosts.clear();
            hostAdapter.notifyDataSetChanged();
        }
        // SearchCallback is itself the listener thread; its onStarted hands back the
        // DeviceListener that stopClient later shuts down.
        Thread t = new SearchCallback();
        t.setName("wificlient");
        t.start();
    }

    class SearchCallback extends DeviceListener {
        @Override
        public void onDeviceFound(String result) {
            Log.i("dev---", "result  : " + result);
            // The list view reads foundHosts on the handler's thread, so the host is added there.
            handler.obtainMessage(1, result).sendToTarget();
        }

        @Override
        public void onStarted(DeviceListener client) {
            // Stored so that stopClient can shut this listener down later.
            WifiTransferDialog.this.client = client;
        }
    }

    /**
     * Shuts down a listener that is still running and always clears the reference, so a repeated
     * call does nothing.
     */
    final void stopClient() {
        if (client != null && !client.isStopped()) {
            Log.i("dev--", "stopClient");
            client.shutdown();
        }
        client = null;
    }

    class HostAdapter extends BaseAdapter {

        private HostAdapter() {
        }

        @Override
        public int getCount() {
            return foundHosts.size();
        }

        @Override
        public Object getItem(int position) {
            return foundHosts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HostViewHolder holder;
            // Rows are recycled: a row is inflated only when convertView is null, and its holder
            // caches the TextView in the view's tag.
            if (convertView == null) {
                holder = new HostViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_wifitransfer, null);
                holder.ipText = convertView.findViewById(R.id.tv_item_ip);
                convertView.setTag(holder);
            } else {
                holder = (HostViewHolder) convertView.getTag();
            }
            holder.ipText.setText(foundHosts.get(position));
            return convertView;
        }

        class HostViewHolder {
            TextView ipText;
        }
    }

    /**
     * Created in a field initializer, so it is ready before showDialog attaches it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ServerItemClickListener(this);

    public void acquireWakeLock() {
        // The lock is created and acquired only when this object holds none, so repeated calls do
        // nothing until releaseWakeLock clears it.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // SCREEN_DIM_WAKE_LOCK keeps the screen on at low brightness; the class's canonical
            // name is its tag.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                    WifiTransferDialog.class.getCanonicalName());
            wakeLock.acquire();
        }
    }

    /**
     * Reply and progress callbacks for the upload call, each built with this dialog.
     */
    Callback responseCallback = new UploadCallback(this);
    ProgressListener transferListener = new UploadProgressListener(this);

    public void releaseWakeLock() {
        // Releases the lock only if it is held, then drops it so the next acquireWakeLock creates
        // a new one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

}
