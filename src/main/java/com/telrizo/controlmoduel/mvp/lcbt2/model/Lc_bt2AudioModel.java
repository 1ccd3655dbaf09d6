package com.telrizo.controlmoduel.mvp.lcbt2.model;

import com.telrizo.controlmoduel.device.protocol.controller.Btr3kController;
import com.telrizo.controlmoduel.device.protocol.view.Btr3kView;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.mvp.lcbt2.listener.Lc_bt2AudioListener;

/**
 * Audio tab model of the LC-BT2. The device takes BTR3K's audio commands (volume in 32 steps, tone
 * and call volume in 16 on BTR3K's treble and bass codes, balance, alarm test, output type), so
 * the work is Btr3kController's; its readouts go to the listener, and the impedance and
 * sensitivity are kept in the "com.telrizo.lc_bt2" store.
 */
public class Lc_bt2AudioModel extends Lc_bt2Model<Lc_bt2AudioListener> {
    private Btr3kController btr3kController;

    public Lc_bt2AudioModel(Lc_bt2AudioListener listener, CommMsgController controller) {
        super(listener, controller);
        this.btr3kController = new Btr3kController(new AudioViewAdapter(), controller, "com.telrizo.lc_bt2");
    }

    @Override
    public void queryData() {
        btr3kController.start();
    }

    public void stopQuery() {
        btr3kController.stopPolling();
    }

    public void testAlarm() {
        btr3kController.requestInfo();
    }

    public String getBalanceText(int balance) {
        return btr3kController.formatResistance(balance);
    }

    public void setBalance(int balance) {
        btr3kController.applyBalance(balance);
    }

    public void setVolume(float progress) {
        btr3kController.setVolume(progress);
    }

    public void setToneVolume(float progress) {
        btr3kController.setTreble(progress);
    }

    public void setCallVolume(float progress) {
        btr3kController.setBass(progress);
    }

    public void setImpedance(int ohms) {
        btr3kController.setResistance(ohms);
    }

    public void setSensitivity(int agi) {
        btr3kController.setAgi(agi);
    }

    @Override
    public void handleMessage(String message) {
        btr3kController.handleCommand(message);
    }

    /**
     * Hands Btr3kController's readouts to the listener. The LC-BT2 tab shows no balance from the
     * device.
     */
    private class AudioViewAdapter implements Btr3kView {
        @Override
        public void onSendStart() {
            listener.showLoading();
        }

        @Override
        public void onSendEnd() {
            listener.closeLoading();
        }

        @Override
        public void setBalance(int balance) {
        }

        @Override
        public void setTrebleText(String text) {
            listener.updateToneVolText(text);
        }

        @Override
        public void setBassText(String text) {
            listener.updateCallVolText(text);
        }

        @Override
        public void setVolumeText(String text) {
            listener.updateVolText(text);
        }

        @Override
        public void setVoltageText(String text) {
            listener.updateHpRangeText(text);
        }

        @Override
        public void setPowerText(String text) {
            listener.updateHpPowerText(text);
        }

        @Override
        public void setDbText(String text) {
            listener.updateHpPressureText(text);
        }

        @Override
        public void setVolume(float volume) {
            listener.updateVolProgress(volume);
        }

        @Override
        public void setBass(float bass) {
            listener.updateCallVolProgress(bass);
        }

        @Override
        public void setTreble(float treble) {
            listener.updateToneVolProgress(treble);
        }
    }
}
