/*
 * Screen that runs wifi file transfer: onCreate starts WebService and takes a wake lock, and
 * onDestroy stops the service, unregisters the network receiver, shuts down the DeviceBroadcaster
 * and releases the lock. The network is checked in onStart, and a receiver registered for
 * NETWORK_STATE_CHANGED_ACTION is active meanwhile. When a wifi or hotspot address is found, the
 * transfer address is shown and the broadcaster started; without one, it is stopped.
 * KeepPathDialog calls onStartDocument to let the user pick a document tree, whose URI is saved in
 * localmusic_sp with a persisted permission.
 */
package com.telrizo.music.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import app.helper.SharedPreferencesHelper;
import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.util.HidenWindowUtils;
import com.telrizo.music.wifitransfer.WifiConnectChangedReceiver;
import com.telrizo.music.wifitransfer.service.DeviceBroadcaster;
import com.telrizo.music.wifitransfer.service.WebService;
import com.telrizo.music.wifitransfer.ui.KeepPathDialog;
import com.telrizo.music.wifitransfer.ui.WifiAddressUtils;
import com.telrizo.music.wifitransfer.ui.WifiTransferDialog;
import com.umeng.analytics.MobclickAgent;

public class WifiReceiverActivity extends AppCompatActivity implements KeepPathDialog.OnStartDocumentListener {

    private TextView tv_IP_Address;
    /**
     * Created along with the activity; the same instance must be passed to both registerReceiver
     * and unregisterReceiver.
     */
    private WifiConnectChangedReceiver changedReceiver = new WifiReceiverStateReceiver(this);

    private boolean isHiden;
    private ImageButton nav_back_btn, ib_setting;
    private DeviceBroadcaster wifiTransferServer;
    /**
     * Built in onCreate with this activity as both the context and the start-document listener.
     */
    KeepPathDialog dialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from LanguageUtils before any resources are
        // loaded.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 4097 is the request code that onStartDocument uses for the document tree picker.
        if(requestCode == 4097) {
            // 获取原先路径
            SharedPreferencesHelper helper = new SharedPreferencesHelper(this, "localmusic_sp");
            // The stored URI is read before any new one is written, so the previous choice stays
            // at hand.
            String oldStr = (String) helper.getValue("com.telrizo.documenttreeuri", null);
            Uri oldUri = null;
            if(oldStr != null) {
                oldUri = Uri.parse(oldStr);
            }

            SharedPreferencesHelper helper2 = new SharedPreferencesHelper(this, "localmusic_sp");
            Uri preUri = null;
            // 获取选择的路径
            if (resultCode == Activity.RESULT_OK) {
                // A non-null URI from the picker replaces the stored one.
                preUri = intent.getData();
                if (preUri != null) {
                    helper2.putValue("com.telrizo.documenttreeuri", preUri.toString());
                }
            }
            if (resultCode != Activity.RESULT_OK) {
                if (preUri != null) {
                       /*
                        如果拿不到路径的话，置为之前的路径，防止丢失
                         */
                    helper2.putValue("com.telrizo.documenttreeuri", oldUri.toString());
                }
                return;
            }

            // Keeps only the read and write grant bits of the result intent, the flags
            // takePersistableUriPermission accepts, so access to the tree survives app and device
            // restarts.
            int takeFlags = intent.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(preUri, takeFlags);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // hideNavigation defaults to true when it is unset.
        isHiden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        HidenWindowUtils.hidenWindow(this,isHiden);

        setContentView(R.layout.activity_wifireceiver);
        dialog = new KeepPathDialog(this,this);
        initView();
        // Registered here and unregistered in onDestroy; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        registerWiFiChangeReceiver();
        WebService.start(getApplicationContext());
        // The wake lock taken here is released in onDestroy.
        WifiTransferDialog.getInstance(this).acquireWakeLock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown matches the setup in onCreate: service, receiver, broadcaster, then wake lock.
        WebService.stop(getApplicationContext());
        unregisterWiFiChangeReceiver();
        stopServer();
        WifiTransferDialog.getInstance(this).releaseWakeLock();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session calls are skipped when FiiOApplication.googlePlay is set; onResume
        // follows the same rule.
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
        // Checks the network again each time the screen becomes visible, since it may have changed
        // while the screen was stopped.
        checkWifiState(WifiAddressUtils.getNetworkState(getApplicationContext()));
    }

    final void checkWifiState(NetworkInfo.State state) {
        String ipAddr;
        // CONNECTING changes nothing; CONNECTED with a non-empty wifi address counts as connected,
        // and with an empty one does nothing. Any other state tries the hotspot address, and the
        // page turns to disconnected only when the hotspot is off or has no address.
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING){
            if (state == NetworkInfo.State.CONNECTED) {
                ipAddr = WifiAddressUtils.getWifiIpAddress(getApplicationContext());
                if (!TextUtils.isEmpty(ipAddr)) {
                    onWifiConnected(ipAddr);
                }
            }
        } else {
            boolean apIsOpen = WifiAddressUtils.isApEnabled(getApplicationContext());
            Log.i("WifiTransfer", "apIsOpen : " + apIsOpen);
            if (apIsOpen) {
                ipAddr = WifiAddressUtils.getApIpAddress();
                if (!TextUtils.isEmpty(ipAddr)) {
                    onWifiConnected(ipAddr);
                    return;
                }
            }
            onWifiDisconnected();
        }
    }

    void onWifiConnected(String ipAddress) {
        Log.i("WifiTransfer---", " - onWifiConnected : " + ipAddress);
        // The address text is formatted from the IP and the constant 12345, then the broadcaster
        // is started.
        tv_IP_Address.setText(String.format(getString(R.string.http_address), ipAddress, 12345));
        startServer();
    }

    void onWifiDisconnected() {
        Log.i("WifiTransfer---", " - onWifiDisconnected : ");
        stopServer();
        tv_IP_Address.setText(getString(R.string.wifi_checked_is_connected));
    }

    private void startServer() {
        Log.i("WifiTransfer--", "startServer ~~");
        // A new broadcaster is made only when none exists or the last one reports stopped, so
        // repeated connected events leave a running one alone.
        if(wifiTransferServer == null || wifiTransferServer.isStopped()) {
            wifiTransferServer = new DeviceBroadcaster(this);
            wifiTransferServer.setName("wifiServer");
            wifiTransferServer.start();
        }
    }

    private void stopServer() {
        if(wifiTransferServer != null && !wifiTransferServer.isStopped()) {
            wifiTransferServer.shutdown();
        }
        // Cleared in every case, so the next startServer builds a fresh instance.
        wifiTransferServer = null;
    }

    private void initView() {
        nav_back_btn = findViewById(R.id.nav_back_btn);
        nav_back_btn.setOnClickListener(new WifiReceiverCloseListener(this));
        ib_setting = findViewById(R.id.ib_setting);
        ib_setting.setOnClickListener(new WifiReceiverDialogListener(this));
        tv_IP_Address = findViewById(R.id.tv_phone_thith_wifitransfer);
    }

    public void registerWiFiChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(changedReceiver, intentFilter);
    }

    public void unregisterWiFiChangeReceiver() {
        unregisterReceiver(changedReceiver);
    }

    @Override
    public void onStartDocument() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The result comes back in onActivityResult under the same code 4097.
        startActivityForResult(intent, 4097);
    }
}
