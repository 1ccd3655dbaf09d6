/*
 * Routes a tap in the device list to the fragment: the adapter maps the position to a Device, and
 * enterDevice selects it and requests its content.
 */
package com.telrizo.music.dlna.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.cybergarage.upnp.Device;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DLNAFragment fragment;

    DeviceItemClickListener(DLNAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device device = fragment.mAdapter.getDevice(position);
        fragment.enterDevice(device);
    }
}
