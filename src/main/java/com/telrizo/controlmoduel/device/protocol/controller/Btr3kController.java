/*
 * Drives volume, tone, balance and output settings of one device and shows the resulting output
 * power, voltage and dB level. On start it sends a fixed list of queries from a worker thread,
 * then polls the output type every 5 s on the Handler's thread; replies fed to handleCommand
 * update the view. Power depends on the current volume step, the output type and the impedance and
 * AGI kept in preferences, so a change to any of them reruns setResistance and setAgi.
 */
package com.telrizo.controlmoduel.device.protocol.controller;

import android.os.Handler;
import android.util.Log;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.protocol.command.Btr3kCommand;
import com.telrizo.controlmoduel.device.protocol.view.Btr3kView;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.util.Btr3Utils;

/**
 * 回调view，发送命令，和解析命令
 */
public class Btr3kController extends BaseController<Btr3kView>
{
 private static final String TAG = "Btr3kController";
  static final int[] COMMANDS;
  private static final float[] gainTable;
  private Handler handler;
  private Runnable sequenceTask;
  private boolean polling;
  private float[] powerTable;
  private int resistance;
  private int agi;
  private double outputVoltage;
  private PollTask pollTask;
  private int volume;
  private int outputType;
  /**
   * Preference store holding the impedance and AGI, under this name plus "_resistance" and "_agi".
   */
  private final String store;



  static{
  // SendSequence queries these in order; they are the numbers handleCommand compares after reading
  // a reply's hex type, e.g. "412" is 1042.
  COMMANDS = new int[] { 1042, 1055, 1083, 1043, 1089, 1092 };
  // 33 per-step values in dB for volume steps 0..32, turned into cumulative levels by
  // computeGainTable.
  gainTable = new float[] { -52.0F, -2.12F, -2.07F, -2.13F, -2.16F, -2.1F, -2.12F, -2.03F, -2.1F, -2.08F, -2.1F, -2.12F, -2.08F, -2.1F, -2.11F, -2.09F, -2.1F, -2.11F, -2.1F, -2.1F, -2.09F, -2.1F, -2.1F, -2.1F, -2.1F, -2.1F, -2.1F, -2.1F, -2.1F, -2.1F, -2.1F, -2.1F, 0.0F };
}
  public Btr3kController(Btr3kView btr3kView, CommMsgController commMsgController)
  {
    this(btr3kView, commMsgController, "com.telrizo.btr3k");
  }

  public Btr3kController(Btr3kView btr3kView, CommMsgController commMsgController, String store)
  {
    super(btr3kView, commMsgController);
    this.store = store;
    this.volume = 0;
    this.resistance = 0;
    this.agi = 0;
    this.outputVoltage = 0.0D;
    this.outputType = 0;

    this.pollTask = new PollTask();
    this.polling = false;

    // A no-argument Handler binds to the constructing thread's Looper and throws if that thread
    // has none; PollTask runs on that thread.
    this.handler = new Handler();
    this.sequenceTask = new SendSequence(this);

    // Saved values default to 0, which setResistance and setAgi treat as unset and answer with
    // blank texts.
    this.resistance = PreferenceStore.getInstance(store).getInt(store + "_resistance", 0);
    this.agi = PreferenceStore.getInstance(store).getInt(store + "_agi", 0);

    computeGainTable();
  }

  private void computeGainTable()
  {
    this.powerTable = new float[gainTable.length];
    float f = 0.0F;
    // Sums from the top step down, so powerTable[v] is the total of gainTable[v..32]:
    // powerTable[32] = 0, [31] = -2.1, [30] = -4.2, and index 0 also includes the -52.
    int i = this.powerTable.length - 1;
    while (i >= 0) {
        f += gainTable[i];
        this.powerTable[i] = f;
        i--;
    }
  }

  public void applyBalance(int balance)
  {
    boolean negative = balance < 0;
    // Sends a direction byte and a magnitude looked up in Btr3Utils.bytes: 0 sends {1, 0}, -3
    // sends {1, bytes[3]}, 3 sends {2, bytes[3]}.
    if (balance == 0)
      sendCommand(6, new byte[] { 1, 0 });
    else
      sendCommand(6, new byte[] { (byte)(negative ? 1 : 2), Btr3Utils.bytes[(negative ? -balance : balance)] });
  }

