package com.telrizo.controlmoduel.protocol;

import java.util.UUID;

/**
 * 常见蓝牙UUID集合。
 */
public class BtUuids {
    //SPP
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
