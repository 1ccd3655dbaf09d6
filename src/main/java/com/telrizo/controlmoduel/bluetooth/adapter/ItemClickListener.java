/*
 * Click handler for one row: it keeps the adapter and the bound position, and on click forwards
 * them to the adapter's current callback if one is set.
 */
package com.telrizo.controlmoduel.bluetooth.adapter;

import android.view.View;

/**
 * Item点击事件
 */
class ItemClickListener implements View.OnClickListener {

    final int position;
    final BluetoothRecycleAdapter adapter;

    ItemClickListener(BluetoothRecycleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onClick(v, position);
        }
    }
}
