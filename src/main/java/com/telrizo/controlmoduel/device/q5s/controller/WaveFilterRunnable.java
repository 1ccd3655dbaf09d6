/*
 * Runs one query round for WaveFilterController. It zeroes replyCount, sends each query id 200 ms
 * apart, and waits 500 ms more for replies. Then, if a callback is set, it calls onQueryFinished.
 * An interrupt skips onQueryFinished and is only printed.
 */
package com.telrizo.controlmoduel.device.q5s.controller;

class WaveFilterRunnable implements Runnable {
    final WaveFilterController controller;

    WaveFilterRunnable(WaveFilterController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            controller.replyCount = 0;
            for(int id : WaveFilterController.QUERY_IDS) {
                controller.sendCommand(id, new byte[0]);
                Thread.sleep(200);
            }
            Thread.sleep(500);
            if(controller.hasCallback()) {
                controller.callback.onQueryFinished();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
