/*
 * Reads and sets a signed gain plus a status label. start queues WaveFilterRunnable, which resets
 * replyCount, sends query ids 0 and 15, and then calls onQueryFinished. Each accepted 411 or 413
 * reply adds one to replyCount. retryIfIncomplete queues the same query again when the count is
 * not exactly 2, so a caller can check after onQueryFinished. The six status labels are read
 * through AppContext.getContext() when the controller is constructed.
 */
package com.telrizo.controlmoduel.device.q5s.controller;

import android.util.Log;

import com.telrizo.controlmoduel.AppContext;
import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.q5s.bean.Q5sCommand;
import com.telrizo.controlmoduel.device.q5s.callback.WaveFilterCallback;
import com.telrizo.controlmoduel.util.Btr3Utils;

public class WaveFilterController extends BaseCommandController<WaveFilterCallback> {

    /**
     * These are sent in order, 200 ms apart, in each query round.
     */
    static final int[] QUERY_IDS = {0, 15};

    private Runnable queryRunnable = new WaveFilterRunnable(this);
    /**
     * Only the runnable zeroes this count. Duplicate replies push it past 2, which also causes
     * retryIfIncomplete to queue another round.
     */
    int replyCount = 0;
    private String[] statusLabels = new String[]{
            AppContext.getContext().getString(R.string.fiio_q5_wave_filter_status_1),
            AppContext.getContext().getString(R.string.fiio_q5_wave_filter_status_2),
            AppContext.getContext().getString(R.string.fiio_q5_wave_filter_status_3),
            AppContext.getContext().getString(R.string.fiio_q5_wave_filter_status_4),
            AppContext.getContext().getString(R.string.fiio_q5_wave_filter_status_5),
            AppContext.getContext().getString(R.string.fiio_q5_wave_filter_status_6)
    };

    private static final String logTag = "";
    public WaveFilterController(WaveFilterCallback callback, CommMsgController transport) {
        super(callback, transport);
    }

    //start querying the device
    @Override
    public void start() {
        executor.execute(queryRunnable);
    }

    public void retryIfIncomplete() {
        if (replyCount != 2) {
            Log.i(logTag, "checkQueryIfSuccess: need !");
            executor.execute(queryRunnable);
        }
    }

    public String formatSigned(int gain) { //不显示符号，只显示数值
        // Integer.MIN_VALUE cannot be negated, so for that value the result keeps its minus sign.
        if(gain == 0) return "0";
        if (gain > 0) return "" + gain;
        return "" + -gain;
    }

    @Override
    public void handleMessage(String message) {
        try {
            Q5sCommand response = parseResponse(message);
            if (isValid(response) && hasCallback()) {
                Log.i(logTag, "handleCommandMsg: " + response);
                switch (response.commandType) {
                    case "411":
                        if (hasCallback()) {
                            // The payload is a decimal position counted from 1. Only 1 to 6 map to
                            // a label and count as a reply; for example, 4 shows statusLabels[3].
                            int index = Integer.parseInt(response.payLoadMsg) - 1;
                            if (hasCallback() && index >= 0 && index < statusLabels.length) {
                                replyCount ++; // 统计收到的回复数，retryIfIncomplete需要两个
                                callback.showStatus(statusLabels[index]);
                            }
                        }
                        break;

                    case "413":
                        // A payload starting with 01 marks a negative gain. The magnitude is read
                        // as hex from index 3 on, so 0A there gives 10, which is passed as -10
                        // when the payload starts with 01.
                        boolean minus = response.payLoadMsg.startsWith("01");
                        int progress = Integer.valueOf(response.payLoadMsg.substring(3), 16); //progress
                        if (hasCallback()) {
                            replyCount ++; // 统计收到的回复数，retryIfIncomplete需要两个
                            callback.setGain(minus ? -progress : progress);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendGain(int gain) {
        boolean negative = gain < 0;
        // Zero sends an empty payload. Any other gain sends a sign byte, 1 for negative and 2 for
        // positive, followed by Btr3Utils.bytes at the magnitude, so -5 sends 0x01 and bytes[5]. A
        // magnitude past the end of that array throws, and sendGain does not catch it.
        if (gain == 0) {
            sendCommand(6, new byte[]{});
            return;
        }
        sendCommand(6, new byte[]{(byte) (negative ? 0x01 : 0x02), Btr3Utils.bytes[negative ? -gain : gain]});
    }
}
