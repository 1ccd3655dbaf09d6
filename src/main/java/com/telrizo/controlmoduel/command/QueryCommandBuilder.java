/*
 * A CommandSender subclass that just forwards the message controller to the parent constructor.
 */
package com.telrizo.controlmoduel.command;

import com.telrizo.controlmoduel.messaging.CommMsgController;

public class QueryCommandBuilder extends CommandSender {
    public QueryCommandBuilder(CommMsgController listener) {
        super(listener);
    }
}
