/*
 * Sends each of SettingsController.QUERY_IDS with an empty payload, 100 ms apart. That array is
 * empty, so run returns without sending.
 */
package com.telrizo.controlmoduel.device.q5s.controller;

class SettingsSyncRunnable implements Runnable {
    final SettingsController controller;

    SettingsSyncRunnable(SettingsController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            for (int id : SettingsController.QUERY_IDS) {
                controller.sendCommand(id, new byte[0]);
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
