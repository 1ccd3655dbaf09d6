package com.telrizo.controlmoduel.mvp.eh3.model;

import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;

import com.telrizo.controlmoduel.device.protocol.command.Btr3kCommand;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.mvp.eh3.listener.Eh3StateListener;
import com.telrizo.controlmoduel.util.Btr3Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * State tab model of the EH3: queries the device state and sends the LED, charge, decode and
 * power-off settings.
 */
public class Eh3StateModel extends FragmentModel<Eh3StateListener> {
    private static final String TAG = "Eh3StateModel";
    /**
     * The state queries, as hex types: 0x414 codec, 0x416 battery, 0x415 charge, 0x411 power-off,
     * 0x412 format LED, 0x413 power LED, 0x41D format LED mode and 0x41E power LED mode.
     */
    private static final int[] COMMANDS = {1044, 1046, 1045, 1041, 1042, 1043, 1053, 1054};
    private ExecutorService executor = Executors.newCachedThreadPool();
    private Handler handler = new Handler();
    private boolean polling;
    private Runnable sequenceTask = new QuerySequence();
    private Runnable pollTask = new PollTask();
    /**
     * The decode states last reported by 0x417, changed by the dialog until confirmed.
     */
    private ArrayMap<String, String> decodeStates = new ArrayMap<>();

    public Eh3StateModel(Eh3StateListener listener, CommMsgController controller) {
        super(listener, controller);
    }

    /**
     * Sends the state queries in the background, then polls the codec every 5 s.
     */
    @Override
    public void startQuery() {
        executor.execute(sequenceTask);
        polling = true;
        handler.removeCallbacks(pollTask);
        handler.postDelayed(pollTask, 5000L);
    }

    public void stopQuery() {
        polling = false;
        handler.removeCallbacks(pollTask);
    }

    public void requestDecodeList() {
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

    public void setFormatLed(boolean on) {
        sendCommand(1026, new byte[]{(byte) (on ? 1 : 0)});
    }

    public void setPowerLed(boolean on) {
        sendCommand(1027, new byte[]{(byte) (on ? 1 : 0)});
    }

    public void setFormatLedMode(int index) {
        sendCommand(1037, new byte[]{(byte) index});
    }

    public void setPowerLedMode(int index) {
        sendCommand(1036, new byte[]{(byte) index});
    }

    /**
     * The slider spans 0 to 30 minutes; 0 turns the timer off.
     */
    public void setPowerOff(float progress) {
        sendCommand(1025, new byte[]{(byte) (int) (progress * 30.0F)});
    }

    public String getPowerOffText(float progress) {
        int minutes = (int) (progress * 30.0F);
        return minutes == 0 ? "OFF" : minutes + "min";
    }

    public float getPowerOffProgress(int minutes) {
        return minutes / 30.0F;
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
                    listener.setDecodeText(Btr3Utils.codecNames[Btr3Utils.codecTypeToIndex(Integer.parseInt(payload, 16))]);
                    break;
                case 1046: // battery percent; the icon has six steps of 20
                    int percent = Integer.parseInt(payload, 16);
                    listener.setBattery(percent, Math.max(0, Math.min(percent / 20, 5)));
                    break;
                case 1045:
                    listener.setChargeControl(Integer.parseInt(payload, 16) != 0);
                    break;
                case 1047:
                    decodeStates = Btr3Utils.parseDecodeList(payload);
                    listener.showBtSelectDialog(decodeStates);
                    break;
                case 1041:
                    listener.setPowerOff(Integer.parseInt(payload, 16));
                    break;
                case 1042:
                    listener.setFormatLed(Integer.parseInt(payload, 16) != 0);
                    break;
                case 1043:
                    listener.setPowerLed(Integer.parseInt(payload, 16) != 0);
                    break;
                case 1053:
                    listener.setFormatLedSelect(Integer.parseInt(payload, 16));
                    break;
                case 1054:
                    listener.setPowerLedSelect(Integer.parseInt(payload, 16));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class QuerySequence implements Runnable {
        @Override
        public void run() {
            try {
                for (int command : COMMANDS) {
                    // A 200 ms gap precedes each command.
                    Thread.sleep(200L);
                    sendCommand(command, new byte[0]);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private class PollTask implements Runnable {
        @Override
        public void run() {
            if (polling) {
                sendCommand(1044, new byte[0]);
                handler.postDelayed(this, 5000L);
            }
        }
    }
}
