package com.telrizo.controlmoduel.mvp.lcbt2.listener;

import android.util.ArrayMap;

/**
 * State tab callbacks of the LC-BT2 state model; they can arrive off the UI thread. They carry the
 * same readouts as BTR3K's StatusView: onProgressUpdate is the power-off minutes, onCheckedUpdate
 * the DAC choice (true is DAC), onValueText the codec name, onLogoImage the codec image and
 * onTimeUpdate the output priority index.
 */
public interface Lc_bt2Callback extends Lc_bt2BaseListener {

    void onShowLoading();

    void onCloseLoading();

    void onProgressUpdate(int minutes);

    void onCheckedUpdate(boolean firstDac);

    void onStateVolume(String value);

    void onValueText(String value);

    void onLogoImage(int imageRes);

    void onTimeUpdate(int index);

    /**
     * The percent is shown as text and the image index (0 to 5) picks the icon.
     */
    void onBattery(int level, int imageIndex);

    void onLedControl(boolean enabled);

    void onChargeControl(boolean enabled);

    void onVersion(String version);

    void onChargeSelect(int index);

    /**
     * Takes the decode states keyed by DecodeSelectDialog.codecNames.
     */
    void onAudioInfo(ArrayMap<String, String> audios);
}
