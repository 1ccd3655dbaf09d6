/*
 * Passes each analysed command code and payload through the inherited bytesToHex and posts the
 * resulting string to the messaging controller as message 0x10001 with arg1 0 and arg2 -1; with a
 * null controller nothing is posted.
 */
package com.telrizo.controlmoduel.command;

import com.telrizo.controlmoduel.messaging.CommMsgController;

public class CommandSender extends CommandAnalyser {

    private CommMsgController commMsgController;

    public CommandSender(CommMsgController commMsgController) {
        this.commMsgController = commMsgController;
    }

    @Override
    public void analyseCommand(int commandMac, byte[] info){
        notifyController(0x10001, 0, -1, bytesToHex(commandMac, info));
    }

    private void notifyController(int what, int arg1, int arg2, String content) {
        CommMsgController controller = commMsgController;
        if (controller != null) {
            controller.postMessage(what, arg1, arg2, content);
        }
    }
}
