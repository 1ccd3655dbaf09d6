/*
 * Runnable that sets the activity's cb_checked box to the state captured at construction;
 * cb_checked must be non-null when it runs.
 */
package com.telrizo.browsermodule.ui;

class CheckBoxSetTask implements Runnable{
    private final BaseBrowserActivity activity;
    private final boolean checked;

    CheckBoxSetTask(BaseBrowserActivity activity,boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void run() {
        activity.cb_checked.setChecked(checked);
    }
}
