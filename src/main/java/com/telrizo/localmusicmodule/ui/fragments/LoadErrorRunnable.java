/*
 * Runs after a failed load: it logs the message, replaces the tab's rows with an immutable empty
 * list and closes the loading indicator.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.util.Log;

import java.util.Collections;

class LoadErrorRunnable implements Runnable{
    final BaseTabFm fragment;
    final String message;

    LoadErrorRunnable(BaseTabFm fragment,String message){
        this.fragment=fragment;
        this.message=message;
    }
    @Override
    public void run() {
        Log.e("BaseTabFm", "onBLinkerLoadError : " + message);
        fragment.mAdapter.setmDataList(Collections.emptyList());
        fragment.closeLoading();
    }
}
