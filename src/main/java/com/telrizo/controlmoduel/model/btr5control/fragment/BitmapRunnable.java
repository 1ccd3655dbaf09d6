/*
 * Shows the drawable id passed to StateListener.setBatteryIcon in iv_btr5_bitmap, on the UI
 * thread.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class BitmapRunnable implements Runnable {
    final StateListener listener;
    final int resId;

    BitmapRunnable(StateListener listener, int resId) {
        this.listener = listener;
        this.resId = resId;
    }

    @Override
    public void run() {
        this.listener.fragment.iv_btr5_bitmap.setImageResource(this.resId);
    }
}
