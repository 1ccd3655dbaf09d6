/*
 * Builds packets for its own set of raw codes, using the code as the packet type and the single
 * byte[] argument as the payload, and sends every other code to BtrCommandBuilder. Codes absent
 * from this list, such as 0x41B, go to the parent directly, so 0x41B gets the parent's empty
 * payload even when an argument is passed.
 */
package com.telrizo.controlmoduel.command;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.util.Btr3Utils;

public class FilteredCommandBuilder extends BtrCommandBuilder {
    public FilteredCommandBuilder(CommMsgController commMsgController) {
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
            case 0x40B:
            case 0x40C:
            case 0x40D:
            case 0x40F:
            case 0x411:
            case 0x412:
            case 0x413:
            case 0x414:
            case 0x415:
            case 0x416:
            case 0x417:
            case 0x41C:
            case 0x41D:
            case 0x41E:
            case 0x41F:
            case 0x422:
            case 0x423:
            case 0x424:
            case 0x425:
            case 0x426:
            case 0x427:
            case 0x428:
            case 0x429:
            case 0x42A:
            case 0x42B:
            case 0x432:
            case 0x434:
            case 0x435:
            case 0x436:
            case 0x437:
            case 0x438:
            case 0x439:
            case 0x43A:
            case 0x43B:
            case 0x443:
                // A failed count check or caught cast error breaks out so the parent handles the
                // same code and arguments; e.g. 0x41C with no arguments becomes the parent's 1052
                // packet with an empty payload.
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
