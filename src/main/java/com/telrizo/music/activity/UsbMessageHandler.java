/*
 * Handler callback that turns the USB setup result codes into a log line, or a connection-finished
 * toast for success code 1, and then finishes the USB activity.
 */
package com.telrizo.music.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.ToastHelper;

class UsbMessageHandler
  implements Handler.Callback
{
  final UsbActivity activity;

  UsbMessageHandler(UsbActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case -4: 
      Log.e("usb-audio", "no permission");
      break;
    case -1: 
      Log.e("usb-audio", "usb manager is null");
      break;
    case -2: 
      Log.e("usb-audio", "device list is null");
      break;
    case 1: 
      ToastHelper.getInstance().showToast(this.activity.getString(R.string.usb_connect_finish));
      break;
    case -3: 
      Log.e("usb-audio", "usb connect overtime");
    }
    // Runs for every code, including unlisted ones such as -5, so any result closes the activity;
    // returning false lets the Handler's own handleMessage run as well.
    this.activity.finishActivity();
    return false;
  }
}
