/*
 * Broadcast receiver for the app's USB permission action. When permission is granted, it passes
 * the device from the intent to the activity's processDeviceAsync; when it is denied, it finishes
 * the activity.
 */
package com.telrizo.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

class UsbPermissionReceiver
  extends BroadcastReceiver
{
  final UsbActivity activity;

  UsbPermissionReceiver(UsbActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ("com.telrizo.music.USB_PERMISSION".equals(intent.getAction()))
    {
      synchronized (this)
      {
        UsbDevice device = (UsbDevice)intent.getParcelableExtra("device");
        // A missing permission extra counts as a denial; a grant without a device extra does
        // nothing.
        if (intent.getBooleanExtra("permission", false))
        {
          if (device != null)
          {
            try
            {
              // Exceptions thrown while starting processing are printed and not rethrown.
              this.activity.processDeviceAsync(device);
            } catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        }
        else
        {
          this.activity.finishActivity();
        }
      }
    }
  }
}
