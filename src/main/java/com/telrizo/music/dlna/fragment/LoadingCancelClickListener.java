/*
 * Handles the dialog's cancel button: dismisses the dialog, cancels the pending request task and
 * clears alertDialog so the next showLoadingDialog builds a new one.
 */
package com.telrizo.music.dlna.fragment;

import android.view.View;

class LoadingCancelClickListener implements View.OnClickListener {
    final DLNAFragment fragment;

    LoadingCancelClickListener(DLNAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.alertDialog.dismiss();
        if (fragment.mRequestTask != null) {
            fragment.mRequestTask.cancel(true);
        }
        fragment.alertDialog = null;
    }
}
