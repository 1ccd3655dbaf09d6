/*
 * Lists candidate devices and carries one connection attempt from tap to device screen.
 * DeviceConnectManager reports through the ConnectListener methods, and each report is reposted to
 * mHandler. The list, toasts and navigation therefore run on the main thread. While the manager's
 * service is bound, mHandler is also added to CommMsgController, so it gets that controller's
 * messages as well as its own. onCreate creates the manager, sets this listener and starts
 * discovery; onDestroy undoes each of those steps.
 */
package com.telrizo.controlmoduel.bluetooth.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.bluetooth.adapter.BluetoothRecycleAdapter;
import com.telrizo.controlmoduel.callback.ConnectListener;
import com.telrizo.controlmoduel.connection.DeviceConnectManager;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.BluetoothDeviceItem;
import com.telrizo.controlmoduel.model.btr3.BTR3NewActivity;
import com.telrizo.controlmoduel.model.btr3kcontrol.ui.Btr3kActivity;
import com.telrizo.controlmoduel.model.btr5control.ui.Btr5Activity;
import com.telrizo.controlmoduel.model.eh3control.ui.Eh3Activity;
import com.telrizo.controlmoduel.model.lc_bt2.ui.Lc_bt2Activity;
import com.telrizo.controlmoduel.model.q5Controller.Q5CommActivity;
import com.telrizo.controlmoduel.model.q5sController.ui.Q5sControllerActivity;
import com.telrizo.controlmoduel.storage.ToastHelper;

import java.util.List;

/**
 * Device list: the paired devices that FiioDeviceMatcher knows. Tapping one connects to it through
 * DeviceConnectManager; once the socket is up the init command is sent, and its reply (which makes
 * the service report the device as connected) opens the device's own screen.
 */
public class BluetoothAdapterActivity extends AppCompatActivity implements ConnectListener,
        Handler.Callback, View.OnClickListener, BluetoothRecycleAdapter.OnItemClickListener2 {
    private static final String TAG = "BluetoothAdapterActivity";
    /** Messages this screen posts to itself, since the manager calls back from other threads. */
    private static final int MSG_UPDATE_LIST = 1;
    private static final int MSG_CONNECT_FINISH = 2;
    private static final int MSG_CONNECT_FAILURE = 3;

    private DeviceConnectManager connectManager;
    private BluetoothRecycleAdapter adapter;
    /**
     * Set only from the latest list message and null until the first one arrives, so taps before
     * then do nothing.
     */
    private List<BluetoothDeviceItem> items;
    private View rl_not_found;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_adapter);
        initBar();

        RecyclerView rc_bt_adapter = findViewById(R.id.rc_bt_adapter);
        rc_bt_adapter.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BluetoothRecycleAdapter(this);
        adapter.setOnItemClickListener(this);
        rc_bt_adapter.setAdapter(adapter);
        rl_not_found = findViewById(R.id.rl_not_found);

        // Built with a Callback and created on the main thread, so every message lands in this
        // activity's handleMessage on that thread.
        mHandler = new Handler(this);
        connectManager = new DeviceConnectManager();
        connectManager.setListener(this);
        // The receiver is registered before startDiscovery so the first found-device broadcasts
        // are not missed.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        connectManager.registerReceiver(this, filter);
        connectManager.startDiscovery();
    }

    private void initBar() {
        View btn_fiio_bar_first = findViewById(R.id.btn_fiio_bar_first);
        // The back button is hidden unless the caller passes show_back_key true. With no title
        // extra, the layout's own title text stays.
        btn_fiio_bar_first.setVisibility(getIntent().getBooleanExtra("show_back_key", false) ? View.VISIBLE : View.GONE);
        btn_fiio_bar_first.setOnClickListener(this);
        String title = getIntent().getStringExtra("fiio_control_title");
        if (title != null) {
            ((TextView) findViewById(R.id.tv_fiio_control_title)).setText(title);
        }
        findViewById(R.id.ib_recycle).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receiver, listener and handler are all released before unbinding, so later broadcasts,
        // callbacks and controller messages stop reaching this finishing activity.
        connectManager.unregisterReceiver(this);
        connectManager.clearListener();
        CommMsgController.getInstance().removeHandler(mHandler);
        // Leaving the device list ends the connection.
        connectManager.unbindService(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_fiio_bar_first) {
            finish();
        } else if (id == R.id.ib_recycle) {
            connectManager.startDiscovery();
        }
    }

    @Override
    public void onClick(View view, int position) {
        // The bounds check skips a tap whose position a newer, shorter list no longer has.
        if (items != null && position < items.size()) {
            connectManager.connectDevice(this, items.get(position));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_LIST:
                // The same list object goes to items and to the adapter, so a tapped position
                // picks the device shown in that row.
                items = (List<BluetoothDeviceItem>) msg.obj;
                adapter.setItemList(items);
                // An empty list shows the not-found panel; any devices hide it.
                rl_not_found.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                return true;
            case MSG_CONNECT_FINISH:
                openDeviceScreen((String) msg.obj);
                return true;
            case MSG_CONNECT_FAILURE:
                ToastHelper.getInstance().showToast(getString(R.string.bt_connect_failed));
                return true;
            // The socket is up: the reply to the init command tells the service the device
            // answers, and sets the analyser for its type.
            case 262145:
                connectManager.sendInitCommand();
                return true;
        }
        // false passes unhandled messages on to the Handler's own handleMessage.
        return false;
    }

    private void openDeviceScreen(String deviceType) {
        Log.i(TAG, "openDeviceScreen: deviceType = " + deviceType);
        Class<?> screen;
        // A String switch matches exactly and is case-sensitive, so "btr5" opens nothing. An
        // unknown type returns without leaving this screen.
        switch (deviceType) {
            case "Q5":
                screen = Q5CommActivity.class;
                break;
            case "Q5s":
                screen = Q5sControllerActivity.class;
                break;
            case "BTR3":
                screen = BTR3NewActivity.class;
                break;
            case "BTR5":
                screen = Btr5Activity.class;
                break;
            case "EH3":
                screen = Eh3Activity.class;
                break;
            case "BTR3K":
                screen = Btr3kActivity.class;
                break;
            case "LC-BT2":
                screen = Lc_bt2Activity.class;
                break;
            default:
                return;
        }
        startActivity(new Intent(this, screen));
    }

    @Override
    public void onBindCommMsgHandler() {
        // Called once the manager's service is bound; from then on CommMsgController can deliver
        // to mHandler.
        CommMsgController.getInstance().addHandler(mHandler);
    }

    @Override
    public void onUnbindCommMsgHandler() {
        CommMsgController.getInstance().removeHandler(mHandler);
    }

    @Override
    public void onConnectStart() {
        Log.i(TAG, "onConnectStart");
    }

    @Override
    public void onConnectFinish(String deviceType) {
        // The device type travels in obj and is read back by openDeviceScreen on the main thread.
        mHandler.obtainMessage(MSG_CONNECT_FINISH, deviceType).sendToTarget();
    }

    @Override
    public void onConnectFailure() {
        mHandler.sendEmptyMessage(MSG_CONNECT_FAILURE);
    }

    @Override
    public void updateDataSource(List<BluetoothDeviceItem> devices) {
        // The list travels in obj and is read later on the main thread. The manager should not
        // change it after handing it over.
        mHandler.obtainMessage(MSG_UPDATE_LIST, devices).sendToTarget();
    }
}
