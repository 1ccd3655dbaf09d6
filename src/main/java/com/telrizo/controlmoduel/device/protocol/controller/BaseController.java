/*
 * Base for controllers that send numbered commands with byte payloads through a shared message
 * controller and turn reply strings into Btr3kCommand objects. Subclasses start their own requests
 * in start and receive raw replies in handleCommand.
 */
package com.telrizo.controlmoduel.device.protocol.controller;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.protocol.command.Btr3kCommand;
import com.telrizo.controlmoduel.device.protocol.view.DeviceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 绑定view，发送命令并解析返回的基类
 * @param <T> 回调接口类型
 */
public abstract class BaseController<T extends DeviceView>
{
  protected T view;
  /**
   * Each controller owns its own cached pool, which subclasses use to run send sequences off the
   * calling thread.
   */
  ExecutorService executor = Executors.newCachedThreadPool();
  protected CommMsgController communicator;

  public BaseController(T view, CommMsgController communicator) {
    this.view = view;
    this.communicator = communicator;
  }

  /**
   * 发送命令
   * @param command 命令
   * @param payload 负载
   */
  protected synchronized void sendCommand(int command, byte[] payload) {
    // Synchronized so that a sequence worker thread and the polling Handler thread never post for
    // the same controller at once; only the command id and payload vary between calls.
    this.communicator.postMessage(327681, command, -1, payload);
  }


  /**
   * 解析以"FF"开头的响应：第11位之后须以"A8"开头，
   * 其后第2到5位为命令类型，第7位起为负载
   * @param response 响应字符串
   * @return 解析出的命令，格式不符时为null
   */
  Btr3kCommand parseResponse(String response)
  {
    if (!response.startsWith("FF"))
      return null;
    if (response.length() <= 11) {
      return null;
    }

    String str1 = response.substring(11, response.length());
    if (!str1.startsWith("A8")) {
      return null;
    }
    // Example: a tail of "A8412xx0C" gives type "412" and payload "0C"; characters 5-6 of the tail
    // and characters 2-10 of the response are never checked. A tail shorter than 7 characters
    // makes substring throw.
    String str2 = str1.substring(2, 5);
    String str3 = str1.substring(7, str1.length());

    Btr3kCommand localBtr3kCommand = new Btr3kCommand();
    localBtr3kCommand.commandType = str2;
    localBtr3kCommand.payLoadMsg = str3;

    return localBtr3kCommand;
  }

  boolean isValid(Btr3kCommand btr3kCommand) {
    return (btr3kCommand != null) && (btr3kCommand.commandType != null) && (btr3kCommand.payLoadMsg != null);
  }

  boolean isAttached()
  {
    return this.view != null;
  }

  public abstract void handleCommand(String response);

  public abstract void start();

}
