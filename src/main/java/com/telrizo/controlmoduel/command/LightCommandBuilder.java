/*
 * A CommandSender subclass that only hands its message controller to the parent constructor.
 */
package com.telrizo.controlmoduel.command;

import com.telrizo.controlmoduel.messaging.CommMsgController;

public class LightCommandBuilder extends CommandSender {
    public LightCommandBuilder(CommMsgController listener) {
        super(listener);
    }
}
