package com.telrizo.controlmoduel.device.btr5.model;

import android.util.Log;

import com.telrizo.controlmoduel.device.btr5.listener.Btr5AudioListener;
import com.telrizo.controlmoduel.device.protocol.command.Btr3kCommand;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.util.Btr3Utils;

/**
 * Audio tab model: volumes, balance, distortion compensation and resampling, and the headphone
 * power readouts worked out from the volume, the load and the sensitivity (AGI).
 */
public class Btr5AudioModel extends Btr5ModelBase<Btr5AudioListener> {
    private static final String TAG = "Btr5AudioModel";
    private static final String STORE = "com.telrizo.btr5";
    /**
     * The audio queries, as hex types: 0x412 volume, 0x413 balance, 0x439 tone volume, 0x43A call
     * volume, 0x41F distortion switch, 0x432 distortion values and 0x437 resample.
     */
    private static final int[] COMMANDS = {1042, 1043, 1081, 1082, 1055, 1074, 1079};
    /**
     * Output voltage at full volume; each of the 60 volume steps below it takes 1 dB off.
     */
    private static final double FULL_SCALE_VOLTAGE = 0.901D;
    private int volume = 60;
    private int distortion2;
    private int distortion3;
    private int resistance;
    private int agi;

    public Btr5AudioModel(Btr5AudioListener listener, CommMsgController controller) {
        super(listener, controller);
        this.resistance = PreferenceStore.getInstance(STORE).getInt(STORE + "_resistance", 0);
        this.agi = PreferenceStore.getInstance(STORE).getInt(STORE + "_agi", 0);
    }

    @Override
    public void requestData() {
        sendQueries(COMMANDS);
    }

    /**
     * Zero gives "0", positive values an "R" prefix and negative values an "L" prefix with the
     * magnitude.
     */
    public String getBalanceText(int balance) {
        if (balance == 0) {
            return "0";
        }
        return balance > 0 ? "R" + balance : "L" + -balance;
    }

    /**
     * Side byte 1 is left and 2 is right, followed by the magnitude; zero is sent as left 0.
     */
    public void setBalance(int balance) {
        sendCommand(1027, new byte[]{(byte) (balance > 0 ? 2 : 1), (byte) Math.abs(balance)});
    }

    public void playAlarmTest() {
        sendCommand(1066, new byte[0]);
    }

    public void setDistortionEnabled(boolean enabled) {
        sendCommand(1039, new byte[]{(byte) (enabled ? 1 : 0)});
    }

    /**
     * Both distortion values, 0 to 5 each, go out together.
     */
    public void setDistortion2Value(float progress) {
        this.distortion2 = (int) (progress * 5.0F);
        sendCommand(1067, new byte[]{(byte) distortion2, (byte) distortion3});
    }

    public void setDistortion3Value(float progress) {
        this.distortion3 = (int) (progress * 5.0F);
        sendCommand(1067, new byte[]{(byte) distortion2, (byte) distortion3});
    }

    public void setBtr5Volume(float progress) {
        this.volume = (int) (progress * 60.0F);
        sendCommand(1026, new byte[]{(byte) volume});
        updateOutput();
    }

    public void setToneVolume(float progress) {
        sendCommand(1063, new byte[]{(byte) (int) (progress * 36.0F)});
    }

    public void setCallVolume(float progress) {
        sendCommand(1064, new byte[]{(byte) (int) (progress * 60.0F)});
    }

    /**
     * 0 is 1/4, 1 is 1/2 and 2 is the full rate.
     */
    public void setResample(int index) {
        sendCommand(1030, new byte[]{(byte) index});
    }

    public void setHeadphoneLoad(int ohms) {
        this.resistance = ohms;
        PreferenceStore.getInstance(STORE).putInt(STORE + "_resistance", ohms);
        updateOutput();
    }

    public void setAgiValue(int value) {
        this.agi = value;
        PreferenceStore.getInstance(STORE).putInt(STORE + "_agi", value);
        updateOutput();
    }

    /**
     * Shows power (mW), voltage (mV) and sound pressure (dB) for the load; with no load the
     * readouts are cleared, and with no AGI the pressure is.
     */
    private void updateOutput() {
        if (listener == null) {
            return;
        }
        if (resistance == 0) {
            listener.setHpPowerValueText("");
            listener.setDistortionSText("");
            listener.setHpPressureValueText("");
            return;
        }
        double voltage = FULL_SCALE_VOLTAGE * Math.pow(10.0D, (volume - 60) / 20.0D);
        double power = voltage * voltage / resistance * 1000.0D;
        listener.setHpPowerValueText(String.format("%.3fmW", power));
        listener.setDistortionSText(String.format("%.0fmV", voltage * 1000.0D));
        listener.setHpPressureValueText(agi == 0 ? "" : String.format("%.2fdB", agi + 10.0D * Math.log10(power)));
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
                case 1042:
                    volume = Integer.parseInt(payload, 16);
                    listener.setBtr5VolProgress(volume / 60.0F);
                    listener.setBtr5VolText(String.valueOf(volume));
                    updateOutput();
                    break;
                case 1043: // side byte 01 is left, then the magnitude
                    int magnitude = Integer.parseInt(payload.substring(2, 4), 16);
                    listener.setBalanceValue(payload.startsWith("01") ? -magnitude : magnitude);
                    break;
                case 1081:
                    int tone = Integer.parseInt(payload, 16);
                    listener.setToneVolProgress(tone / 36.0F);
                    listener.setToneVolText(String.valueOf(tone));
                    break;
                case 1082:
                    int call = Integer.parseInt(payload, 16);
                    listener.setCallVolProgress(call / 60.0F);
                    listener.setCallVolText(String.valueOf(call));
                    break;
                case 1055:
                    listener.setDistortionScrollEnabled(Integer.parseInt(payload, 16) != 0);
                    break;
                case 1074:
                    distortion2 = Integer.parseInt(payload.substring(0, 2), 16);
                    distortion3 = Integer.parseInt(payload.substring(2, 4), 16);
                    listener.setDistortion2Progress(distortion2);
                    listener.setDistortion3Progress(distortion3);
                    break;
                case 1079:
                    listener.setResampleIndex(Integer.parseInt(payload, 16));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
