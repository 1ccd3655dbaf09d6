/*
 * Runs while SettingsController.polling is true. Every 5 seconds it sends command 1042 with an
 * empty payload, then command 4 with an empty payload 200 ms later. An interrupted sleep is
 * printed and the loop carries on, so only clearing polling stops it.
 */
package com.telrizo.controlmoduel.device.q5s.controller;

class HeartbeatRunnable implements Runnable {
    final SettingsController controller;

    HeartbeatRunnable(SettingsController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        while (controller.polling) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Checking polling again after the sleep means stopPolling during the wait skips this
            // send. The loop test then exits.
            if(controller.polling) {
                controller.sendCommand(1042, new byte[0]);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                controller.sendCommand(4, new byte[0]);
            }
        }
    }
}
