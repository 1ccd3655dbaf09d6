/*
 * Sends one-shot device actions with empty payloads: clearing pairing, restoring settings and
 * closing the device. start and handleCommand do nothing, so replies are ignored.
 */
package com.telrizo.controlmoduel.device.protocol.controller;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.protocol.view.PlainView;

public class StatusController extends BaseController<PlainView>
{
  public StatusController(PlainView plainView, CommMsgController commMsgController)
  {
    super(plainView, commMsgController);
  }

  public void clearPairing()
  {
    sendCommand(1091, new byte[0]);
  }

  public void restoreSettings()
  {
    sendCommand(1061, new byte[0]);
  }

  public void closeDevice()
  {
    sendCommand(1028, new byte[0]);
  }

  @Override
  public void start()
  {
  }


  @Override
  public void handleCommand(String paramString)
  {
  }
}
