/*
 * Handles the general settings exchange with the device. start runs a query pass and then a
 * heartbeat that keeps polling until stopPolling is called. Each send method posts one command id
 * with at most one byte of data. handleMessage maps a reply's command type to an action number,
 * then calls one callback method, reading the payload as decimal, hex or a character string as
 * that action needs. Switch states live in settingValues, keyed by the entries of keys: action 8
 * fills the map from a reply, storeSetting changes it locally, and sendBitmask packs it back into
 * one byte for the device.
 */
package com.telrizo.controlmoduel.device.q5s.controller;

import android.util.ArrayMap;
import android.util.Log;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.q5s.bean.Q5sCommand;
import com.telrizo.controlmoduel.device.q5s.callback.Q5sSettingsCallback;
import com.telrizo.controlmoduel.util.Btr3Utils;

import java.math.BigInteger;

public class SettingsController extends BaseCommandController<Q5sSettingsCallback> {
    private static final String TAG = "";
    /**
     * This array is empty, so SettingsSyncRunnable sends nothing and the query pass in start ends
     * at once.
     */
    static final int[] QUERY_IDS = {};
    private Runnable syncRunnable = new SettingsSyncRunnable(this);
    private Runnable heartbeatRunnable = new HeartbeatRunnable(this);
    /**
     * HeartbeatRunnable reads this flag on a pool thread. start sets it true and stopPolling sets
     * it false.
     */
    boolean polling = false;

    /**
     * Maps each entry of keys to its position and is built once in the constructor. keys also sets
     * the order in which action 8 assigns characters to settingValues.
     */
    ArrayMap<String, Integer> indexByKey;
    String[] keys;
    /**
     * Action 8 stores single characters here and storeSetting stores its own values. sendBitmask
     * joins the values in keysReverse order, and callbacks receive this same instance.
     */
    private ArrayMap<String,String> settingValues;

    public SettingsController(Q5sSettingsCallback callback, CommMsgController transport) {
        super(callback, transport);
        settingValues = new ArrayMap<>();
        indexByKey = new ArrayMap<>();
        keys = new String[]{"", "", "", "", "", ""};
        for (int i = 0 ; i < keys.length ;i++) {
            indexByKey.put(keys[i],i);
        }
    }

    //start message polling
    @Override
    public void start() {
        // polling is set before the heartbeat is queued so that its first loop test sees true. The
        // sync pass and the heartbeat may run at the same time on separate pool threads.
        executor.execute(syncRunnable);
        polling = true;
        executor.execute(heartbeatRunnable);
    }

    public void sendBitmask() {
        //开始重新拼成01字符串
        StringBuilder builder = new StringBuilder();
        // Two leading zeros come first, then one value per key. For example, values 1,0,1,1,0,0
        // give 00101100, which parses as 44.
        builder.append(0);
        builder.append(0);
        final String[] keysReverse = new String[]{"", "", "", "", "", ""};
        for (int i = 0 ; i < keysReverse.length ;i++) {
            // A key with no entry appends the text null, and parseInt then throws. There is no
            // catch here, so the exception reaches the caller.
            builder.append(settingValues.get(keysReverse[i]));
        }
        int ke = Integer.parseInt(builder.toString(),2);
        // The hex round trip gives back the same number, so byteHex equals ke cast to a byte, for
        // example 44 goes to 2c and back to 44.
        String strHex = Integer.toHexString(ke);
        byte byteHex = (byte) Integer.parseInt(strHex, 16);

        Log.i("", "onConfirm: ke : " + ke +  " - builder : " + builder.toString()  + " - strHex : " + strHex +  " byte hex : " + byteHex);
        sendCommand(5, new byte[]{byteHex});

    }

    public void requestSettings() {
        // Sends query id 7 with no data.
        sendCommand(7, new byte[0]);
    }

    public void stopPolling() {
        polling = false;
    }

    public void sendInit() {
        sendCommand(1026, new byte[0]);
    }

    public void sendPowerToggle(boolean isOn) {
        sendCommand(9, new byte[0]);
    }

    public float indexToRatio(int index) {
        // Turns a step from 0 to 30 into a ratio, so step 15 gives 0.5.
        return index / 30f;
    }
    public int ratioToIndex(float ratio) {
        // A ratio outside 0 to 1 gives step 0. Ratios inside are truncated, so 0.5 gives 15 and
        // 0.99 gives 29.
        if (ratio < 0 || ratio > 1) {
            return 0;
        }
        return (int) (ratio * 30);
    }
    //0到1的比例换算成0到30的档位，0档发送0xFF
    public void sendVolume(float progress) {
        // Progress outside 0 to 1 returns without sending anything.
        if (progress < 0 || progress > 1) {
            return;
        }
        // Truncation means any progress below 1/30 lands on step 0: 0.02 times 30 is 0.6, which
        // becomes 0. Progress of 1.0 gives step 30.
        int index = (int) (progress * 30);
        sendCommand(1035, new byte[]{(byte) (index == 0 ? 0XFF : index)});
    }

    public void sendModeToggle(boolean isFullScreen) {
        sendCommand(10, new byte[0]);
    }

    /**
     * Only the low eight bits of offset are sent; the same holds for level in sendLevel.
     */
    public void sendOffset(int offset) {
        sendCommand(1036, new byte[]{(byte) offset});
    }

    public void sendLevel(int level) {
        sendCommand(1037, new byte[]{(byte) level});
    }

