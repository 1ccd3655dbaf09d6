/*
 * Fires after the hide delay and routes the dismiss through the dialog's handler as message 1.
 */
package com.telrizo.volumecontroller;

class HideTimerRunnable implements Runnable {
    final VolumeDialog dialog;

    HideTimerRunnable(VolumeDialog volumeDialog) {
        dialog = volumeDialog;
    }

    @Override
    public void run() {
        dialog.handler.obtainMessage(1).sendToTarget();
    }
}
