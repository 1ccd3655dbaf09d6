package com.telrizo.controlmoduel.device.btr5.listener;

import com.telrizo.controlmoduel.device.btr5.view.Btr5ListenerBase;

/**
 * Audio tab callbacks of Btr5AudioModel. setDistortionSText shows the output voltage (the range
 * readout), as AudioFragmentUiCallback wires it, and setDistortionScrollEnabled sets the
 * distortion switch together with its sliders.
 */
public interface Btr5AudioListener extends Btr5ListenerBase {

    void setBtr5VolText(String text);

    void setToneVolText(String text);

    void setCallVolText(String text);

    void setBalanceValue(int balance);

    void setDistortionSText(String text);

    void setHpPowerValueText(String text);

    void setHpPressureValueText(String text);

    void setDistortion2Progress(int progress);

    void setDistortion3Progress(int progress);

    void setResampleIndex(int index);

    void setCallVolProgress(float progress);

    void setBtr5VolProgress(float progress);

    void setToneVolProgress(float progress);

    void setDistortionScrollEnabled(boolean enabled);
}
