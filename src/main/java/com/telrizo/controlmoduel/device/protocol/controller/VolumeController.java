/*
 * Asks the device for a value on start and passes the reply's hex payload to the view as an int
 * version; setFilter sends a one-byte filter choice. Replies with any other command type are
 * ignored.
 */
package com.telrizo.controlmoduel.device.protocol.controller;

import android.util.Log;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.protocol.command.Btr3kCommand;
import com.telrizo.controlmoduel.device.protocol.view.ProfileView;

public class VolumeController extends BaseController<ProfileView>
{
  private static final String TAG = "VolumeController";

  public VolumeController(ProfileView view, CommMsgController communicator) {
    super(view, communicator);
  }

  public void setFilter(int filter)
  {
    // The int is narrowed to a byte, so only its low 8 bits are sent.
    sendCommand(1025, new byte[] { (byte)filter });
  }

  @Override
  public void start()
  {
    sendCommand(1041, new byte[0]);
  }

  @Override
  public void handleCommand(String response)
  {
    try {
      Btr3kCommand localBtr3kCommand = parseResponse(response);
      Log.i(TAG, "handleCommandMsg: " + localBtr3kCommand);
      // 1041 is hex "411"; a null parse result throws here and is caught below.
      if (Integer.valueOf(localBtr3kCommand.commandType, 16).intValue() == 1041)
        if (this.view != null) {
          ((ProfileView)this.view).setVersion(Integer.valueOf(localBtr3kCommand.payLoadMsg, 16).intValue());
        }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
