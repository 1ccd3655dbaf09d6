/*
 * Base for parsers of incoming device bytes; bytesToHex renders the first session bytes as
 * uppercase two-digit hex, so session must not exceed bytes.length.
 */
package com.telrizo.controlmoduel.command;

public abstract class CommandAnalyser {
    public abstract void analyseCommand(int session, byte[] bytes);
    protected String bytesToHex(int session, byte[] bytes) {
        String temp = "";
        for (int i = 0; i < session; i++) {
            String sTemp = Integer.toHexString(0xFF & bytes[i]);
            if (sTemp.length() == 1)
                sTemp = "0" + sTemp;
            temp += sTemp.toUpperCase();
        }
        return temp;
    }
}
