package com.telrizo.controlmoduel.device.btr5.model;

import android.util.ArrayMap;
import android.util.Log;

import com.telrizo.controlmoduel.device.btr5.listener.Btr5Listener;
import com.telrizo.controlmoduel.device.protocol.command.Btr3kCommand;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.util.Btr3Utils;

/**
 * State tab model: queries the device state and sends the switches and options.
 */
public class Btr5Model extends Btr5ModelBase<Btr5Listener> {
    private static final String TAG = "Btr5Model";
    /**
     * The state queries, as hex types: 0x414 codec, 0x416 battery, 0x415 charge, 0x41C power-off,
     * 0x41E charge select, 0x41D menu option, 0x43B vehicle, 0x434 headphone mode, 0x436 output
     * priority and 0x438 LCD dismiss.
     */
    private static final int[] COMMANDS = {1044, 1046, 1045, 1052, 1054, 1053, 1083, 1076, 1078, 1080};
    /**
     * The decode states last reported by 0x417, changed by the dialog until confirmed.
     */
    private ArrayMap<String, String> decodeStates = new ArrayMap<>();

    public Btr5Model(Btr5Listener listener, CommMsgController controller) {
        super(listener, controller);
    }

    @Override
    public void requestData() {
        startQuery();
    }

    /**
     * Sends the state queries, then polls the codec every 5 s.
     */
    public void startQuery() {
        sendQueries(COMMANDS);
        startPolling(1044);
    }

    public void queryDecodeList() {
        sendCommand(1047, new byte[0]);
    }

    public void setDecodeTypeState(String type, boolean state) {
        decodeStates.put(type, state ? "1" : "0");
    }

    public void confirmDecodeSelect() {
        sendCommand(1031, new byte[]{Btr3Utils.buildDecodeList(decodeStates)});
    }

    /**
     * Drops the unconfirmed choices; the next 0x417 reply fills the states again.
     */
    public void cancelDecodeSelect() {
        decodeStates.clear();
    }

    public void setChargeControl(boolean on) {
        sendCommand(1029, new byte[]{(byte) (on ? 1 : 0)});
    }

    public void setVehicleControl(boolean on) {
        sendCommand(1065, new byte[]{(byte) (on ? 1 : 0)});
    }

    public void setHeadphoneMode(int index) {
        sendCommand(1058, new byte[]{(byte) index});
    }

    public void setOutputPriority(int index) {
        sendCommand(1060, new byte[]{(byte) index});
    }

    public void setChargeSelect(int index) {
        sendCommand(1037, new byte[]{(byte) index});
    }

    public void setMenuOption(int index) {
        sendCommand(1036, new byte[]{(byte) index});
    }

    /**
     * The slider spans 0 to 30 minutes; 0 turns the timer off.
     */
    public void setPowerOff(float progress) {
        sendCommand(1035, new byte[]{(byte) (int) (progress * 30.0F)});
    }

    public String getPowerOffText(float progress) {
        int minutes = (int) (progress * 30.0F);
        return minutes == 0 ? "OFF" : minutes + "min";
    }

    public float getPowerOffProgress(int minutes) {
        return minutes / 30.0F;
    }

    /**
     * The slider has ten sections of 10 s; the section index is sent, 0 keeps the screen on.
     */
    public void setLcdDismiss(float progress) {
        sendCommand(1062, new byte[]{(byte) Math.round(progress * 10.0F)});
    }

    public String getLcdDismissText(float progress) {
        int section = Math.round(progress * 10.0F);
        return section == 0 ? "OFF" : section * 10 + "s";
    }

    @Override
    public void handleMessage(String message) {
        // A malformed reply ends in a caught exception and is dropped.
        try {
            Btr3kCommand command = Btr3Utils.parsePacket(message);
            Log.i(TAG, "handleMessage: " + command);
            if (command == null || listener == null) {
                return;
            }
            String payload = command.payLoadMsg;
            switch (Integer.valueOf(command.commandType, 16)) {
                case 1044: // codec type, e.g. "07" is aptX-HD
                    int index = Btr3Utils.codecTypeToIndex(Integer.parseInt(payload, 16));
                    listener.setDecodeText(Btr3Utils.codecNames[index]);
                    listener.setBatteryIcon(Btr3Utils.codecIcons[index]);
                    break;
                case 1046: // battery percent; the icon has six steps of 20
                    int percent = Integer.parseInt(payload, 16);
                    listener.setBatteryLevel(percent, Math.max(0, Math.min(percent / 20, 5)));
                    break;
                case 1045:
                    listener.setChargeChecked(Integer.parseInt(payload, 16) != 0);
                    break;
                case 1047:
                    decodeStates = Btr3Utils.parseDecodeList(payload);
                    listener.applyState(decodeStates);
                    break;
                case 1052:
                    listener.setMenuOptionIndex(Integer.parseInt(payload, 16));
                    break;
                case 1054:
                    listener.setChargeIndex(Integer.parseInt(payload, 16));
                    break;
                case 1053:
                    listener.setVehicleIndex(Integer.parseInt(payload, 16));
                    break;
                case 1083:
                    listener.setVehicleChecked(Integer.parseInt(payload, 16) != 0);
                    break;
                case 1076:
                    listener.setHeadphoneIndex(Integer.parseInt(payload, 16));
                    break;
                case 1078:
                    listener.setPowerOffIndex(Integer.parseInt(payload, 16));
                    break;
                case 1080:
                    int section = Integer.parseInt(payload, 16);
                    listener.setOutputPriorityIndex(section);
                    listener.setLcdDismissText(getLcdDismissText(section / 10.0F));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
