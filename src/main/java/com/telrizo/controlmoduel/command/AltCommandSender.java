/*
 * Passes the controller to CommandSender and adds no behaviour of its own.
 */
package com.telrizo.controlmoduel.command;

import com.telrizo.controlmoduel.messaging.CommMsgController;

public class AltCommandSender extends CommandSender {

    public AltCommandSender(CommMsgController commMsgController) {
        super(commMsgController);
    }
}
