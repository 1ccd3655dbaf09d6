/*
 * Callback contract through which equalizer seek bars report touches, per-band updates, range
 * moves, final values and preset choices, and ask whether custom mode and the bars are enabled.
 */
package app.equalizer.callback;

import com.telrizo.equalizermodule.views.EqVerticalSeekBar;

public interface EqSeekBarCallback {
    boolean isCustom();
    boolean isEnabled();
    void onSeekBarTouched(EqVerticalSeekBar seekBar);
    void onSeekBarUpdate(EqVerticalSeekBar seekBar, int index, float progress, float eqValue);
    void onSeekBarRange(EqVerticalSeekBar seekBar, float progressOld, float progressNew);
    void onSeekBarValue(EqVerticalSeekBar seekBar, float progress);
    void onPresetSelected(int preset);
}
