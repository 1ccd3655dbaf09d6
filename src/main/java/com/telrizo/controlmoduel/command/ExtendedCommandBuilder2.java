/*
 * Builds packets for a fixed set of command codes by passing a single byte[] payload to
 * Btr3Utils.buildPacket. Any other code, a payload count other than one, or an exception while
 * building falls through to the inherited BtrCommandBuilder.buildCommand.
 */
package com.telrizo.controlmoduel.command;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.util.Btr3Utils;

public class ExtendedCommandBuilder2 extends BtrCommandBuilder {

    public ExtendedCommandBuilder2(CommMsgController listener) {
        super(listener);
    }

    @Override
    public <T> byte[] buildCommand(int nCmd, T... commandData) {

        switch (nCmd) {
            case 1025:
            case 1026:
            case 1027:
            case 1029:
            case 1030:
            case 1031:
            case 1036:
            case 1037:
            case 1041:
            case 1042:
            case 1043:
            case 1044:
            case 1045:
            case 1046:
            case 1047:
            case 1053:
            case 1054:
                try {
                    // A payload that is not a byte[] throws ClassCastException, which is caught
                    // here and also leads to the parent builder.
                    if (commandData != null && commandData.length == 1) {
                        return Btr3Utils.buildPacket(nCmd, (byte[]) commandData[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return super.buildCommand(nCmd, commandData);
    }
}
