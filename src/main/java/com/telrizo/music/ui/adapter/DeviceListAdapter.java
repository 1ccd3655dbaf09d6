/*
 * Adapts a list of Device objects to rows that each show the device's friendly name.
 * refreshDevices replaces the list and redraws the rows, and the constructor goes through it too,
 * so null is handled in one place.
 */
package com.telrizo.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrizo.music.R;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the DLNA media servers found, by friendly name. A null list shows nothing.
 */
public class DeviceListAdapter extends BaseAdapter {
    private List<Device> devices = new ArrayList<>();
    private LayoutInflater mInflater;

    public DeviceListAdapter(Context context, List<Device> devices, ListView listView) {
        this.mInflater = LayoutInflater.from(context);
        refreshDevices(devices);
    }

    public void refreshDevices(List<Device> devices) {
        // The given list is kept, not copied, so the caller's later changes show after the next
        // notifyDataSetChanged.
        this.devices = (devices == null) ? new ArrayList<Device>() : devices;
        notifyDataSetChanged();
    }

    public Device getDevice(int position) {
        return devices.get(position);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across refreshDevices.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row keeps its inflated layout and only gets new text.
        if (view == null) {
            view = mInflater.inflate(R.layout.dlna_device_item, parent, false);
        }
        TextView tv_device_name = view.findViewById(R.id.tv_device_name);
        tv_device_name.setText(devices.get(position).getFriendlyName());
        return view;
    }
}
