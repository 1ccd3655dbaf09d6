/*
 * Handler bound to the given looper that forwards every message to the controller's
 * dispatchMessage, so dispatch runs on that looper's thread.
 */
package bluetooth.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ControllerHandler extends Handler {

    final BluetoothController controller;

    ControllerHandler(BluetoothController outer, Looper looper) {
        super(looper);
        controller = outer;
    }

    @Override
    public void handleMessage(Message message) {
        controller.dispatchMessage(message);
    }
}
