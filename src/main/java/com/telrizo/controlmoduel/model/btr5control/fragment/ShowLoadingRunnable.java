/*
 * Shows the fragment's loading indicator on the UI thread for StateListener.showLoading.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class ShowLoadingRunnable implements Runnable {
    final StateListener listener;

    ShowLoadingRunnable(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.showLoading();
    }
}
