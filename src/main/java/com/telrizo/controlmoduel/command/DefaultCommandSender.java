/*
 * Passes the controller to CommandSender unchanged, so analysis and posting behave exactly as in
 * the parent.
 */
package com.telrizo.controlmoduel.command;

import com.telrizo.controlmoduel.messaging.CommMsgController;

public class DefaultCommandSender extends CommandSender {
    public DefaultCommandSender(CommMsgController commMsgController) {
        super(commMsgController);
    }
}
