/*
 * Declares one callback per device status field on top of the send start and end callbacks:
 * strings for textual values such as version and decode mode, booleans for on/off switches, ints
 * for levels and selections, two ints for battery, and an android.util.ArrayMap of string pairs
 * for a received decode list.
 */
package com.telrizo.controlmoduel.device.protocol.view;

import android.util.ArrayMap;

public abstract interface StatusView extends DeviceView
{
  public abstract void onVersionReceived(String paramString);

  public abstract void onBitmapChanged(int paramInt);

  public abstract void onDecodeChanged(String paramString);

  public abstract void onPowerOffChanged(int paramInt);

  public abstract void onOutputPriorityChanged(int paramInt);

  public abstract void onVehicleControlChanged(boolean paramBoolean);

  public abstract void onDacChanged(boolean paramBoolean);

  public abstract void onWireControlChanged(boolean paramBoolean);

  public abstract void onLedChanged(boolean paramBoolean);

  public abstract void onBatteryChanged(int paramInt1, int paramInt2);

  public abstract void onStateVolChanged(String paramString);

  public abstract void onChargeSelectChanged(int paramInt);

  public abstract void onDecodeListReceived(ArrayMap<String, String> paramArrayMap);

  public abstract void onChargeChanged(boolean paramBoolean);
}
