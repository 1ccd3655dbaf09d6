/*
 * The screen keeps the saved preferences, the two role switches and the link state in step. A
 * switch or radio change writes the preference first and then tells the presenter to start or stop
 * the server or the client. The link itself lives in the BLinkerControlImpl singleton, and this
 * screen listens to its connect and disconnect callbacks for as long as it exists. Every change
 * ends in updateStatus, which reads that singleton to pick the status text and decide whether the
 * header is shown. When a Bluetooth enable or discoverable request comes back as an activity
 * result, the role that is switched on resumes.
 */
package com.telrizo.blinker.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.telrizo.music.R;
import com.telrizo.blinker.contract.BLinkerMainContract;
import com.telrizo.blinker.fragment.BLinkerDeviceFragment;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.presenter.BLinkerMainPresenterImpl;
import com.telrizo.blinker.view.BLinkerHeaderView;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.wifitransfer.ui.WifiAddressUtils;

import java.net.Socket;

/**
 * B-Linker screen. The transport (blinker_connect_mode 1 Bluetooth, 2 Wi-Fi) and the role
 * (blinker_mode 1 player, 2 remote, 0 off) are saved in "com_telrizo_linker", where the link code
 * reads them. A remote picks its player from BLinkerDeviceFragment over Bluetooth, or types the
 * player's address over Wi-Fi (TCP port 12100). While this phone is a connected remote, the
 * header shows the player's song.
 */
