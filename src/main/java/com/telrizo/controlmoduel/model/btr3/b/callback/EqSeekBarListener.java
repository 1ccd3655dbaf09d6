/*
 * Callback contract for equalizer seek bar events: each seek-bar callback receives the
 * BEQVerticalSeekBar involved plus any new value or bounds, while reset and apply take no
 * arguments.
 */
package com.telrizo.controlmoduel.model.btr3.b.callback;

import com.telrizo.controlmoduel.model.btr3.eq.view.BEQVerticalSeekBar;

public interface EqSeekBarListener {
  void onReset();
  void onSeekBarTouched(BEQVerticalSeekBar seekbar);
  void onSeekBarValueChanged(BEQVerticalSeekBar seekbar, float newValue);
  void onSeekBarRangeChanged(BEQVerticalSeekBar seekbar, float lower10Band, float upper10Band);
  void onSeekBarBandChanged(BEQVerticalSeekBar seekbar, int savedMid, float midlower10Band, float midupper10Band);
  void onApply();
}
