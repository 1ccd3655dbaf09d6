package com.telrizo.controlmoduel.device.btr5.listener;

import android.util.ArrayMap;

import com.telrizo.controlmoduel.device.btr5.view.Btr5ListenerBase;

/**
 * State tab callbacks of Btr5Model. Four of them show another setting than their name says, as
 * StateListener wires them: setMenuOptionIndex shows the power-off minutes, setVehicleIndex the
 * menu option, setPowerOffIndex the output priority and setOutputPriorityIndex the LCD section.
 */
public interface Btr5Listener extends Btr5ListenerBase {

    void setVehicleChecked(boolean checked);

    void setMenuOptionIndex(int minutes);

    void setOutputPriorityIndex(int section);

    void setVehicleIndex(int index);

    void setHeadphoneIndex(int index);

    void setDecodeText(String text);

    /**
     * Takes the codec image resource.
     */
    void setBatteryIcon(int resId);

    void setPowerOffIndex(int index);

    /**
     * The percent is shown as text and the image index (0 to 5) picks the icon.
     */
    void setBatteryLevel(int percent, int imageIndex);

    void setLcdDismissText(String text);

    void setChargeChecked(boolean checked);

    void setChargeIndex(int index);

    /**
     * Takes the decode states keyed by DecodeSelectDialog.codecNames.
     */
    void applyState(ArrayMap<String, String> map);
}
