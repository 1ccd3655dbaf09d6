package com.telrizo.controlmoduel.device.protocol.controller;

import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.protocol.command.Btr3kCommand;
import com.telrizo.controlmoduel.device.protocol.view.StatusView;
import com.telrizo.controlmoduel.util.Btr3Utils;

/**
 * 状态页：查询设备状态，发送开关和选项的设置
 */
public class ProbeController extends BaseController<StatusView>
{
  private static final String TAG = "ProbeController";
  /**
   * The state queries, as hex types: 0x414 codec, 0x416 battery, 0x418 version, 0x412 volume,
   * 0x415 charge, 0x41C power-off, 0x41E charge select, 0x43B vehicle, 0x436 output priority,
   * 0x43D LED, 0x43F wire control and 0x43A DAC.
   */
  static final int[] COMMANDS = { 1044, 1046, 1048, 1042, 1045, 1052, 1054, 1083, 1078, 1085, 1087, 1082 };
  private Handler handler;
  private Runnable sequenceTask;
  private PollTask pollTask;
  private boolean polling;
  /**
   * The decode states last reported by 0x417, changed by the dialog until confirmed.
   */
  private ArrayMap<String, String> decodeStates = new ArrayMap<>();

  public ProbeController(StatusView statusView, CommMsgController commMsgController)
  {
    super(statusView, commMsgController);
    this.handler = new Handler();
    this.sequenceTask = new ProbeSequence(this);
    this.pollTask = new PollTask();
  }

  @Override
  public void start()
  {
    startQuery();
  }

  /**
   * Sends the state queries in the background, then polls the codec every 5 s.
   */
  public void startQuery()
  {
    this.executor.execute(this.sequenceTask);
    this.polling = true;
    this.handler.removeCallbacks(this.pollTask);
    this.handler.postDelayed(this.pollTask, 5000L);
  }

  public void stopQuery()
  {
    this.polling = false;
    this.handler.removeCallbacks(this.pollTask);
  }

  public void queryDecodeList()
  {
    sendCommand(1047, new byte[0]);
  }

  public void setDecodeTypeState(String type, boolean state)
  {
    this.decodeStates.put(type, state ? "1" : "0");
  }

  public void confirmDecodeSelect()
  {
    sendCommand(1031, new byte[] { Btr3Utils.buildDecodeList(this.decodeStates) });
  }

  /**
   * Drops the unconfirmed choices; the next 0x417 reply fills the states again.
   */
  public void cancelDecodeSelect()
  {
    this.decodeStates.clear();
  }

  public void setChargeControl(boolean on)
  {
    sendCommand(1029, new byte[] { (byte)(on ? 1 : 0) });
  }

  public void setVehicleControl(boolean on)
  {
    sendCommand(1065, new byte[] { (byte)(on ? 1 : 0) });
  }

  public void setLedControl(boolean on)
  {
    sendCommand(1084, new byte[] { (byte)(on ? 1 : 0) });
  }

  public void setWireControl(boolean on)
  {
    sendCommand(1086, new byte[] { (byte)(on ? 1 : 0) });
  }

  /**
   * The first charge-select button sends 1 and the second 0.
   */
  public void setChargeSelect(int value)
  {
    sendCommand(1037, new byte[] { (byte)value });
  }

  public void setOutputPriority(int index)
  {
    sendCommand(1060, new byte[] { (byte)index });
  }

  /**
   * True is DAC, false is DAC 2.
   */
  public void setDacMode(boolean first)
  {
    sendCommand(1088, new byte[] { (byte)(first ? 1 : 0) });
  }

  /**
   * The slider spans 0 to 30 minutes; 0 turns the timer off.
   */
  public void setPowerOffTime(float progress)
  {
    sendCommand(1035, new byte[] { (byte)(int)(progress * 30.0F) });
  }

  public String getPowerOffText(float progress)
  {
    int minutes = (int)(progress * 30.0F);
    return minutes == 0 ? "OFF" : minutes + "min";
  }

  public float getPowerOffProgress(int minutes)
  {
    return minutes / 30.0F;
  }

  /**
   * The slider has ten sections; the section index is sent.
   */
  public void setLcdDismissTime(float progress)
  {
    sendCommand(1062, new byte[] { (byte)Math.round(progress * 10.0F) });
  }

  @Override
  public void handleCommand(String paramString)
  {
    // A malformed response ends in a caught exception and is dropped.
    try {
      Btr3kCommand btr3kCommand = parseResponse(paramString);
      Log.i(TAG, "handleCommandMsg: " + btr3kCommand);
      if (!isValid(btr3kCommand) || !isAttached())
        return;
      String payload = btr3kCommand.payLoadMsg;
      switch (Integer.valueOf(btr3kCommand.commandType, 16)) {
        case 1044:   // codec type, e.g. "07" is aptX-HD
          int index = Btr3Utils.codecTypeToIndex(Integer.parseInt(payload, 16));
          this.view.onDecodeChanged(Btr3Utils.codecNames[index]);
          this.view.onBitmapChanged(Btr3Utils.codecIcons[index]);
          break;
        case 1046:   // battery percent; the icon has six steps of 20
          int percent = Integer.parseInt(payload, 16);
          this.view.onBatteryChanged(percent, Math.max(0, Math.min(percent / 20, 5)));
          break;
        case 1048:   // version, major and minor byte
          this.view.onVersionReceived(Integer.parseInt(payload.substring(0, 2), 16) + "." + Integer.parseInt(payload.substring(2, 4), 16));
          break;
        case 1042:
          this.view.onStateVolChanged(String.valueOf(Integer.parseInt(payload, 16)));
          break;
        case 1045:
          this.view.onChargeChanged(Integer.parseInt(payload, 16) != 0);
          break;
        case 1047:
          this.decodeStates = Btr3Utils.parseDecodeList(payload);
          this.view.onDecodeListReceived(this.decodeStates);
          break;
        case 1052:
          this.view.onPowerOffChanged(Integer.parseInt(payload, 16));
          break;
        case 1054:   // 1 is the first button
          this.view.onChargeSelectChanged(Integer.parseInt(payload, 16) == 1 ? 0 : 1);
          break;
        case 1083:
          this.view.onVehicleControlChanged(Integer.parseInt(payload, 16) != 0);
          break;
        case 1078:
          this.view.onOutputPriorityChanged(Integer.parseInt(payload, 16));
          break;
        case 1085:
          this.view.onLedChanged(Integer.parseInt(payload, 16) != 0);
          break;
        case 1087:
          this.view.onWireControlChanged(Integer.parseInt(payload, 16) != 0);
          break;
        case 1082:
          this.view.onDacChanged(Integer.parseInt(payload, 16) != 0);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private class PollTask implements Runnable {

    private PollTask() {
    }

    @Override
    public void run() {
      // PollTask reschedules itself only while polling is set.
      if (ProbeController.this.polling) {
        ProbeController.this.sendCommand(1044, new byte[0]);
        ProbeController.this.handler.postDelayed(this, 5000L);
      }
    }
  }
}
