/*
 * Handler on ImageProvider's LooperThread that drives cover sending through the outer provider.
 * For what 1 it loads the playing image data: if that fails it posts what 1 to the provider's
 * mHandler, otherwise it prepares the first command at progress 0. For what 2 it prepares the next
 * command from the progress in arg1.
 */
package com.telrizo.blinker.provider.infoProvider;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ImageHandler extends Handler {
    ImageHandler(ImageProvider.LooperThread looperThread) {
        this.owner = looperThread;
    }

    final ImageProvider.LooperThread owner;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Log.i(ImageProvider.TAG, "handleMessage: THREAD MSG INIT >>>>>>>>>>>>");
                if (!owner.outer.getPlayingImageData()) {
                    owner.outer.mHandler.obtainMessage(1).sendToTarget();
                } else {
                    owner.outer.prepareCommandMsgToSend(0);
                }
                break;
            case 2:
                Log.i(ImageProvider.TAG, "handleMessage: THREAD MSG SEND >>>>>>>>>>>>");
                // The sender puts the progress value in arg1; it is passed unchanged to
                // prepareCommandMsgToSend.
                int progress = msg.arg1;
                owner.outer.prepareCommandMsgToSend(progress);
                break;
        }
    }
}
