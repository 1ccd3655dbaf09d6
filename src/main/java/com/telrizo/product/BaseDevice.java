/*
 * Holds the identity of one audio device and the route renderer its subclass installs, and answers
 * route questions by comparing the renderer's current status or S/PDIF mode. Each route query
 * returns false while no renderer is set. The USB output type is read from a preference store, not
 * from the renderer. Subclasses decide sample-rate support and which broadcast actions to listen
 * for.
 */
package com.telrizo.product;

import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.product.render.RouteRenderer;
import com.telrizo.product.render.RouteStatus;

public abstract class BaseDevice {
    /**
     * Candidate rates in ascending order; each index lines up with the same index in
     * sampleRateSupported.
     */
    protected static int[] sampleRates = new int[]{
            6000,
            8000,
            11025,
            12000,
            16000,
            22050,
            24000,
            32000,
            44100,
            48000,
            64000,
            88200,
            96000,
            128000,
            176400,
            192000,
            352800,
            384000
    };


    /**
     * Static, so one table is shared by every device instance; all entries start false until a
     * subclass fills them in.
     */
    protected static boolean[] sampleRateSupported = new boolean[sampleRates.length];

    protected String manufacturer;
    /**
     * Assigned by subclass constructors, which is why each route query below checks it for null
     * first.
     */
    protected RouteRenderer render;
    protected String deviceName;

    public BaseDevice(String manufacturer, String deviceName) {
        this.manufacturer = manufacturer;
        this.deviceName = deviceName;
    }

    public RouteRenderer getRender() {
        return render;
    }

    public boolean isBluetooth() {
        if (render == null) return false;
        return render.getCurrentStatus() == RouteStatus.Bluetooth;
    }

    public boolean isHwa() {
        if (render == null) return false;
        return render.getCurrentStatus() == RouteStatus.Hwa;
    }

    public boolean isSpdif() {
        if (render == null) return false;
        return render.getCurrentStatus() == RouteStatus.Spdif;
    }

    /**
     * Both this and isRouteZero return false when no renderer is set, so neither mode is reported
     * for a device without one.
     */
    public boolean isRouteOne() {
        return render != null && render.getSpdifMode() == 1;
    }

    public boolean isRouteZero() {
        return render != null && render.getSpdifMode() == 0;
    }

    public boolean isUsbAudio() {
        if (render == null) return false;
        return render.getCurrentStatus() == RouteStatus.UsbAudio;
    }


    /**
     * Reads usb_output_type with a default of 1, so an unset preference counts as type 1 and never
     * as type 2.
     */
    public boolean isUsbOutputType1() {
        PreferenceStore helper = PreferenceStore.getInstance("usb_output");
        int currentType = helper.getInt("usb_output_type", 1);
        return currentType == 1;
    }

    public boolean isUsbOutputType2() {
        PreferenceStore helper = PreferenceStore.getInstance("usb_output");
        int currentType = helper.getInt("usb_output_type", 1);
        return currentType == 2;
    }

    public void updateRenderStatus(RouteStatus status, boolean isBroadcast) {
        if (render != null) {
            render.setStatus(status, isBroadcast);
        }
    }

    public abstract boolean isSampleRateSupported(int sampleRate);

    public abstract String[] getIntentActions();
}
