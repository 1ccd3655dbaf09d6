/*
 * Shows the loading indicator of the callback's fragment when run; CloseLoadingRunnable hides it
 * again.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class ShowLoadingRunnable implements Runnable {

    final Btr3kUiCallback callback;

    ShowLoadingRunnable(Btr3kUiCallback btr3kUiCallback) {
        this.callback = btr3kUiCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.fragment.showLoading();
    }
}
