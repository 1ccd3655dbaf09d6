/*
 * Shows the decode selection dialog with the given device map, but only once the fragment has
 * created that dialog after a tap on the decode row.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

import android.util.ArrayMap;

class Eh3BtSelectDialogRunnable implements Runnable {
    final Eh3StateFragmentListener owner;
    final ArrayMap map;

    Eh3BtSelectDialogRunnable(Eh3StateFragmentListener eh3StateFragmentListener, ArrayMap devices) {
        this.owner = eh3StateFragmentListener;
        this.map = devices;
    }

    @Override
    public void run() {
        if (null != this.owner.fragment.btSelectDialog) {
            this.owner.fragment.btSelectDialog.show(this.map, 3);
        }
    }
}
