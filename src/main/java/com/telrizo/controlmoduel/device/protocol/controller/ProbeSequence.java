/*
 * Runnable that sends each command in ProbeController.COMMANDS with an empty payload, pausing 200
 * ms before each, and brackets the run with the view's onSendStart and onSendEnd when a view is
 * attached.
 */
package com.telrizo.controlmoduel.device.protocol.controller;

class ProbeSequence implements Runnable
{
  final ProbeController controller;

  ProbeSequence(ProbeController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run()
  {
    try
    {
      if (this.controller.isAttached())
        this.controller.view.onSendStart();

      for (int i : ProbeController.COMMANDS)
        {
        Thread.sleep(200L);
        controller.sendCommand(i, new byte[0]);
      }
      if (controller.isAttached())
        this.controller.view.onSendEnd();
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
  }
}