    /**
     * This changes settingValues only, and nothing goes to the device until sendBitmask. Two
     * branches each write two entries and return early. Every other key falls through to a single
     * put.
     */
    public void storeSetting(String key, boolean isChecked) { //使用map来保存setting的状态
        String value = "";
        if (key.equals("") && isChecked) {
            if (!isChecked) {
                value = "";
            }
            settingValues.put("", value);
            settingValues.put("", value);
            return;
        }
        if (key.equals("") && !isChecked) {
            if (!isChecked) {
                value = "";
            }
            settingValues.put("", value);
            settingValues.put("", value);
            return;
        }
        settingValues.put(key, !isChecked ? "" : value);
    }

    @Override
    public void handleMessage(String message) {
        try {
            //根据事件处理Q5s发来的信息
            Q5sCommand response = parseResponse(message);
            if (isValid(response) && hasCallback()) {
                Log.i(TAG, "handleCommandMsg: " + response);
                String type = response.commandType;
                // the command type is matched by its hash first, then by value
                int action = -1;
                switch (type.hashCode()) {
                    case 49841:
                        if (type.equals("")) {
                            action = 3;
                        }
                        break;
                    case 51541:
                        if (type.equals("")) {
                            action = 7;
                        }
                        break;
                    case 51543:
                        if (type.equals("")) {
                            action = 0;
                        }
                        break;
                    case 51544:
                        if (type.equals("")) {
                            action = 2;
                        }
                        break;
                    case 51546:
                        if (type.equals("")) {
                            action = 8;
                        }
                        break;
                    case 51547:
                        if (type.equals("")) {
                            action = 1;
                        }
                        break;
                    case 51558:
                        if (type.equals("")) {
                            action = 6;
                        }
                        break;
                    case 51559:
                        if (type.equals("")) {
                            action = 5;
                        }
                        break;
                    case 51560:
                        if (type.equals("")) {
                            action = 4;
                        }
                        break;
                    default:
                        break;
                }
                switch (action) {
                    case 0: {
                        // Two fixed payloads pick codecNames entries 6 and 5. Any other payload is
                        // parsed as a decimal integer and mapped through
                        // Btr3Utils.codecTypeToIndex; a non-numeric payload throws into the catch.
                        String key = "";
                        if (response.payLoadMsg.equals("")) {
                            key = Btr3Utils.codecNames[6];
                        } else if (response.payLoadMsg.equals("")) {
                            key = Btr3Utils.codecNames[5];
                        } else {
                            int codeTypeToIndex = Btr3Utils.codecTypeToIndex(Integer.valueOf(response.payLoadMsg));
                            key = Btr3Utils.codecNames[codeTypeToIndex];
                        }
                        callback.showLabel(key);
                        break;
                    }

                    case 1:
                        // Only four-character payloads are shown. The first and last two digits
                        // are parsed as decimal minutes and seconds, so 0530 gives 5 and 30, and
                        // the parse drops leading zeros.
                        if (response.payLoadMsg.length() == 4) {
                            int minutes = Integer.valueOf(response.payLoadMsg.substring(0,2));
                            int seconds = Integer.valueOf(response.payLoadMsg.substring(2));
                            callback.showTime(minutes + "" + seconds);
                        }
                        break;

                    case 2:
                        // Actions 2 to 5 each compare the payload with one fixed string. Actions 2
                        // and 3 pass true only on a match; actions 4 and 5 pass 0 on a match and 1
                        // for any other payload.
                        callback.setMute(response.payLoadMsg.equals(""));
                        break;

                    case 3:
                        callback.setLoudness(response.payLoadMsg.equals(""));
                        break;

                    case 4:
                        callback.setSwitchState(response.payLoadMsg.equals("") ? 0 : 1);
                        break;

                    case 5:
                        callback.setBypass(response.payLoadMsg.equals("") ? 0 : 1 );
                        break;

                    case 6: {
                        // The payload is read as hex, so 1E becomes 30. BigInteger accepts any
                        // length, but Integer.valueOf throws for a value beyond int range.
                        String progress = new BigInteger(response.payLoadMsg, 16).toString(10);
                        callback.setVolume(Integer.valueOf(progress));
                        break;
                    }

                    case 7: {
                        String gain10 = new BigInteger(response.payLoadMsg, 16).toString(10);
                        int gain = Integer.valueOf(gain10);

                        // Gain is read from hex and put into steps of 20. For example, 2D is 45
                        // and gives index 2. Anything 100 or above, or negative, falls to index 5.
                        int index = 0;
                        if (gain >= 0 && gain < 20){
                            index = 0;
                        }else if (gain >= 20 && gain < 40) {
                            index = 1;
                        }else if (gain >= 40 && gain < 60) {
                            index = 2;
                        }else if (gain >= 60 && gain < 80) {
                            index = 3;
                        }else if (gain >= 80 && gain < 100) {
                            index = 4;
                        }else {
                            index = 5;
                        }
                        callback.setLevel(gain, index);
                        break;
                    }

                    case 8: {
                        Log.i(TAG, "handleCommandMsg: payload >>> " + response.payLoadMsg);
                        // Two leading characters of the converted payload are dropped and the rest
                        // are assigned to keys in order. If there are more characters than keys,
                        // an ArrayIndexOutOfBoundsException is thrown after the earlier entries
                        // are already written, so setStatusMap is skipped. If there are fewer, the
                        // remaining keys keep their old values.
                        String value = Btr3Utils.bytesToBinary(Btr3Utils.hexStringToBytes(response.payLoadMsg));
                        String value1 = value.substring(2);
                        Log.i("", " value : " + value + " -value1 :  " + value1);
                        char[] values = value1.toCharArray();
                        if (values != null && values.length > 0) {
                            for (int i = 0; i < values.length ; i++) {
                                settingValues.put(keys[i], String.valueOf(values[i]));
                            }
                        }
                        callback.setStatusMap(settingValues);
                        break;
                    }

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
