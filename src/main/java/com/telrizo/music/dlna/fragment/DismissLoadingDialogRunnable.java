/*
 * Run on the UI thread by closeLoadingDialog to dismiss the loading dialog, clear the shared
 * reference and cancel any pending request task; nothing happens if no dialog is showing.
 */
package com.telrizo.music.dlna.fragment;

class DismissLoadingDialogRunnable implements Runnable {
    final DLNAFragment fragment;

    DismissLoadingDialogRunnable(DLNAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.alertDialog != null) {
            fragment.alertDialog.dismiss();
            fragment.alertDialog = null;
            if (fragment.mRequestTask != null) {
                fragment.mRequestTask.cancel(true);
            }
        }
    }
}
