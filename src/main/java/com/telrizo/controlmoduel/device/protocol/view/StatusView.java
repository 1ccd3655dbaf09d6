package com.telrizo.controlmoduel.device.protocol.view;

import android.util.ArrayMap;

/**
 * Callbacks for device status values. The start and end callbacks for a send still come through
 * DeviceView.
 */
public abstract interface StatusView extends DeviceView
{
  public abstract void setFirmware(String paramString);

  public abstract void setGain(int paramInt);

  public abstract void setLabel(String paramString);

  public abstract void setLevel(int paramInt);

  public abstract void setMode(int paramInt);

  public abstract void setMuted(boolean paramBoolean);

  public abstract void setOn(boolean paramBoolean);

  public abstract void setLocked(boolean paramBoolean);

  public abstract void setEnabled(boolean paramBoolean);

  /**
   * Takes two int values.
   */
  public abstract void setRange(int paramInt1, int paramInt2);

  public abstract void setStatusText(String paramString);

  public abstract void setTone(int paramInt);

  /**
   * Takes string key/value settings in one map.
   */
  public abstract void setSettings(ArrayMap<String, String> paramArrayMap);

  public abstract void setCharging(boolean paramBoolean);
}
