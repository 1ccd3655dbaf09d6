/*
 * Opens btSelectDialog with the given device map on the UI thread, passing 5 as the second
 * argument; if the dialog is null, the call is skipped.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import android.util.ArrayMap;

class ShowBtSelectTask implements Runnable {
    final FragmentModelListener listener;
    final ArrayMap devices;

    ShowBtSelectTask(FragmentModelListener modelListener, ArrayMap arrayMap) {
        this.listener = modelListener;
        this.devices = arrayMap;
    }

    @Override
    public void run() {
        if (this.listener.fragment.btSelectDialog != null) {
            this.listener.fragment.btSelectDialog.show(this.devices, 5);
        }
    }
}
