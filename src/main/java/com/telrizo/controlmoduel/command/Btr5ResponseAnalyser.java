package com.telrizo.controlmoduel.command;

import com.telrizo.controlmoduel.messaging.CommMsgController;

/**
 * Reply analyser for device type 4. Its replies are packets (FF 01 00 len 00 0A 8c cc payload)
 * that the screens and models parse themselves, so each read is handed on as upper-case hex, as
 * CommandSender does: it reaches the screens as 262144 with the hex text in obj.
 */
public class Btr5ResponseAnalyser extends CommandSender {
    public Btr5ResponseAnalyser(CommMsgController commMsgController) {
        super(commMsgController);
    }
}
