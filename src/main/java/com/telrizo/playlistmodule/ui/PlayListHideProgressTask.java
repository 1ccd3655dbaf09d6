package com.telrizo.playlistmodule.ui;

class PlayListHideProgressTask implements Runnable {
    final PlayListActivity activity;

    PlayListHideProgressTask(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null) {
            // Null check allows running before the dialog exists; the next show builds a new one.
            activity.progressDialog.dismiss();
        }
    }
}
