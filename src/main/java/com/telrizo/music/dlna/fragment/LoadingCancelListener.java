/*
 * Runs when the loading dialog is cancelled, for example by the back key, since outside touches
 * are disabled; cancels any pending request and clears alertDialog so a new dialog is built next
 * time.
 */
package com.telrizo.music.dlna.fragment;

import android.content.DialogInterface;
import android.util.Log;

class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final DLNAFragment fragment;

    LoadingCancelListener(DLNAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.i(DLNAFragment.TAG, "onCancel: ");
        if (fragment.mRequestTask != null) {
            fragment.mRequestTask.cancel(true);
        }
        fragment.alertDialog = null;
    }
}
