/*
 * Wraps a call to the fragment's needShowLocateButton so it can be posted and run later.
 */
package com.telrizo.localmusicmodule.ui.fragments;

class LocateButtonRunnable implements Runnable{
    final BaseTabFm fragment;
    LocateButtonRunnable(BaseTabFm fragment){
        this.fragment=fragment;
    }
    @Override
    public void run() {
        fragment.needShowLocateButton();
    }
}
