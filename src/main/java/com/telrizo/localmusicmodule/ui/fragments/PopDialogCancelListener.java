/*
 * Sets the fragment's popDialog to null when the popup is cancelled, so click handlers that
 * null-check popDialog treat it as gone.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.content.DialogInterface;

class PopDialogCancelListener implements DialogInterface.OnCancelListener{
    final BaseTabFm fragment;
    PopDialogCancelListener(BaseTabFm fragment){
        this.fragment=fragment;
    }
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        fragment.popDialog = null;
    }
}
