/*
 * Sets the device picture on the status fragment to the drawable id it holds;
 * FragmentModelListener.onBitmapChanged posts it to the UI thread.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class BitmapRunnable implements Runnable {

    final FragmentModelListener listener;
    final int resId;

    BitmapRunnable(FragmentModelListener fragmentModelListener, int i) {
        this.listener = fragmentModelListener;
        this.resId = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.fragment.iv_btr3k_bitmap.setImageResource(this.resId);
    }
}
