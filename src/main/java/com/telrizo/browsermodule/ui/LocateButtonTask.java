/*
 * Runnable that re-checks whether the locate button should be shown, for posting that check to run
 * later.
 */
package com.telrizo.browsermodule.ui;

class LocateButtonTask implements Runnable{
    private final BaseBrowserActivity activity;

    LocateButtonTask(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.needShowLocateButton();
    }
}
