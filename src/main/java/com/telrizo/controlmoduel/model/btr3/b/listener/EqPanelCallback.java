/*
 * Callback contract for an equalizer panel: seek-bar events pass the BEQVerticalSeekBar with its
 * new value or bounds, a band choice passes an int, and two boolean queries report mode and open
 * state.
 */
package com.telrizo.controlmoduel.model.btr3.b.listener;

import com.telrizo.controlmoduel.model.btr3.eq.view.BEQVerticalSeekBar;

public interface EqPanelCallback {
    void onSeekBarTouched(BEQVerticalSeekBar seekbar);

    void onSeekBarProgress(BEQVerticalSeekBar seekbar, float progress);

    void onSeekBarRange(BEQVerticalSeekBar seekbar, float lower10Band, float upper10Band);

    void onSeekBarBand(BEQVerticalSeekBar seekbar, int savedMid, float midlower10Band, float midupper10Band);

    void onBandSelected(int band);

    boolean isCustomMode();

    boolean isOpenState();
}
