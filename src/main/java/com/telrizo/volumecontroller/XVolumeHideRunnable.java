/*
 * After the hide delay, sends message 1 through the popup's handler so that its callback dismisses
 * the popup.
 */
package com.telrizo.volumecontroller;

class XVolumeHideRunnable implements Runnable {
    final XVolumeDialog dialog;

    XVolumeHideRunnable(XVolumeDialog xVolumeDialog) {
        dialog = xVolumeDialog;
    }

    @Override
    public void run() {
        dialog.handler.obtainMessage(1).sendToTarget();
    }
}
