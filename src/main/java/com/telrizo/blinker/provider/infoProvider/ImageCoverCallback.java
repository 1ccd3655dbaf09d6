/*
 * Handles results from the cover image work. A what of 2 carries bytes that are written to the
 * server connection, and a what of 1 is only logged as a failure to load the playing cover. A null
 * byte array is skipped. Returning false lets the Handler's own handling run too.
 */
package com.telrizo.blinker.provider.infoProvider;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrizo.blinker.server.FLBaseServer;

class ImageCoverCallback implements Handler.Callback {
    ImageCoverCallback(ImageProvider imageProvider, FLBaseServer flBaseServer) {
        this.imageProvider = imageProvider;
        this.server = flBaseServer;
    }

    final ImageProvider imageProvider;
    final FLBaseServer server;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                byte[] bytes = (byte[]) msg.obj;
                if (bytes != null) {
                    server.write(bytes);
                }
                break;
            case 1:
                Log.e(ImageProvider.TAG, "ImageProvdier mhandler init playing cover error !!!");
                break;
        }
        return false;
    }
}
