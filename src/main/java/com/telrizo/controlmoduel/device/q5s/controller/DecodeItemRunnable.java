/*
 * Runs on the controller's executor. It sends each of DecodeItemController.QUERY_IDS with an empty
 * payload and waits 100 ms after each one. An interrupt ends the loop, and the exception is only
 * printed.
 */
package com.telrizo.controlmoduel.device.q5s.controller;

class DecodeItemRunnable implements Runnable{
    final DecodeItemController controller;

    DecodeItemRunnable(DecodeItemController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            for (int id : DecodeItemController.QUERY_IDS) {
                controller.sendCommand(id, new byte[0]);
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
