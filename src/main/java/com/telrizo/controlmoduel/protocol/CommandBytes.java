/*
 * Fixed command frames shared by every user of the class. The arrays are final references but
 * their contents are writable, so callers must not modify them.
 */
package com.telrizo.controlmoduel.protocol;

/**
 * 预定义常用命令字节数组。
 */
public final class CommandBytes{
    /**
     * DeviceConnectManager.sendInitCommand posts this frame for a Q5 that is not matched by
     * address.
     */
    public static final byte[] getDeviceInfoCommand = { (byte)0x81, (byte)0x0B, (byte)0x00, (byte)0xFE };
    public static final byte[] getVolumeCommand = { (byte)0x81, (byte)0x09, (byte)0x06, (byte)0x00, (byte)0xFE };
    public static final byte[] getBatteryCommand = { (byte)0x81, (byte)0x09, (byte)0x03, (byte)0x00, (byte)0xFE };
    public static final byte[] getModeCommand = { (byte)0x81, (byte)0x09, (byte)0x04, (byte)0xFE };
    public static final byte[] getGainCommand = { (byte)0x81, (byte)0x09, (byte)0x08, (byte)0x00, (byte)0xFE };
    public static final byte[] getEqCommand = { (byte)0x81, (byte)0x09, (byte)0x07, (byte)0x00, (byte)0xFE };

    /**
     * The query frames above and the set frames below are sent as is, with no payload building.
     */
    public static final byte[] setPlayPauseCommand = { (byte)0x80, (byte)0x06, (byte)0x02, (byte)0xFE };
    public static final byte[] setNextCommand = { (byte)0x80, (byte)0x06, (byte)0x01, (byte)0xFE };
    public static final byte[] setPreviousCommand = { (byte)0x80, (byte)0x07, (byte)0x00, (byte)0xFE };
    public static final byte[] setStopCommand = { (byte)0x80, (byte)0x07, (byte)0x01, (byte)0xFE };
    public static final byte[] setVolumeUpCommand = { (byte)0x80, (byte)0x03, (byte)0x01, (byte)0xFE };
    public static final byte[] setVolumeDownCommand = { (byte)0x80, (byte)0x03, (byte)0x02, (byte)0xFE };
    public static final byte[] setBalanceCommand = { (byte)0x80, (byte)0x03, (byte)0x03, (byte)0xFE };
    public static final byte[] setSourceCommand = { (byte)0x80, (byte)0x03, (byte)0x04, (byte)0xFE };
    public static final byte[] setInputCommand = { (byte)0x80, (byte)0x03, (byte)0x05, (byte)0xFE };
}
