package com.telrizo.product.render;

/**
 * the device route status enum
 * <br/>
 * the route stats are be like a Finite state machine
 **/
public enum RouteStatus{
      Normal("Normal"),
      Bluetooth("Bluetooth"),
      Hwa("Hwa"),
      UsbAudio("UsbAudio"),
      PO("PO"),
      LO("LO"),
      Spdif("Spdif"),
      Bal("Bal"),
      Fiber("Fiber");


    private String status;
     RouteStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the constructor label, which matches each constant's name.
     */
    @Override
    public String toString() {
        return this.status;
    }
}
