/*
 * Maps integer command codes to packets built by Btr3Utils.buildPacket, choosing a packet type and
 * payload for each code, and sends finished packets to the messaging controller. buildCommand
 * takes the payload from the single varargs element, cast to byte[]. For the EQ query, switch and
 * preset codes it builds a fixed payload itself, and for the EQ band codes it builds a payload
 * prefixed with the band number. Any unmatched code, failed argument check or caught exception
 * ends in a zero-length array rather than an exception. Building never touches the controller;
 * only sendCommand does, forwarding the bytes it is given unchanged.
 */
package com.telrizo.controlmoduel.command;

import android.util.Log;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.util.Btr3Utils;

public class BtrCommandBuilder extends SendCommandBase {

    /**
     * Used only for sending; when null, sendCommand silently does nothing.
     */
    private CommMsgController commMsgController;

    public BtrCommandBuilder(CommMsgController commMsgController) {
        this.commMsgController = commMsgController;
    }

    //字节数组转为十六进制字符串，空数组返回null
    public static  String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        if (b == null || b.length <= 0) {
            return null;
        }
        // Each byte becomes exactly two lowercase hex digits, so the output is twice the input
        // length; e.g. {5, -1} gives "05ff".
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF undoes sign extension, so byte -1 becomes 255 rather than an int
            // that Integer.toHexString would print as ffffffff.
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 give a single digit, so a leading 0 keeps every byte two characters
            // wide.
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * Posts the packet under signal 0x60001; the field is read once into a local so the null check
     * and the call use the same reference.
     */
    private void sendBleCommand(byte[] command){
        CommMsgController controller = commMsgController;
        if (controller != null) {
            controller.postSignal(0x60001, command);
        }
    }

