/*
 * Shows Bluetooth devices in an Android list view, one row per device with its name. The list is
 * filled in one of two ways: add appends one device at a time, or the set-based methods replace
 * the whole list from a set, optionally leaving out one device. Both ways refresh the view
 * afterwards. Rows are recycled through a holder kept in each row view's tag. The tag field
 * records which of the three list kinds the adapter was built for, and it is only read back
 * through getTag.
 */
package com.telrizo.blinker.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.music.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BLinkerDeviceAdapter extends BaseAdapter  {
    private static final String TAG = "BLinkerDeviceAdapter";
    /**
     * Values for the constructor's tag argument; the adapter stores and returns the value but
     * never branches on it.
     */
    public static final int TAG_CONNECTED = 0;
    public static final int TAG_BONDED = 1;
    public static final int TAG_FOUNDED = 2;

    private List<BluetoothDevice> bluetoothDevices = new ArrayList<>();
    private LayoutInflater mInflater;
    private int tag = TAG_CONNECTED;

    public BLinkerDeviceAdapter(Context context,int tag){
        this.mInflater = LayoutInflater.from(context);
        this.tag = tag;
    }
    
    public void add(BluetoothDevice d){
        // Skips null devices and devices already in the list, so repeated discovery callbacks for
        // one device give a single row; devices whose name is null or empty are also skipped.
        if(d != null && !bluetoothDevices.contains(d)){
            if(d.getName() != null && !d.getName().isEmpty()){
                bluetoothDevices.add(d);
            }
        }
        // Runs even when nothing was added, so every call refreshes the view.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bluetoothDevices.size();
    }

    /**
     * Returns the adapter's own backing list, so changes made through it show after the next
     * refresh.
     */
    public List<BluetoothDevice> getData(){
        return  bluetoothDevices;
    }

    @Override
    public Object getItem(int i) {
        return bluetoothDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public int getTag() {
        return tag;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BLinkerDeviceAdapter.ViewHolder viewHolder;
        // A null view means there is no recycled row, so one is inflated and its child views are
        // cached in a holder on the view's tag; otherwise the cached holder is reused.
        if (view == null){
            viewHolder = new BLinkerDeviceAdapter.ViewHolder();
            view = mInflater.inflate(R.layout.blinker_device_view,null);
            viewHolder.nameText = view.findViewById(R.id.tv_device_name);
            viewHolder.iconView = view.findViewById(R.id.iv_device);
            view.setTag(viewHolder);
        }else{
            viewHolder = (BLinkerDeviceAdapter.ViewHolder)view.getTag();
        }
        BluetoothDevice device = (BluetoothDevice) getItem(i);
        viewHolder.nameText.setText(device.getName());

        return view;
    }
    
    public void setData(Set<BluetoothDevice> data){
        setDataExceptConnectedDeivce(data,null);
    }

    /**
     * Clears first, so a null set leaves the list empty; unlike add, this path keeps devices that
     * have no name.
     */
    public void setDataExceptConnectedDeivce(Set<BluetoothDevice> data,BluetoothDevice connectDevice){
        bluetoothDevices.clear();
        if (data != null){
            for (BluetoothDevice device : data){
                if (connectDevice != null && device.equals(connectDevice))
                    continue;
                bluetoothDevices.add(device);
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder{
        TextView nameText;
        ImageView iconView;
    }
}