public class BLinkerMainActivity extends AppCompatActivity implements BLinkerMainContract.BLinkerMainView,
        BLinkerControlImpl.BlinkerConnectCallBack, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * These request codes are passed to startActivityForResult and checked again in
     * onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_DISCOVERABLE = 2;
    /**
     * These are the values stored in blinker_connect_mode. The Wi-Fi radio maps to 2, and any
     * other checked id maps to 1.
     */
    private static final int MODE_BLUETOOTH = 1;
    private static final int MODE_WIFI = 2;

    private BLinkerMainContract.BLinkerMainPresenter presenter;
    private PreferenceStore preference;
    private BLinkerDeviceFragment deviceFragment;
    private RadioGroup rg_connect_mode;
    private Switch sw_provider;
    private Switch sw_requester;
    private View ll_wifi_connect;
    private EditText et_ip_address;
    private TextView tv_status;
    private BLinkerHeaderView header_view;
    /**
     * Name of the Bluetooth peer or address of the Wi-Fi peer of the link that is up.
     */
    private String peerName = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blinker_main);
        preference = PreferenceStore.getInstance("com_telrizo_linker");
        presenter = new BLinkerMainPresenterImpl();
        presenter.attachView(this);

        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.btn_blinker_connect).setOnClickListener(this);
        rg_connect_mode = findViewById(R.id.rg_blinker_connect_mode);
        sw_provider = findViewById(R.id.sw_blinker_provider);
        sw_requester = findViewById(R.id.sw_blinker_requester);
        ll_wifi_connect = findViewById(R.id.ll_blinker_wifi_connect);
        et_ip_address = findViewById(R.id.et_blinker_ip_address);
        tv_status = findViewById(R.id.tv_blinker_status);
        header_view = findViewById(R.id.blinker_header_view);

        // A new fragment is made on each onCreate. It is added to the container here and later
        // shown or hidden through initDeviceList and dismissDeviceList.
        deviceFragment = new BLinkerDeviceFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_blinker_device_container, deviceFragment, "BLinkerDeviceFragment")
                .commit();

        // The saved state is applied before the listeners are attached below, so restoring it
        // neither starts a role nor writes a preference.
        rg_connect_mode.check(presenter.isBluetoothMode() ? R.id.rb_blinker_bluetooth : R.id.rb_blinker_wifi);
        // A saved 1 checks the provider switch and a saved 2 checks the requester switch. Any
        // other value leaves both off.
        int mode = preference.getInt("blinker_mode", 0);
        sw_provider.setChecked(mode == 1);
        sw_requester.setChecked(mode == 2);
        et_ip_address.setText(preference.getString("key_linker_ip_address", ""));
        rg_connect_mode.setOnCheckedChangeListener(this);
        sw_provider.setOnCheckedChangeListener(this);
        sw_requester.setOnCheckedChangeListener(this);

        // Removed again in onDestroy, so the singleton stops calling back into a destroyed screen.
        BLinkerControlImpl.getInstant().addBLinkerConnectCallBack(this);
        updateStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BLinkerControlImpl.getInstant().removeBLinkerConnectCallBack(this);
        header_view.setVisibility(View.GONE);
        presenter.detachView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finish();
                break;
            case R.id.btn_blinker_connect:
                // A false result from the presenter leads only to the wrong-address toast. Nothing
                // is saved or changed on screen.
                if (!presenter.wifiConnect(et_ip_address.getText().toString().trim())) {
                    showError(getString(R.string.blinker_wrong_ip_address));
                }
                break;
        }
    }

    /**
     * Changing the transport ends the role in use first.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unchecking fires the switch listener below, which clears blinker_mode and closes the
        // server or the client. A switch that is already off fires nothing.
        sw_provider.setChecked(false);
        sw_requester.setChecked(false);
        preference.putInt("blinker_connect_mode", checkedId == R.id.rb_blinker_wifi ? MODE_WIFI : MODE_BLUETOOTH);
        updateStatus();
    }

    /**
     * One role at a time: turning one on turns the other off.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == sw_provider) {
            if (isChecked) {
                // If the requester switch was on, this call re-enters the listener for it. That
                // nested call sees mode 2, writes 0 and closes the client, and only afterwards is
                // mode 1 written below.
                sw_requester.setChecked(false);
                preference.putInt("blinker_mode", 1);
                startServer();
            } else {
                // The mode is cleared only while it still names this role, so switching this role
                // off never wipes the other role's value.
                if (preference.getInt("blinker_mode", 0) == 1) preference.putInt("blinker_mode", 0);
                presenter.closeServer();
            }
        } else if (buttonView == sw_requester) {
            if (isChecked) {
                sw_provider.setChecked(false);
                preference.putInt("blinker_mode", 2);
                // Over Wi-Fi the remote waits for a typed address and the connect button. Over
                // Bluetooth the client starts at once.
                if (presenter.isWifiMode()) {
                    ll_wifi_connect.setVisibility(View.VISIBLE);
                } else {
                    presenter.startClient();
                }
            } else {
                if (preference.getInt("blinker_mode", 0) == 2) preference.putInt("blinker_mode", 0);
                ll_wifi_connect.setVisibility(View.GONE);
                presenter.closeClient();
            }
        }
        updateStatus();
    }

    private void startServer() {
        // With Bluetooth off the server start is put off. onActivityResult starts it once the
        // enable request returns, if the provider switch is still on.
        if (presenter.isBluetoothMode() && !BLinkerControlImpl.isBluetoothOpened()) {
            requestBluetoothEnable();
            return;
        }
        presenter.startServer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The discoverable request answers with the duration, or RESULT_CANCELED.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // Either request resumes whichever role switch is on. If neither is on, nothing starts.
        if (requestCode == REQUEST_ENABLE_BT || requestCode == REQUEST_DISCOVERABLE) {
            if (sw_provider.isChecked()) {
                presenter.startServer();
            } else if (sw_requester.isChecked()) {
                presenter.startClient();
            }
        }
    }

    private void updateStatus() {
        BLinkerControlImpl control = BLinkerControlImpl.getInstant();
        // A live link in either role takes priority over the switch states. The waiting text with
        // this phone's address appears only for a Wi-Fi provider that has no link yet.
        if (control.isRequesting() || control.isProviding()) {
            tv_status.setText(getString(R.string.blinker_connected_success_to, peerName));
        } else if (sw_provider.isChecked() && presenter.isWifiMode()) {
            tv_status.setText(getString(R.string.blinker_waiting_at, WifiAddressUtils.getIpAddress()));
        } else {
            tv_status.setText(getString(R.string.blinker_not_connected));
        }
        // The header is shown only while this phone is the requesting side.
        header_view.setVisibility(control.isRequesting() ? View.VISIBLE : View.GONE);
    }

    @Override
    public <T> void onBLinkerConnect(T device) {
        // device is a BluetoothDevice for a Bluetooth link and a Socket for a Wi-Fi link. Any
        // other type keeps the previous peerName.
        if (device instanceof BluetoothDevice) {
            peerName = ((BluetoothDevice) device).getName();
        } else if (device instanceof Socket) {
            peerName = ((Socket) device).getInetAddress().getHostAddress();
        }
        updateStatus();
        // Only the requesting side closes the device list once it is connected.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            deviceFragment.dismiss();
        }
    }

    @Override
    public void onBLinkerDisconnect() {
        updateStatus();
    }

    @Override
    public void initDeviceList() {
        deviceFragment.show();
    }

    @Override
    public void dismissDeviceList() {
        deviceFragment.dismiss();
    }

    @Override
    public void makeDiscoverable() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        // Asks for 300 seconds of discoverability. The answer reaches onActivityResult with
        // REQUEST_DISCOVERABLE.
        intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        startActivityForResult(intent, REQUEST_DISCOVERABLE);
    }

    @Override
    public void requestBluetoothEnable() {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }

    @Override
    public void onWifiServerModeStateChange(boolean isOpened) {
        updateStatus();
    }

    /**
     * The Wi-Fi connect results arrive on the connecting thread.
     */
    @Override
    public void onWifiConnectSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStatus();
            }
        });
    }

    @Override
    public void onWifiConnectFailed() {
        runOnUiThread(new Runnable() {
            // The toast must be created on the main thread, hence the hop.
            @Override
            public void run() {
                showError(getString(R.string.blinker_connect_failed));
            }
        });
    }

    /**
     * The presenter shows no loading on this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void closeLoading() {
    }

    /**
     * Called directly from click handling on the main thread, and from the Wi-Fi failure callback
     * by way of runOnUiThread.
     */
    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty, so this call shows nothing on this screen.
     */
    @Override
    public void showToast() {
    }
}
