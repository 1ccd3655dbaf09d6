/*
 * Runnable that makes sure the adapter exists through checkAdapter, then redraws all its items;
 * any exception is printed, not thrown.
 */
package com.telrizo.browsermodule.ui;

class RefreshAdapterTask implements Runnable{
    private final BaseBrowserActivity activity;

    RefreshAdapterTask(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.checkAdapter();
            activity.mAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
