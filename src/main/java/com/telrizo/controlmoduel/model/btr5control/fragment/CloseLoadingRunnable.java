/*
 * Hides the fragment's loading indicator on the UI thread for StateListener.closeLoading.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class CloseLoadingRunnable implements Runnable {
    final StateListener listener;

    CloseLoadingRunnable(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.closeLoading();
    }
}
