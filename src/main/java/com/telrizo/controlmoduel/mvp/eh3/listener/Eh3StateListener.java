package com.telrizo.controlmoduel.mvp.eh3.listener;

import android.util.ArrayMap;

/**
 * State tab callbacks of Eh3StateModel; they can arrive off the UI thread.
 */
public interface Eh3StateListener extends FragmentListener {

    /**
     * The percent is shown as text and the image index (0 to 5) picks the icon.
     */
    void setBattery(int percent, int imageIndex);

    /**
     * Takes the decode states keyed by DecodeSelectDialog.codecNames.
     */
    void showBtSelectDialog(ArrayMap<String, String> map);

    void setChargeControl(boolean checked);

    void setDecodeText(String text);

    void setFormatLed(boolean checked);

    void setFormatLedSelect(int index);

    void setPowerLed(boolean checked);

    void setPowerLedSelect(int index);

    /**
     * Takes the power-off minutes, 0 for off.
     */
    void setPowerOff(int minutes);
}
