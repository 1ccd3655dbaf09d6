/*
 * Maps integer command types to device byte arrays and sends them through the message controller.
 * Types 0–5 return fixed CommandBytes arrays. Types 6–10 take exactly one argument and either pick
 * a CommandBytes array or fill a small frame that starts with 0x80 and ends with 0xFE.
 * buildCommand sends nothing itself; its result has to be passed to sendCommand, which writes it
 * through writeCommand as signal 393217.
 */
package com.telrizo.controlmoduel.command;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.protocol.CommandBytes;
import com.telrizo.controlmoduel.util.LogUtils;

public class SendCommandBuilder extends SendCommandBase {
    private CommMsgController listener;

    static {
        // Enables logging for this class's tag once, when the class loads.
        LogUtils.setTagEnabled("Q5SendCommandBuilder",true);
    }
    public SendCommandBuilder(CommMsgController listener){
        this.listener = listener;

    }

    @Override
    public void sendCommand(byte[] bytes) {
        this.writeCommand(bytes);
    }

    private void writeCommand(byte[] bytes){
        if(listener!=null){
            // With a null controller the bytes are dropped without error.
            listener.postSignal(393217,bytes);
        }
    }


    @Override
    public <T> byte[] buildCommand(int type, T... objects) {
        LogUtils.logError("Q5SendCommandBuilder","buildSendCommand","type = " + type);
        switch (type){
            // Types 0–5 map to 0→getVolumeCommand, 1→getDeviceInfoCommand, 2→getBatteryCommand,
            // 3→getModeCommand, 4→getGainCommand and 5→getEqCommand.
            case 0:
                return getInfoCommand();
            case 1:
                return getEnableCommand();
            case 2:
                return getResetCommand();
            case 3:
                return getModeCommand();
            case 4:
                return getQueryCommand();
            case 5:
                return getStatusCommand();

            case 6:
                // Types 6–10 expect a String (6, 7), an Integer (8, 9) or a Boolean (10). A wrong
                // type throws ClassCastException, and a null Integer or Boolean throws
                // NullPointerException on unboxing.
                if(objects !=null && objects.length ==1)
                {
                    return buildChargeInterfaceCommand((String)objects[0]);
                }
                break;
            case 7:
                if(objects !=null && objects.length ==1)
                {
                    return buildModeCommand((String)objects[0]);
                }
                break;
            case 8:
                if(objects !=null && objects.length ==1)
                {
                    return buildLevelCommand((Integer) objects[0]);
                }
                break;
            case 9:
                if(objects !=null && objects.length ==1)
                {
                    return buildTimeoutCommand((Integer) objects[0]);
                }
                break;
            case 10:
                if(objects !=null && objects.length ==1)
                {
                    return buildSwitchCommand((Boolean) objects[0]);
                }
                break;
        }
        // Unknown types and wrong argument counts yield an empty array, while types 6 and 7 can
        // return null for unmatched values, so callers see both forms.
        return new byte[0];
    }

    private byte[] getModeCommand() {
        return CommandBytes.getModeCommand;
    }

    private byte[] getInfoCommand() {
        return CommandBytes.getVolumeCommand;
    }

    private byte[] getStatusCommand() {
        return CommandBytes.getEqCommand;
    }

    private byte[] getResetCommand() {
        return CommandBytes.getBatteryCommand;
    }

    private byte[] getEnableCommand() {
        return CommandBytes.getDeviceInfoCommand;
    }

    private byte[] getQueryCommand() {
        return CommandBytes.getGainCommand;
    }

    private byte[] buildChargeInterfaceCommand(String value) {
        LogUtils.logError("Q5SendCommandBuilder","buildSetChargeInterfaceCommand","flag = " + value);
        // Only "01" and "02" select an array; null, an empty string or any other string gives
        // null.
        if(value == null || "".equals(value)) {
            return null;
        }

        if (value.equals("01")) {
            return CommandBytes.setPlayPauseCommand;
        }else if(value.equals("02")){
            return CommandBytes.setNextCommand;
        }

        return null;
    }

    private byte[] buildSwitchCommand(boolean flag) {
        return flag?CommandBytes.setStopCommand:CommandBytes.setPreviousCommand;
    }

    private byte[] buildTimeoutCommand(int level) {
        // Frame 80 08 xx FE: levels 1–6 set xx to 5×level (level 4 gives 20, 0x14), and any other
        // level leaves it 0.
        byte[] b = { (byte) 0x80,0x08,0,(byte) 0xFE };
        switch (level){
            case 1:
                b[2] = 5;
                break;
            case 2:
                b[2] = 10;
                break;
            case 3:
                b[2] = 15;
                break;
            case 4:
                b[2] = 20;
                break;
            case 5:
                b[2] = 25;
                break;
            case 6:
                b[2] = 30;
                break;
        }
        return b;
    }

    private byte[] buildLevelCommand(int level) {
        byte[] bytes = { (byte) 0x80,0x04,0,0,(byte) 0xFE };
        // Levels 0–9 set byte 2 to 1 and byte 3 to 10−level (level 3 gives 80 04 01 07 FE). Levels
        // 10–20 keep byte 2 at 0 and set byte 3 to level−10 (level 13 gives 80 04 00 03 FE).
        if (level < 10) {
            bytes[2] = 0x01;
            switch (level) {
                case 0:
                    bytes[3] = 0x0A;
                    break;
                case 1:
                    bytes[3] = 0x09;
                    break;
                case 2:
                    bytes[3] = 0x08;
                    break;
                case 3:
                    bytes[3] = 0x07;
                    break;
                case 4:
                    bytes[3] = 0x06;
                    break;
                case 5:
                    bytes[3] = 0x05;
                    break;
                case 6:
                    bytes[3] = 0x04;
                    break;
                case 7:
                    bytes[3] = 0x03;
                    break;
                case 8:
                    bytes[3] = 0x02;
                    break;
                case 9:
                    bytes[3] = 0x01;
                    break;
            }
        } else {
            // Levels above 20 match no case, so bytes 2 and 3 both stay 0. A negative level goes
            // through the first branch, setting byte 2 to 1 and leaving byte 3 at 0.
            switch (level) {
                case 10:
                    bytes[3] = 0;
                    break;
                case 11:
                    bytes[3] = 1;
                    break;
                case 12:
                    bytes[3] = 2;
                    break;
                case 13:
                    bytes[3] = 3;
                    break;
                case 14:
                    bytes[3] = 4;
                    break;
                case 15:
                    bytes[3] = 5;
                    break;
                case 16:
                    bytes[3] = 6;
                    break;
                case 17:
                    bytes[3] = 7;
                    break;
                case 18:
                    bytes[3] = 8;
                    break;
                case 19:
                    bytes[3] = 9;
                    break;
                case 20:
                    bytes[3] = 10;
                    break;
            }
        }
        return bytes;
    }

    private byte[] buildModeCommand(String value) {

        // value must parse as an integer, or Integer.valueOf throws NumberFormatException,
        // including for null. Numbers 1–5 each pick one set array, and any other number gives
        // null.
        switch (Integer.valueOf(value)){
            case 1:
                return CommandBytes.setVolumeDownCommand;

            case 2:
                return CommandBytes.setVolumeUpCommand;

            case 3:
                return CommandBytes.setSourceCommand;

            case 4:
                return CommandBytes.setBalanceCommand;

            case 5:
                return CommandBytes.setInputCommand;

            default:
                return null;
        }

    }



}
