/*
 * Runs on the play handler's thread and starts playback of the id array sent by the play tasks,
 * starting at ids[arg1] and passing arg2 to the player service.
 */
package com.telrizo.blinker.provider.infoProvider;

import android.os.Handler;
import android.os.Message;

import com.telrizo.music.FiiOApplication;

class BLinkerPlayCallback implements Handler.Callback {
    BLinkerPlayCallback(BLinkerInfoProvider provider) {
        this.provider = provider;
    }

    final BLinkerInfoProvider provider;

    @Override
    public boolean handleMessage(Message msg) {
        Long[] ids;
        // Only modes 1, 2, 3 and 10 start playback; any other arg2 does nothing. Returning false
        // lets the Handler's own handleMessage run as well.
        switch (msg.arg2) {
            case 1:
            case 2:
            case 3:
            case 10:
                ids = (Long[]) msg.obj;
                FiiOApplication.getMediaPlayerService().play(FiiOApplication.getAppContext(), ids, ids[msg.arg1], msg.arg2);
                break;
        }
        return false;
    }
}
