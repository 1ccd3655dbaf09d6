/*
 * Runnable posted on the service's handler that asks the service to create an RFCOMM socket for
 * the SPP UUID.
 */
package com.telrizo.controlmoduel.bluetooth.service;

import com.telrizo.controlmoduel.protocol.BtUuids;

class ConnectRunnable implements Runnable {
    final FiiODeviceCommService service;


    ConnectRunnable(FiiODeviceCommService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.createSocket(BtUuids.sppUuid);
    }
}