    @Override
    public <T> byte[] buildCommand(int commandMac, T... obj) {
        byte[] info = null;
        byte[] data;
        byte[] packet;
        try{
            switch (commandMac) {
                //条件不满足时继续执行下一个分支
                case 0:
                    // Cases 0 through 3 repeat the same check, so once it fails it fails in every
                    // later case too and control reaches the break after case 3; e.g. code 0 with
                    // no arguments falls through cases 1, 2 and 3 and returns new byte[0].
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1041, info);
                    }
                case 1:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1025, info);
                    }
                case 2:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(672, info);
                    }
                case 3:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(532, info);
                    }
                    break;
                // Cases 4 to 10 each stop at their own break when the check fails, going straight
                // to the zero-length return.
                case 4:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1044, info);
                    }
                    break;
                case 5:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1031, info);
                    }
                    break;
                case 6:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1027, info);
                    }
                    break;
                case 7:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1047, info);
                    }
                    break;
                case 8:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1030, info);
                    }
                    break;
                case 9:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1029, info);
                    }
                    break;
                case 10:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(519, info);
                    }
                    break;
                // A failed check here falls through cases 12 to 17 in the same way, stopping only
                // at the break after case 17.
                case 11:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1029, info);
                    }
                case 12:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(647, info);
                    }
                case 13:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1045, info);
                    }
                case 14:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1046, info);
                    }
                case 15:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1043, info);
                    }
                case 16:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1045, info);
                    }
                case 17:
                    if(obj != null && obj.length == 1){
                        info = (byte[]) obj[0];
                        return Btr3Utils.buildPacket(1048, info);
                    }
                    break;

                // These read obj[0] with no check, so a null array, an empty one or a non-byte[]
                // element throws and the catch turns it into a zero-length array.
                case 1034:
                    info = (byte[]) obj[0];
                    return Btr3Utils.buildPacket(1034, info);
                case 1035:
                    info = (byte[]) obj[0];
                    return Btr3Utils.buildPacket(1035, info);
                // These two codes ignore any arguments and always send an empty payload.
                case 1051:
                    return Btr3Utils.buildPacket(1051, new byte[0]);
                case 1052:
                    return Btr3Utils.buildPacket(1052, new byte[0]);

                //EQ 查询、开关与预设
                case 28672:
                    Log.i("BTR3Utils", "buildSendCommand: CMD_QUERY_EQ");
                    return Btr3Utils.buildPacket(1049, new byte[0]);
                // 28673 and 28674 both use packet type 1032 and differ only in the one-byte
                // payload, 1 versus 0.
                case 28673:
                    return Btr3Utils.buildPacket(1032, new byte[]{1});
                case 28674:
                    Log.i("BTR3Utils", "buildSendCommand: CMD_CLOSE_EQ");
                    return Btr3Utils.buildPacket(1032, new byte[]{0});
                // Codes 28675 through 28684 all use packet type 1050 with a one-byte payload equal
                // to the code minus 28674, so 28675 sends 1 and 28684 sends 10.
                case 28675:
                    return Btr3Utils.buildPacket(1050, new byte[]{1});
                case 28676:
                    return Btr3Utils.buildPacket(1050, new byte[]{2});
                case 28677:
                    return Btr3Utils.buildPacket(1050, new byte[]{3});
                case 28678:
                    return Btr3Utils.buildPacket(1050, new byte[]{4});
                case 28679:
                    return Btr3Utils.buildPacket(1050, new byte[]{5});
                case 28680:
                    return Btr3Utils.buildPacket(1050, new byte[]{6});
                case 28681:
                    return Btr3Utils.buildPacket(1050, new byte[]{7});
                case 28682:
                    return Btr3Utils.buildPacket(1050, new byte[]{8});
                case 28683:
                    return Btr3Utils.buildPacket(1050, new byte[]{9});
                case 28684:
                    return Btr3Utils.buildPacket(1050, new byte[]{10});

                //EQ 各频段的值
                case 264449:
                    // Band codes 264449 through 264458 take the first two bytes of the argument
                    // and prefix them with a band number equal to the code minus 264448, always
                    // under packet type 1033; e.g. 264451 with {x, y} builds payload {3, x, y}.
                    // Bytes beyond the second are ignored, and an argument shorter than two bytes
                    // throws and returns an empty array.
                    info = (byte[]) obj[0];
                    data = new byte[]{1, info[0], info[1]};
                    Log.e("BTR3CommandBuilder", "buildSendCommand: COMMNAD_EQ_SET_V1");
                    packet = Btr3Utils.buildPacket(1033, data);
                    // The hex text is only logged; if the packet were empty, toHex would return
                    // null and the log would show "null".
                    Log.i("BTR3CommandBuilder", "buildSendCommand: ss = " + toHex(packet));
                    return packet;
                case 264450:
                    info = (byte[]) obj[0];
                    data = new byte[]{2, info[0], info[1]};
                    Log.e("BTR3CommandBuilder", "buildSendCommand: COMMNAD_EQ_SET_V2");
                    packet = Btr3Utils.buildPacket(1033, data);
                    Log.i("BTR3CommandBuilder", "buildSendCommand: ss1 = " + toHex(packet));
                    return packet;
                case 264451:
                    info = (byte[]) obj[0];
                    data = new byte[]{3, info[0], info[1]};
                    Log.e("BTR3CommandBuilder", "buildSendCommand: COMMNAD_EQ_SET_V3");
                    packet = Btr3Utils.buildPacket(1033, data);
                    Log.i("BTR3CommandBuilder", "buildSendCommand: ss2 = " + toHex(packet));
                    return packet;
                case 264452:
                    info = (byte[]) obj[0];
                    data = new byte[]{4, info[0], info[1]};
                    Log.e("BTR3CommandBuilder", "buildSendCommand: COMMNAD_EQ_SET_V4");
                    packet = Btr3Utils.buildPacket(1033, data);
                    Log.i("BTR3CommandBuilder", "buildSendCommand: ss3 = " + toHex(packet));
                    return packet;
                case 264453:
                    info = (byte[]) obj[0];
                    data = new byte[]{5, info[0], info[1]};
                    Log.e("BTR3CommandBuilder", "buildSendCommand: COMMNAD_EQ_SET_V5");
                    packet = Btr3Utils.buildPacket(1033, data);
                    Log.i("BTR3CommandBuilder", "buildSendCommand: ss5 = " + toHex(packet));
                    return packet;
                case 264454:
                    info = (byte[]) obj[0];
                    data = new byte[]{6, info[0], info[1]};
                    Log.e("BTR3CommandBuilder", "buildSendCommand: COMMNAD_EQ_SET_V6");
                    packet = Btr3Utils.buildPacket(1033, data);
                    Log.i("BTR3CommandBuilder", "buildSendCommand: ss6 = " + toHex(packet));
                    return packet;
                case 264455:
                    info = (byte[]) obj[0];
                    data = new byte[]{7, info[0], info[1]};
                    Log.e("BTR3CommandBuilder", "buildSendCommand: COMMNAD_EQ_SET_V7");
                    packet = Btr3Utils.buildPacket(1033, data);
                    Log.i("BTR3CommandBuilder", "buildSendCommand: ss7 = " + toHex(packet));
                    return packet;
                case 264456:
                    info = (byte[]) obj[0];
                    data = new byte[]{8, info[0], info[1]};
                    Log.e("BTR3CommandBuilder", "buildSendCommand: COMMNAD_EQ_SET_V8");
                    packet = Btr3Utils.buildPacket(1033, data);
                    Log.i("BTR3CommandBuilder", "buildSendCommand: ss8 = " + toHex(packet));
                    return packet;
                case 264457:
                    info = (byte[]) obj[0];
                    data = new byte[]{9, info[0], info[1]};
                    Log.e("BTR3CommandBuilder", "buildSendCommand: COMMNAD_EQ_SET_V8");
                    packet = Btr3Utils.buildPacket(1033, data);
                    Log.i("BTR3CommandBuilder", "buildSendCommand: ss9 = " + toHex(packet));
                    return packet;
                case 264458:
                    info = (byte[]) obj[0];
                    data = new byte[]{10, info[0], info[1]};
                    Log.e("BTR3CommandBuilder", "buildSendCommand: COMMNAD_EQ_SET_V10");
                    packet = Btr3Utils.buildPacket(1033, data);
                    Log.i("BTR3CommandBuilder", "buildSendCommand: ss10 = " + toHex(packet));
                    return packet;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reached for unmatched codes, failed checks and caught exceptions, so this path gives an
        // empty array and never null.
        return new byte[0];
    }

    @Override
    public void sendCommand(byte[] command){
        sendBleCommand(command);
    }

}
