/*
 * Each message moves the owning DatePickerView's scrollOffset 10 units toward zero and redraws it.
 * Once the offset is within 10 of zero it snaps to 0, cancels the running scrollTask and calls
 * notifySelected.
 */
package com.telrizo.music.view;

import android.os.Handler;
import android.os.Message;

class FlingHandler extends Handler {
    final DatePickerView owner;

    FlingHandler(DatePickerView view) {
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if(Math.abs(owner.scrollOffset) < 10.0F) {
            owner.scrollOffset = 0.0F;
            if(owner.scrollTask != null) {
                owner.scrollTask.cancel();
                owner.scrollTask = null;
                owner.notifySelected();
            }
        } else {
            owner.scrollOffset = owner.scrollOffset - owner.scrollOffset / Math.abs(owner.scrollOffset) * 10.0F;
        }

        owner.invalidate();
    }
}
