/*
 * Runnable that shows the state fragment's btSelectDialog with the given ArrayMap and the constant
 * 4, and does nothing when that dialog has not been created.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.util.ArrayMap;

class ShowBtSelectDialogTask implements Runnable {
    final StateListener listener;

    final ArrayMap deviceMap;

    ShowBtSelectDialogTask(StateListener stateListener, ArrayMap arrayMap) {
        this.listener = stateListener;
        this.deviceMap = arrayMap;
    }

    @Override
    public void run() {
        if (this.listener.fragment.btSelectDialog != null) {
            this.listener.fragment.btSelectDialog.show(this.deviceMap, 4);
        }
    }
}
