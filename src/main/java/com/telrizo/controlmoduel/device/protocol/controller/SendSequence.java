/*
 * Runnable that queries a Btr3kController's fixed command list with empty payloads, sleeping 300
 * ms before each send, and notifies an attached view before and after.
 */
package com.telrizo.controlmoduel.device.protocol.controller;

/**
 * 这里实现发送命令的线程
 */
class SendSequence implements Runnable
{

  final Btr3kController controller;

  SendSequence(Btr3kController btr3kController)
  {
    controller = btr3kController;
  }

  @Override
  public void run()
  {

    try {
        if (this.controller.isAttached())
          this.controller.view.onSendStart();

        for (int space : this.controller.COMMANDS)
        {
           /* 每条命令发送之前等待一段时间 */
           Thread.sleep(300);
           this.controller.sendCommand(space, new byte[0]);
        }
        if (this.controller.isAttached())
        this.controller.view.onSendEnd();
    }
    catch (InterruptedException e) {
        // An interrupt skips the remaining commands and onSendEnd.
        e.printStackTrace();
    }
  }
}
