/*
 * Hides the loading indicator of the callback's fragment when run; ShowLoadingRunnable is its
 * counterpart.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class CloseLoadingRunnable implements Runnable {

    final Btr3kUiCallback callback;

    CloseLoadingRunnable(Btr3kUiCallback btr3kUiCallback) {
        this.callback = btr3kUiCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.fragment.closeLoading();
    }
}
