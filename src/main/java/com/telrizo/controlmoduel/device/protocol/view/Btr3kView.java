/*
 * Receives device state from Btr3kController: volume as a 0..1 fraction, bass and treble as raw
 * values divided by 16, a signed balance, and formatted text for each readout.
 */
package com.telrizo.controlmoduel.device.protocol.view;

/**
 * Btr3k的命令接收接口，对接Controller
 */
public interface Btr3kView extends DeviceView {

    void setBalance(int balance);

    void setTrebleText(String text);

    void setBassText(String text);

    void setVolumeText(String text);

    void setVoltageText(String text);

    void setPowerText(String text);

    void setDbText(String text);

    void setVolume(float volume);

    void setBass(float bass);

    void setTreble(float treble);

}
