/*
 * Listener for one vertical equalizer seek bar: drag start, progress changes, moves from old to
 * new progress, per-band updates with index and equalizer parameter, reset and release.
 */
package app.equalizer.seekbar;

import com.telrizo.equalizermodule.views.EqVerticalSeekBar;

public interface EqSeekBarListener {
    void onProgressStart(EqVerticalSeekBar seekBar);
    void onProgressChanged(EqVerticalSeekBar seekBar, float progressNew);
    void onProgressMoved(EqVerticalSeekBar seekBar, float progressOld, float progressNew);
    void onProgressUpdate(EqVerticalSeekBar seekBar, int index, float getEqParam, float progress);
    void onReset();
    void onRelease();
}
