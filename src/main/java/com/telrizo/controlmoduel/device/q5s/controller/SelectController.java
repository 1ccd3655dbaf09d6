/*
 * Reads and changes a one-of-many selection on the device. start queues SelectRunnable, which
 * sends the query ids. A reply of type 411 carries a decimal number; it is reduced by one and
 * passed to onSelected, so a payload of 3 gives position 2.
 */
package com.telrizo.controlmoduel.device.q5s.controller;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.q5s.bean.Q5sCommand;
import com.telrizo.controlmoduel.device.q5s.callback.Q5sSelectCallback;

public class SelectController extends BaseCommandController<Q5sSelectCallback>{
    static final int[] QUERY_IDS = {0};

    private Runnable queryRunnable = new SelectRunnable(this);

    public SelectController(Q5sSelectCallback callback, CommMsgController transport) {
        super(callback, transport);
    }

    public void sendSelection(int index) {
        // The index is sent as one byte under query id 1, without the plus-one that the reply side
        // removes.
        sendCommand(1, new byte[]{(byte)index});
    }

    @Override
    public void start() {
        executor.execute(queryRunnable);
    }

    @Override
    public void handleMessage(String message) {
        try {
            Q5sCommand response = parseResponse(message);
            if (isValid(response) && hasCallback()) {
                switch (response.commandType) {
                    case "411":
                        if (hasCallback()) {
                            // A non-numeric payload throws a NumberFormatException here, and the
                            // catch only prints it.
                            callback.onSelected(Integer.parseInt(response.payLoadMsg) - 1);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
