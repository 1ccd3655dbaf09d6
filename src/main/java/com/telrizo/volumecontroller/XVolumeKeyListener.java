/*
 * Routes every key event the popup's dialog receives, presses and releases alike, to
 * onVolumeKeyDown; a true result consumes the event.
 */
package com.telrizo.volumecontroller;

import android.content.DialogInterface;
import android.view.KeyEvent;

class XVolumeKeyListener implements DialogInterface.OnKeyListener {
    final XVolumeDialog dialog;

    XVolumeKeyListener(XVolumeDialog xVolumeDialog) {
        dialog = xVolumeDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return this.dialog.onVolumeKeyDown(keyCode, event);
    }
}
