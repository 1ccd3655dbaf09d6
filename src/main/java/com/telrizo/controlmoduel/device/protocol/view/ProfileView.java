/*
 * Receives the version number that VolumeController reads from a hex reply payload.
 */
package com.telrizo.controlmoduel.device.protocol.view;

public abstract interface ProfileView extends DeviceView
{
  public abstract void setVersion(int paramInt);

}
