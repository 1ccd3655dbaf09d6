/*
 * Runnable that applies one show-type flag to both the activity's view mode and the adapter. There
 * is no checkAdapter call, so mAdapter must already exist.
 */
package com.telrizo.browsermodule.ui;

class ShowTypeUpdateTask implements Runnable{
    private final BaseBrowserActivity activity;
    private final boolean showType;

    ShowTypeUpdateTask(BaseBrowserActivity activity, boolean showType) {
        this.activity = activity;
        this.showType = showType;
    }

    @Override
    public void run() {
        activity.changeShowModel(showType);
        activity.mAdapter.setShowType(showType);
    }
}
