/*
 * Builds packets for a fixed set of raw codes, using the code itself as the packet type and the
 * single byte[] argument as the payload, and hands every other code to BtrCommandBuilder. A listed
 * code whose argument count is not one, or whose argument fails the cast, also falls back to the
 * parent, which may still build it. For example, 0x41B with no arguments becomes the parent's case
 * 1051 with an empty payload.
 */
package com.telrizo.controlmoduel.command;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.util.Btr3Utils;

public class ExtendedCommandBuilder extends BtrCommandBuilder {
    public ExtendedCommandBuilder(CommMsgController commMsgController) {
        super(commMsgController);
    }

    @Override
    public <T> byte[] buildCommand(int commandMac, T... obj) {

        switch (commandMac) {
            case 0x401:
            case 0x402:
            case 0x403:
            case 0x404:
            case 0x405:
            case 0x406:
            case 0x407:
            case 0x408:
            case 0x409:
            case 0x40A:
            case 0x40B:
            case 0x40D:
            case 0x411:
            case 0x412:
            case 0x413:
            case 0x414:
            case 0x415:
            case 0x416:
            case 0x417:
            case 0x418:
            case 0x419:
            case 0x41A:
            case 0x41B:
            case 0x41C:
            case 0x41E:
            case 0x41F:
            case 0x423:
            case 0x424:
            case 0x425:
            case 0x426:
            case 0x429:
            case 0x42A:
            case 0x42B:
            case 0x435:
            case 0x436:
            case 0x43A:
            case 0x43B:
            case 0x43C:
            case 0x43D:
            case 0x43E:
            case 0x43F:
            case 0x440:
            case 0x441:
            case 0x442:
            case 0x443:
            case 0x444:
                // A failed count check and a caught cast error both leave the switch with break
                // rather than returning, so the same arguments reach the parent call below.
                try {
                    if(obj != null && obj.length == 1){
                        byte[] info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(commandMac, info);
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
        }


        return super.buildCommand(commandMac, obj);
    }

}
