/*
 * Refreshes the volume dialog's seek bar, text and hide timer when the posting view runs it.
 */
package com.telrizo.volumecontroller;

class RefreshRunnable implements Runnable {
    final VolumeDialog dialog;

    RefreshRunnable(VolumeDialog volumeDialog) {
        dialog = volumeDialog;
    }

    @Override
    public void run() {
        dialog.updateVolumeView();
    }
}
