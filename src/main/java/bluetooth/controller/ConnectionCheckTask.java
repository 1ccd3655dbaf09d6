/*
 * Runnable posted on the controller thread that, while holding the connection manager's lock, asks
 * it to check the connected device.
 */
package bluetooth.controller;

class ConnectionCheckTask implements Runnable{

    final BluetoothController controller;

    ConnectionCheckTask(BluetoothController outer) {
        controller = outer;
    }

    @Override
    public void run() {
        synchronized (controller.connectionManager) {
            if (controller.connectionManager != null) {
                controller.connectionManager.checkConnectedDevice();
            }
        }
    }
}
