/*
 * Plain holder for one parsed device reply, a hex command code and the payload text after it, both
 * filled in by BaseController.parseResponse.
 */
package com.telrizo.controlmoduel.device.protocol.command;

/**
 * 命令执行以及命令对应的负载实体类
 */
public class Btr3kCommand
{
  public String commandType;
  public String payLoadMsg;

  @Override
  public String toString()
  {
    return "Btr3kCommand{commandType='" + this.commandType + '\'' + ", payLoadMsg='" + this.payLoadMsg + '\'' + '}';
  }
}
