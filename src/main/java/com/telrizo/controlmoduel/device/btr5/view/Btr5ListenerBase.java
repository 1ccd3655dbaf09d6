package com.telrizo.controlmoduel.device.btr5.view;

/**
 * Base of the BTR5 model callbacks. The loading calls bracket a burst of queries and can arrive on
 * a worker thread.
 */
public interface Btr5ListenerBase {

    void showLoading();

    void closeLoading();
}
