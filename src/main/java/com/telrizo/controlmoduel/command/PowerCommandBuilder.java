/*
 * A CommandSender subclass whose only code passes the message controller to its parent.
 */
package com.telrizo.controlmoduel.command;

import com.telrizo.controlmoduel.messaging.CommMsgController;

public class PowerCommandBuilder extends CommandSender {
    public PowerCommandBuilder(CommMsgController listener){
        super(listener);
    }
}
