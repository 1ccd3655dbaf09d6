/*
 * Shows a sliding panel with three Bluetooth device lists: connected, paired, and devices not yet
 * bonded. The panel starts hidden, and show() only opens it when the Bluetooth adapter is enabled;
 * otherwise it asks the host activity to enable Bluetooth. Each show() fills the lists from the
 * bonded-device set and the BLinkerControlImpl singleton, starts a discovery scan, and makes one
 * attempt to reconnect to the address saved by BLinkerMessageHandler. Taps are routed by adapter
 * tag: they connect through BLinkerControlImpl.init or disconnect through
 * BLinkerControlImpl.disconnect.
 */
package com.telrizo.blinker.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrizo.music.R;
import com.telrizo.blinker.adapter.BLinkerDeviceAdapter;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.ui.BLinkerMainActivity;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;

import java.util.List;
import java.util.Set;

public class BLinkerDeviceFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "BLinkerDeviceFragment";
    private BLinkerMainActivity mainActivity;
    private View mView;
    private ListView lv_connected_list;
    private ListView lv_paired_list;
    private ListView lv_notfound_list;
    private BluetoothAdapter mBtAdapter;
    private BLinkerDeviceAdapter pairedAdapter;
    private BLinkerDeviceAdapter connectedAdapter;
    BLinkerDeviceAdapter notBoundedAdapter;
    TranslateAnimation mShowAction,mHiddenAction;
    /**
     * Limits auto reconnect to one attempt per show/dismiss cycle; dismiss() sets it back to
     * false.
     */
    private boolean hadTriedReconnect = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BLinkerMainActivity or this cast throws; show() needs it to call
        // requestBluetoothEnable().
        mainActivity = (BLinkerMainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_blinker_device, null);
        // initAnim() must run before the end of this method, which plays mHiddenAction.
        initAnim();

        initViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // This registration is undone in onDestroy; found devices and the end of a scan are
        // handled by BluetoothDiscoveryReceiver.
        getActivity().registerReceiver(mReceiver, filter);

        // This stays null until onCreateView runs, and it is null on hardware without Bluetooth;
        // in both cases show() falls through to requestBluetoothEnable().
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // The panel is created hidden; show() plays mShowAction and makes it visible.
        mView.startAnimation(mHiddenAction);
        mView.setVisibility(View.GONE);
        return mView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBtAdapter != null) {
            // Stops any scan started by doDiscovery so it does not outlive the fragment.
            mBtAdapter.cancelDiscovery();
        }
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initAnim() {
        // Y moves from -1 to 0 times the view's own height over 500 ms, so the panel slides down
        // from directly above its place; mHiddenAction is the reverse.
        mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,0,
                TranslateAnimation.RELATIVE_TO_SELF,0,
                TranslateAnimation.RELATIVE_TO_SELF,-1f,
                TranslateAnimation.RELATIVE_TO_SELF,0);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,0,
                TranslateAnimation.RELATIVE_TO_SELF,0,
                TranslateAnimation.RELATIVE_TO_SELF,0,
                TranslateAnimation.RELATIVE_TO_SELF,-1f);
        mHiddenAction.setDuration(500);
    }


    private void initViews() {
        lv_connected_list = mView.findViewById(R.id.lv_connected_list);
        lv_paired_list = mView.findViewById(R.id.lv_paired_list);
        lv_notfound_list = mView.findViewById(R.id.lv_notfound_list);

        // The second argument becomes the adapter's tag, which onItemClick reads to tell the lists
        // apart: 0 connected, 1 paired, 2 not found.
        connectedAdapter = new BLinkerDeviceAdapter(getActivity(),0);
        lv_connected_list.setAdapter(connectedAdapter);
        lv_connected_list.setOnItemClickListener(this);

        pairedAdapter = new BLinkerDeviceAdapter(getActivity(),1);
        lv_paired_list.setAdapter(pairedAdapter);
        lv_paired_list.setOnItemClickListener(this);

        notBoundedAdapter = new BLinkerDeviceAdapter(getActivity(),2);
        lv_notfound_list.setAdapter(notBoundedAdapter);
        lv_notfound_list.setOnItemClickListener(this);

    }

    public void show(){
        // Checking isEnabled here lets doDiscovery and initData use mBtAdapter without a null
        // check.
        if(mBtAdapter!=null && mBtAdapter.isEnabled()){
            if(mView!=null){
                mView.startAnimation(mShowAction);
                mView.setVisibility(View.VISIBLE);
                initData();
                doDiscovery();
                // Runs after initData because it searches the paired list that initData just
                // filled.
                autoReconnect(pairedAdapter.getData());
            }else{
                Log.i(TAG,"show:  mView is null >>>");
            }
        }else{
            mainActivity.requestBluetoothEnable();
        }
    }
    public void dismiss(){
        if(mView!=null){
            mView.startAnimation(mHiddenAction);
            mView.setVisibility(View.GONE);
            // Clears the flag so the next show() may try auto reconnect again.
            hadTriedReconnect = false;
        }
    }
    /**
     * Cancels any scan already running before starting a new one, so every call begins a fresh
     * discovery pass; mBtAdapter must be non-null.
     */
    public void doDiscovery() {
        if (mBtAdapter.isDiscovering()) {
            // Stop the discovery already in progress
            mBtAdapter.cancelDiscovery();
        }
        // Request discover from BluetoothAdapter
        mBtAdapter.startDiscovery();
    }
    /**
     * Connects to the paired device whose address matches key_linker_address. It does nothing if
     * no address is saved, if an attempt was already made, or if a requester link is already
     * active.
     */
    private void autoReconnect(List<BluetoothDevice> devices){
        String address= PreferenceStore.getInstance("com_telrizo_linker").getString("key_linker_address",null);
        if(address==null)return;
        if(hadTriedReconnect || BLinkerControlImpl.getInstant().isRequesting())return;

         for (BluetoothDevice device : devices){
             if(device.getAddress().equals(address)){
                 BLinkerControlImpl.getInstant().init(device);
                 break;
             }
         }
         // Set even when no paired device matched, so a missing device is not searched for again
         // until dismiss().
         hadTriedReconnect = true;
    }
    private final BroadcastReceiver mReceiver = new BluetoothDiscoveryReceiver(this);

    /**
     * If a requester link is active, the linked device goes into the connected list and is left
     * out of the paired list; otherwise the connected list is cleared.
     */
    private void initData() {

        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        Log.i(TAG,"initData: paired Devices count : "+pairedDevices.size());

        BluetoothDevice device = null;
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            device = BLinkerControlImpl.getInstant().getPairedDevice();
            connectedAdapter.add(device);
        }else{
            connectedAdapter.setData(null);
        }

        // With no bonded devices, the paired adapter keeps whatever data it had before.
        if (pairedDevices.size() > 0) {
            if (device != null) {
                pairedAdapter.setDataExceptConnectedDeivce(pairedDevices,device);
            }else
            pairedAdapter.setData(pairedDevices);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Ignores clicks from any list whose adapter is not a BLinkerDeviceAdapter, because the
        // cast below depends on it.
        if(parent.getAdapter()==null || !(parent.getAdapter() instanceof BLinkerDeviceAdapter)){
            return;
        }
        BLinkerDeviceAdapter deviceAdapter = (BLinkerDeviceAdapter) parent.getAdapter();
        int status =deviceAdapter.getTag();
        BluetoothDevice device = (BluetoothDevice) deviceAdapter.getItem(position);
        switch (status){
            case 2:
                if(device!=null)
                BLinkerControlImpl.getInstant().init(device);
                break;
            case 1:
                // Refuses to start a second link. For example, with one item in the connected
                // list, tapping a paired device shows the toast "please disconnect the connected
                // device first" and connects nothing.
                if(connectedAdapter.getCount()!=0){
                    ToastHelper.getInstance().showToast("请先断开已连接设备!!");
                    return;
                }
                if(device!=null)
                BLinkerControlImpl.getInstant().init(device);
                break;
            // Tapping the connected device ends the link; the item itself is only checked for
            // null.
            case 0:
                if(device!=null)
                BLinkerControlImpl.getInstant().disconnect();
                break;

        }
    }
}
