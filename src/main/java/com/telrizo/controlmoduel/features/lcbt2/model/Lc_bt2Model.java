/*
 * Every public method forwards to one ProbeController built over a private StatusView adapter, so
 * commands leave through that controller and the CommMsgController. Replies come back the same
 * way: handleMessage hands the raw hex string to ProbeController.handleCommand, which parses it
 * and calls one StatusView method per reply type, and the adapter renames each call onto the
 * callback. The controller keeps the decode choices between setDecodeTypeState and confirm or
 * cancel, and it runs the 5 s codec poll that keeps going until stopUpdates.
 */
package com.telrizo.controlmoduel.features.lcbt2.model;

import android.util.ArrayMap;

import com.telrizo.controlmoduel.device.protocol.controller.ProbeController;
import com.telrizo.controlmoduel.device.protocol.view.StatusView;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.mvp.lcbt2.listener.Lc_bt2Callback;

/**
 * State tab model of the LC-BT2. The device takes BTR3K's state commands, so the work is
 * ProbeController's and its readouts go to the callback. The tab shows no vehicle or wire-control
 * state from the device.
 */
public class Lc_bt2Model extends com.telrizo.controlmoduel.mvp.lcbt2.model.Lc_bt2Model<Lc_bt2Callback> {
    /**
     * Owns the query burst, the codec poll and the pending decode choices; built once per model
     * with the same CommMsgController the superclass gets.
     */
    private ProbeController probeController;

    public Lc_bt2Model(Lc_bt2Callback listener, CommMsgController controller) {
        super(listener, controller);
        this.probeController = new ProbeController(new StatusViewAdapter(), controller);
    }

    @Override
    public void queryData() {
        // Same effect as startUpdates, since ProbeController.start only calls startQuery: the
        // query burst runs again and the codec poll is rescheduled, not doubled, because the
        // pending poll is removed first.
        probeController.start();
    }

    @Override
    public void handleMessage(String message) {
        probeController.handleCommand(message);
    }

    public void startUpdates() {
        probeController.startQuery();
    }

    public void stopUpdates() {
        // Only the poll stops; a query burst already running in the background still sends its
        // remaining queries.
        probeController.stopQuery();
    }

    public void requestDecodeTypes() {
        probeController.queryDecodeList();
    }

    public void setDecodeTypeState(String type, boolean state) {
        probeController.setDecodeTypeState(type, state);
    }

    public void confirmDecodeTypes() {
        probeController.confirmDecodeSelect();
    }

    public void cancelDecodeTypes() {
        probeController.cancelDecodeSelect();
    }

    public void setChargeControl(boolean on) {
        probeController.setChargeControl(on);
    }

    public void setVehicleMode(boolean on) {
        probeController.setVehicleControl(on);
    }

    public void setLedEnabled(boolean on) {
        probeController.setLedControl(on);
    }

    public void setWireControl(boolean on) {
        probeController.setWireControl(on);
    }

    public void setOutputPriority(int index) {
        probeController.setOutputPriority(index);
    }

    /**
     * The first charge-select button passes 1 and the second 0; the device's answer comes back
     * through onChargeSelectChanged as index 0 or 1.
     */
    public void setChargeSelect(int value) {
        probeController.setChargeSelect(value);
    }

    public void setPowerOffTime(float progress) {
        probeController.setPowerOffTime(progress);
    }

    /**
     * For example, progress 0.5 gives 15 minutes and "15min"; any progress below 1/30 truncates to
     * 0 and gives "OFF".
     */
    public String getPowerOffText(float progress) {
        return probeController.getPowerOffText(progress);
    }

    /**
     * Inverse of the slider mapping, e.g. 15 minutes gives 0.5.
     */
    public float powerOffToProgress(int minutes) {
        return probeController.getPowerOffProgress(minutes);
    }

    /**
     * Progress is rounded to one of ten sections, e.g. 0.34 sends 3.
     */
    public void setLcdDismissTime(float progress) {
        probeController.setLcdDismissTime(progress);
    }

    /**
     * Hands ProbeController's readouts to the callback.
     */
    private class StatusViewAdapter implements StatusView {
        @Override
        public void onSendStart() {
            listener.onShowLoading();
        }

        @Override
        public void onSendEnd() {
            listener.onCloseLoading();
        }

        @Override
        public void onVersionReceived(String version) {
            listener.onVersion(version);
        }

        @Override
        public void onBitmapChanged(int resId) {
            listener.onLogoImage(resId);
        }

        @Override
        public void onDecodeChanged(String name) {
            listener.onValueText(name);
        }

        /**
         * Carries the raw 0x41C reply value, passed on unchanged.
         */
        @Override
        public void onPowerOffChanged(int minutes) {
            listener.onProgressUpdate(minutes);
        }

        @Override
        public void onOutputPriorityChanged(int index) {
            listener.onTimeUpdate(index);
        }

        @Override
        public void onVehicleControlChanged(boolean on) {
        }

        @Override
        public void onDacChanged(boolean firstDac) {
            // True means the first DAC, the same sense setDacMode(true) sends.
            listener.onCheckedUpdate(firstDac);
        }

        @Override
        public void onWireControlChanged(boolean on) {
        }

        @Override
        public void onLedChanged(boolean on) {
            listener.onLedControl(on);
        }

        @Override
        public void onBatteryChanged(int percent, int imageIndex) {
            listener.onBattery(percent, imageIndex);
        }

        @Override
        public void onStateVolChanged(String volume) {
            listener.onStateVolume(volume);
        }

        @Override
        public void onChargeSelectChanged(int index) {
            // Index 0 when the device reported 1, otherwise 1.
            listener.onChargeSelect(index);
        }

        @Override
        public void onDecodeListReceived(ArrayMap<String, String> states) {
            listener.onAudioInfo(states);
        }

        @Override
        public void onChargeChanged(boolean on) {
            listener.onChargeControl(on);
        }
    }
}
