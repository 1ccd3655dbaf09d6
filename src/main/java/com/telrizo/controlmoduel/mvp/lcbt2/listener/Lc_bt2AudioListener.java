package com.telrizo.controlmoduel.mvp.lcbt2.listener;

/**
 * Audio tab callbacks of Lc_bt2AudioModel; they can arrive off the UI thread. Progress values are
 * slider fractions from 0 to 1.
 */
public interface Lc_bt2AudioListener extends Lc_bt2BaseListener {

    void updateHpPowerText(String text);

    void updateHpRangeText(String text);

    void updateHpPressureText(String text);

    void updateCallVolText(String text);

    void updateToneVolText(String text);

    void updateVolText(String text);

    void updateCallVolProgress(float value);

    void updateVolProgress(float value);

    void updateToneVolProgress(float value);

    void showLoading();

    void closeLoading();
}
