/*
 * Shows an LhdcNotifyDialog over the navigation activity with the change_db string as its text;
 * the runnable holds only the activity reference.
 */
package com.telrizo.music.activity;

import com.telrizo.music.R;
import com.telrizo.music.view.dialog.LhdcNotifyDialog;

class ChangeDbRunnable implements Runnable {
    final NavigationActivity activity;

    ChangeDbRunnable(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LhdcNotifyDialog lhdcNotifyDialog = new LhdcNotifyDialog();
        lhdcNotifyDialog.show(activity, activity.getString(R.string.change_db));
    }
}