  public void requestInfo()
  {
    sendCommand(1066, new byte[0]);
  }

  /**
   * 计算功率
   * @param impedance 阻抗
   * @return float
   */
  private float computePower(int impedance)
  {
    // Turns the dB level at the current step into a linear factor; volume must be 0..32 to index
    // the table, and at 32 the level is 0 dB, so d = 1.
    double d = Math.pow(10.0D, this.powerTable[this.volume] / 20.0F);
    Log.d(TAG, "getOutputPowercurrentBtr3KVol: " + this.volume);
    Log.d(TAG, "getOutputPower: " + d);
    // Types 0 and 1 scale by 0.901 and type 2 by 1.71; any other type keeps the previous
    // outputVoltage.
    if (this.outputType == 0)
      this.outputVoltage = (d * 0.901F);
    else if (this.outputType == 1)
      this.outputVoltage = (d * 0.901F);
    else if (this.outputType == 2) {
      this.outputVoltage = (d * 1.71F);
    }
    // P = V² / R in milliwatts: 0.901 V into 32 gives about 25.37 mW.
    return (float)(Math.pow(this.outputVoltage, 2.0D) / impedance) * 1000.0F;
  }

  public void setBass(float bass)
  {
    // Tone is sent in sixteenths, so 0.5 becomes byte 8; handleCommand divides replies by 16 the
    // same way.
    sendCommand(1090, new byte[] { (byte)(int)(bass * 16.0F) });
  }

  @Override
  public void start()
  {
    this.executor.execute(this.sequenceTask);
    this.polling = true;
    // Posted runnables are what-0 messages, so this drops any pending PollTask and a repeated
    // start keeps a single poll chain.
    this.handler.removeMessages(0);
    this.handler.postDelayed(this.pollTask, 5000L);
  }

  public void setTreble(float treble)
  {
      sendCommand(1030, new byte[] { (byte)(int)(treble * 16.0F) });
  }

  /**
   * 5 gives "R5", -5 gives "L5", 0 gives "0".
   */
  public String formatResistance(int resistance) {
    if (resistance == 0)
        return "0";
    if (resistance > 0)
        return "R" + resistance;
    else
        return "L" + -resistance;
  }

  public void setResistance(int resistance)
  {
    this.resistance = resistance;
    // Saved before the view check, so the value persists even with no view.
    PreferenceStore.getInstance(this.store).putInt(this.store + "_resistance", resistance);
    if (this.view == null) {
      return;
    }
    if (this.resistance == 0) {
      this.view.setPowerText("");
      this.view.setDbText("");
      this.view.setVoltageText("");
    }
    else {
      float f = computePower(this.resistance);
      if ((f == Float.POSITIVE_INFINITY) || (f == Float.NEGATIVE_INFINITY)) {
        this.view.setPowerText("");
        this.view.setDbText("");
        this.view.setVoltageText("");
      } else{
          this.view.setPowerText(String.format("%.3fmW", f));
          // outputVoltage is in volts, just set by computePower; 0.901 shows as "901mV".
          this.view.setVoltageText(String.format("%.0fmV", this.outputVoltage * 1000));
          // With AGI 0 the dB text is left as it was.
          if (this.agi != 0) {
              f = computeDb(f, this.agi);
              if ((f == Float.POSITIVE_INFINITY) || (f == Float.NEGATIVE_INFINITY))
                  this.view.setDbText("");
              else
                  this.view.setDbText(String.format("%.2fdB", f));
          }
      }
    }
  }

  public void stopPolling()
  {
    this.polling = false;
    this.handler.removeMessages(0);
  }

  private float computeDb(float powerMw, int agi) {
    // Adds the AGI to the power in dB relative to 1 mW: 25.37 mW with agi 100 gives 100 + 14.04 =
    // 114.04.
    return (float)(agi + 10.0D * Math.log10(powerMw));
  }

