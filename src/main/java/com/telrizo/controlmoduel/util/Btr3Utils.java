/*
 * Static helpers that convert between byte arrays, hex text and bit strings, frame an outgoing
 * command with buildPacket, read a reply's command and payload from hex text with parsePacket, and
 * pack or unpack the enabled-codec bitmask. codecTypeToIndex maps codec type codes to positions in
 * codecNames and codecIcons. All members are static and share only the hexDigits and binaryNibbles
 * lookup tables.
 */
package com.telrizo.controlmoduel.util;

import android.util.ArrayMap;
import android.util.Log;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.device.protocol.command.Btr3kCommand;
import com.telrizo.controlmoduel.model.btr3.dialog.DecodeSelectDialog;

public class Btr3Utils {
    public static byte[] bytes = {0,1,2,3,4,5,6,7,8,9,10,11,12};

   public static int[] codecIcons = new int[]{
            R.drawable.img_btr3_sbc,
            R.drawable.img_btr3_aac,
            R.drawable.img_btr3_aptx_ll,
            R.drawable.img_btr3_aptx_ll,
            R.drawable.img_btr3_aptxhd,
            R.drawable.img_btr3_lhdc,
            R.drawable.img_btr3_ldac,
    };

    // Returns 0 when sy is not found; negates the index when offset is 1
    public static int indexOfByte(byte[] datas,int offset,int sy){
        int index=0;
        for(int i=0;i<datas.length;i++){
            if(datas[i]==sy){
                index=i;
                break;
            }
        }
        if(offset==1) {
            index *= -1;
        }
        return index;
    }
    public static String[] codecNames = {"SBC","AAC","APTX", "APTX-LL", "APTX-HD","HWA", "LDAC"};
    /**
     * Maps a codec type code to a position in codecNames, e.g. 5 gives 2, "APTX"; unlisted codes
     * fall back to 0, "SBC".
     */
    public static int codecTypeToIndex(int codecType){
        switch (codecType){
            case 1:
                return 0;
            case 3:
                return 1;
            case 5:
                return 2;
            case 6:
                return 3;
            case 7:
                return 4;
            case 8:
                return 5;
            case 9:
                return 6;
            default:
                return 0;
        }
    }
    /**
     * A to D give 10 to 13; any other string goes through Integer.valueOf, so non-numeric text
     * throws NumberFormatException.
     */
    public static int parseHexDigit(String s){
        int result;
        switch (s){
            case "A":
                result = 10;
                break;
            case "B":
                result = 11;
                break;
            case "C":
                result = 12;
                break;
            case "D":
                result = 13;
                break;
            default:
                result =Integer.valueOf(s);
                break;
        }
        return result;
    }
    /**
     * Splits up to four hex digits into a high and a low byte: "3c" gives {0, 0x3C}, "1F4" gives
     * {0x01, 0xF4} and "12AB" gives {0x12, 0xAB}.
     */
    public static byte[] parseHexPair(String hex){
        byte[] bytes = new byte[2];
        if(hex.length()<3){
            bytes[0] = 0;
            bytes[1] = (byte) Integer.parseInt(hex,16);
        }else if(hex.length()==3){
            bytes[0] = (byte) Integer.parseInt("0"+hex.substring(0,1),16);
            bytes[1] = (byte) Integer.parseInt(hex.substring(1),16);
        }else {
            bytes[0] = (byte) Integer.parseInt(hex.substring(0,2),16);
            bytes[1] = (byte) Integer.parseInt(hex.substring(2),16);
        }
        return bytes;
    }

    // Header: 0xFF, 0x01, 0x00, payload length, then 10 and dir as two bytes each; the payload follows
    public static byte[] buildPacket(int dir,byte[] payload) throws Exception{
        int ix = 0;
        // The length travels in one byte at index 3, so payloads above 254 bytes are refused.
        if(payload.length>0xfe) throw new Exception(" is too long");
        byte[] packet = new byte[8+ix+payload.length];


        int count = 0;

        packet[count++] =(byte)(-1);
        packet[count++] =1;
        packet[count++] =(byte)(0);

        packet[count++] =(byte)(payload.length);
        // With bigEndian false the high byte goes first, so 10 becomes 0x00 0x0A at indices 4-5
        // and dir fills 6-7; e.g. dir 0x0102 with payload {0x05} gives FF 01 00 01 00 0A 01 02 05.
        writeIntBytes(10,packet,count,2,false);
        count+=2;
        writeIntBytes(dir,packet,count,2,false);

        System.arraycopy(payload,0,packet,8,payload.length);


        return packet;
    }

