/*
 * Keeps six checkable items and syncs their checked states with the device as a single byte. start
 * queues a runnable that sends the query ids. A reply of type 417 has its payload converted to a
 * character string, and the tail of that string sets each item's state before onDecodeChanged
 * fires. sendBitmask goes the other way and packs the checked items into one byte, with the first
 * item in the highest bit. The list is only created in getItems, so getItems must run first.
 * Otherwise sendBitmask throws a NullPointerException and replies change nothing.
 */
package com.telrizo.controlmoduel.device.q5s.controller;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.q5s.bean.Q5sCommand;
import com.telrizo.controlmoduel.device.q5s.bean.Q5sDecodeItem;
import com.telrizo.controlmoduel.device.q5s.callback.Q5sActionCallback;
import com.telrizo.controlmoduel.util.Btr3Utils;

import java.util.ArrayList;
import java.util.List;

public class DecodeItemController extends BaseCommandController<Q5sActionCallback>{
    /**
     * DecodeItemRunnable sends these ids in order on each start.
     */
    static final int[] QUERY_IDS = {7};

    private List<Q5sDecodeItem> items;
    /**
     * One runnable instance is reused by every start call.
     */
    private Runnable queryRunnable = new DecodeItemRunnable(this);

    public DecodeItemController(Q5sActionCallback callback, CommMsgController transport) {
        super(callback, transport);
    }

    /**
     * An out-of-range index, or a call made before getItems, is ignored without error.
     */
    public void setItemChecked(int index, boolean isChecked) {
        if (items != null && index >= 0 && index < items.size()) {
            items.get(index).setChecked(isChecked);
        }
    }

    @Override
    public void start() {
        executor.execute(queryRunnable);
    }

    /**
     * Each checked item at position i sets bit (size - i - 1). With six items and items 0 and 5
     * checked, the bits are 32 and 1, so ke is 33. Only the low eight bits survive the byte cast,
     * so with more than eight items the first items' bits would be lost.
     */
    public void sendBitmask() {
        int ke = 0;
        for (int i = 0; i < items.size(); i++) {
            Q5sDecodeItem item = items.get(i);
            if (item != null && item.isChecked()) {
                int number = 1;
                for (int x = 0; x < items.size() - i - 1; x++) {
                    number = number << 1;
                }
                ke |= number;
            }
        }
        // Goes out under query id 5 as one byte. A null item in the list is treated as unchecked.
        sendCommand(5, new byte[]{(byte) ke});
    }

    public List<Q5sDecodeItem> getItems() {
        if (items == null) {
            // There are six entries, so applyCheckStates accepts a string of exactly six
            // characters.
            String[] titles = new String[]{"", "", "", "", "", ""};
            items = new ArrayList<>();
            for (String title : titles) {
                Q5sDecodeItem item = new Q5sDecodeItem(title, false);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void handleMessage(String message) {
        try {
            Q5sCommand response = parseResponse(message);
            if (isValid(response) && hasCallback()) {
                switch (response.commandType) {
                    case "417":
                        // The first two characters of the converted string are dropped.
                        // applyCheckStates uses the rest only when its length equals the item
                        // count; otherwise the states stay as they were, though onDecodeChanged
                        // still fires.
                        String substring = Btr3Utils.bytesToBinary(Btr3Utils.hexStringToBytes(response.payLoadMsg)).substring(2);
                        applyCheckStates(substring.toCharArray());
                        if (hasCallback()) {
                            callback.onDecodeChanged();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // the first character belongs to the first item, as sendBitmask puts it in the highest bit
    private void applyCheckStates(char[] values) {
        if (items != null && items.size() == values.length) {
            for (int i = 0; i < items.size(); i++) {
                Q5sDecodeItem itemStatus = items.get(i);
                boolean isChecked = values[i] == '1';
                itemStatus.setChecked(isChecked);
            }
        }
    }
}