  @Override
  public void handleCommand(String response)
  {
      Btr3kCommand btr3kCommand;
      int i;
      try {
          btr3kCommand = parseResponse(response);
          Log.i(TAG, "handleCommandMsg: " + btr3kCommand);
          // "412" becomes 1042. A null parse result or a non-hex field throws here or below, and
          // the catch drops the reply.
          i = Integer.valueOf(btr3kCommand.commandType, 16);
          switch (i) {
              case 1042:
                  this.volume = Integer.valueOf(btr3kCommand.payLoadMsg, 16);
                  if (isAttached()) {
                      // The view gets the step as a 0..1 fraction (26 becomes 0.8125) and as raw
                      // text.
                      this.view.setVolume(this.volume / 32.0F);
                      this.view.setVolumeText(String.valueOf(this.volume));
                  }
                  setResistance(this.resistance);
                  setAgi(this.agi);
                  break;
              case 1043:   // balance
                  // A payload starting with "01" is the negative side; the hex digits from index 3
                  // on are the magnitude, so "01x0A" yields -10.
                  boolean bool = btr3kCommand.payLoadMsg.startsWith("01");
                  int j = Integer.valueOf(btr3kCommand.payLoadMsg.substring(3), 16);
                  if (isAttached())
                      this.view.setBalance(bool ? -j : j);
                  break;
              case 1055:   //treble
                  int x = Integer.valueOf(btr3kCommand.payLoadMsg, 16);
                  if (isAttached()) {
                      this.view.setTreble(x / 16.0F);
                      this.view.setTrebleText(String.valueOf(x));
                  }
                  break;

              case 1089:  // bass
                  int y = Integer.valueOf(btr3kCommand.payLoadMsg, 16);
                  if (isAttached()) {
                      this.view.setBass(y / 16.0F);
                      this.view.setBassText(String.valueOf(y));
                  }
                  break;
              case 1092:   // output type
                  // Only two-character payloads are read, as decimal, not hex; power is recomputed
                  // only when the type changes.
                  if (btr3kCommand.payLoadMsg.length() == 2) {
                      int k = Integer.valueOf(btr3kCommand.payLoadMsg).intValue();
                      Log.i(TAG, "handleCommandMsg: outputType " + k);
                      if (this.outputType != k) {
                          this.outputType = k;
                          setResistance(this.resistance);
                          setAgi(this.agi);
                      }
                  }
             break;
          }
      }catch (Exception e) {
          e.printStackTrace();
      }
  }

  public void setVolume(float volume)
  {
    // A 0..1 fraction maps to step 0..32 by truncation, 0.5 becoming 16; the local step changes at
    // once, without waiting for a reply.
    int i = (int)(volume * 32.0F);
    sendCommand(1026, new byte[] { (byte)i });
    this.volume = i;
    setResistance(this.resistance);
    setAgi(this.agi);
  }

  public void setAgi(int agi) {
    // Mirrors the dB part of setResistance: zero AGI, zero impedance, or infinite power or dB all
    // blank the dB text.
    this.agi = agi;
    PreferenceStore.getInstance(this.store).putInt(this.store + "_agi", agi);
    if (this.agi == 0) {
        this.view.setDbText("");
    }
    else if (this.resistance == 0) {
        this.view.setDbText("");
      } else {
        float f = computePower(this.resistance);
        if ((f == Float.POSITIVE_INFINITY) || (f == Float.NEGATIVE_INFINITY))
            this.view.setDbText("");
        else {
            f = computeDb(f, this.agi);
            if ((f == Float.POSITIVE_INFINITY) || (f == Float.NEGATIVE_INFINITY))
                this.view.setDbText("");
            else
                this.view.setDbText(String.format("%.2fdB", f));
        }
      }
  }

  private class PollTask implements Runnable {

    private PollTask() {
    }

    @Override
    public void run() {
      // polling is checked on each run, so stopPolling ends the chain even if a run was already
      // dispatched; each run queries the output type and reschedules itself 5 s later.
      if (Btr3kController.this.polling) {
        if (Btr3kController.this.polling) {
          Btr3kController.this.sendCommand(1092, new byte[0]);
          Btr3kController.this.handler.postDelayed(this, 5000L);
        }
      }
    }
  }
}