    public static String bytesToHex(byte[] bytes) {
        String strHex = "";
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null, not an empty string; otherwise each byte becomes two
        // lowercase digits, e.g. {0x0A, 0xFF} gives "0aff".
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            strHex = Integer.toHexString(v);
            if (strHex.length() < 2) {
                sb.append(0);
            }
            sb.append(strHex);
        }
        return sb.toString();
    }


    public static void writeIntBytes(final int value, byte[] target, int startIndex, int length, boolean bigEndian)
    {
        // Only lengths 0 to 4 fit an int; the second check keeps every write inside target.
        if ((length < 0) | (length > 4)) throw new IndexOutOfBoundsException("Length must be between 0 and 8");
        if (target.length < startIndex + length) throw new IndexOutOfBoundsException("The targeted location must be contained in the target array.");
        if (bigEndian)
        {
            // lowest byte first
            int shift = 0;
            // The byte cast keeps only the low eight bits, so sign extension from >> at shift 24
            // does not matter; e.g. 0x1234 with length 2 gives 0x34 0x12 here and 0x12 0x34 in the
            // other branch.
            for (int i = 0; i < length; i++, shift += 8)
                target[i + startIndex] = (byte)((value & (0xFF << shift)) >> shift);
        }
        else
        {
            // highest byte first
            int shift = 8 * (length - 1);
            for (int i = 0; i < length; i++, shift -= 8)
                target[i + startIndex] = (byte)((value & (0xFF << shift)) >> shift);
        }
    }

    public static byte[] hexStringToBytes(String hexString) {
        // Reads two characters per byte and drops an odd trailing one; digits must be uppercase
        // because they are looked up in hexDigits, e.g. "3F" gives 0x3F.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = (byte) (hexDigits.indexOf(hexString.charAt(2 * i)) << 4 |
                    hexDigits.indexOf(hexString.charAt(2 * i + 1)));
        return result;
    }

    /**
     * hex字符串
     */
    private static String hexDigits = "0123456789ABCDEF";

    /**
     * 二进制字符数组
     */
    private static String[] binaryNibbles = { "0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111", "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111" };
    /**
     * 字节数组转二进制串
     */
    public static String bytesToBinary(byte[] bytes) {
        // Each byte becomes eight characters, high nibble first, e.g. 0x3F gives "00111111".
        String result = "";
        for (byte b : bytes) {
            result += binaryNibbles[(b & 0xF0) >> 4];
            result += binaryNibbles[b & 0x0F];
        }
        return result;
    }
    public static String progressToHex(float progress) {
        Log.i("BTR3Utils", "toHexString: progress = " + progress);
        // Scales progress by 60 before converting, e.g. 0.5 gives 30, "1e". A negative product
        // prints as eight digits, so substring(4) keeps the low four: -1 gives -60, "ffffffc4",
        // then "ffc4".
        String hexS = Integer.toHexString((int) (progress * 60));
        Log.e("BTR3Utils", "toHexString: hexS = " + hexS);
        if(hexS.length()>4)
            return hexS.substring(4);
        else
            return hexS;
    }

    /**
     * Reads a reply as hex text: it starts with "FF", characters 11 and 12 are "A8", the command is
     * the three digits at 13..15 and the payload starts at character 18. Other text gives null.
     */
    public static Btr3kCommand parsePacket(String hex) {
        // Input of exactly 18 characters yields an empty payload.
        if (hex == null || !hex.startsWith("FF") || hex.length() < 18 || !hex.startsWith("A8", 11)) {
            return null;
        }
        Btr3kCommand command = new Btr3kCommand();
        command.commandType = hex.substring(13, 16);
        command.payLoadMsg = hex.substring(18);
        return command;
    }

    /**
     * The decode list is one byte whose six low bits follow DecodeSelectDialog.codecNames, highest
     * first, so 0x3F enables all six. "1" marks an enabled codec.
     */
    public static ArrayMap<String, String> parseDecodeList(String payload) {
        // substring(2) drops the two top bits, e.g. "21" gives "00100001" and then "100001",
        // enabling the first and last names; the loop stops when either the names or the bits run
        // out.
        char[] bits = bytesToBinary(hexStringToBytes(payload)).substring(2).toCharArray();
        ArrayMap<String, String> states = new ArrayMap<>();
        for (int i = 0; i < DecodeSelectDialog.codecNames.length && i < bits.length; i++) {
            states.put(DecodeSelectDialog.codecNames[i], String.valueOf(bits[i]));
        }
        return states;
    }

    /**
     * The reverse of parseDecodeList: two zero bits, then one bit per codec name.
     */
    public static byte buildDecodeList(ArrayMap<String, String> states) {
        StringBuilder builder = new StringBuilder("00");
        for (String name : DecodeSelectDialog.codecNames) {
            // A missing name or any value other than "1" gives a 0 bit; six "1" values give
            // 00111111, which is 0x3F.
            builder.append("1".equals(states.get(name)) ? 1 : 0);
        }
        return (byte) Integer.parseInt(builder.toString(), 2);
    }
}
