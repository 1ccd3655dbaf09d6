/*
 * Reacts to events from EQFm's ten vertical band seek bars and its preset panels. Progress changes
 * write band gains into the custom preset at index 4 of mEqualizerValues. Range changes save that
 * preset through mEqualizerValueDBmanager and send the active preset to the device. Band changes
 * move the matching point on the Bezier chart. isCustomMode switches the whole fragment to preset
 * 4: list selection, both observers, chart, stored index and, when EQ is on, the device.
 */
package com.telrizo.controlmoduel.model.btr3.eq.ui;

import android.util.Log;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.model.btr3.b.listener.EqPanelCallback;
import com.telrizo.controlmoduel.model.btr3.eq.view.BEQVerticalSeekBar;

class EqFmSeekBarListener implements EqPanelCallback {
    final EQFm fragment;

    EqFmSeekBarListener(EQFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBandSelected(int band) {
        // Band 0 and band 1 each notify the observer at that index with the preset now in use; any
        // other band value is ignored.
        if (band == 0) {
            fragment.mActivityObservers.get(band).notifyPostionChange(this.fragment.mEqualizerValues.get(fragment.curUseIndex));
        }
        if (band == 1) {
            fragment.mActivityObservers.get(1).notifyPostionChange(this.fragment.mEqualizerValues.get(fragment.curUseIndex));
        }
    }

    @Override
    public void onSeekBarRange(BEQVerticalSeekBar seekBar, float maxValue, float minValue) {
        // Both the preset list and the database manager must exist; the custom preset is saved
        // even when another preset is active.
        if ((fragment.mEqualizerValues != null) && (fragment.mEqualizerValueDBmanager != null)) {
            // Index 4 holds the user's custom preset
            this.fragment.mEqualizerValueDBmanager.update2(this.fragment.mEqualizerValues.get(4));
            // Only indices 0 to 7 are sent, so an out-of-range curUseIndex skips the device update
            // but not the save above.
            if ((fragment.curUseIndex >= 0) && (fragment.curUseIndex < 8))
                this.fragment.sendEQValue(fragment.mEqualizerValues.get(fragment.curUseIndex));
        }
    }

    @Override
    public boolean isOpenState() {
        // The panel counts as open only while the custom preset at index 4 is selected.
        return (fragment.curUseIndex) == 4;
    }

    @Override
    public void onSeekBarProgress(BEQVerticalSeekBar seekBar, float progress) {
        if (fragment.mEqualizerValues != null) {
            // Seek bar ids 1 to 10 map in order to setBand31 up to setBand16k; for example
            // mEqVerticalSeekBar_3 stores progress through setBand125. An unknown id changes
            // nothing.
            int id = seekBar.getId();
            if (id == R.id.mEqVerticalSeekBar_1) {
                // Edits always land in preset 4, whatever curUseIndex is.
                fragment.mEqualizerValues.get(4).setBand31(progress);
            } else if (id == R.id.mEqVerticalSeekBar_2) {
                fragment.mEqualizerValues.get(4).setBand62(progress);
            } else if (id == R.id.mEqVerticalSeekBar_3) {
                fragment.mEqualizerValues.get(4).setBand125(progress);
            } else if (id == R.id.mEqVerticalSeekBar_4) {
                fragment.mEqualizerValues.get(4).setBand250(progress);
            } else if (id == R.id.mEqVerticalSeekBar_5) {
                fragment.mEqualizerValues.get(4).setBand500(progress);
            } else if (id == R.id.mEqVerticalSeekBar_6) {
                fragment.mEqualizerValues.get(4).setBand1k(progress);
            } else if (id == R.id.mEqVerticalSeekBar_7) {
                fragment.mEqualizerValues.get(4).setBand2k(progress);
            } else if (id == R.id.mEqVerticalSeekBar_8) {
                fragment.mEqualizerValues.get(4).setBand4k(progress);
            } else if (id == R.id.mEqVerticalSeekBar_9) {
                fragment.mEqualizerValues.get(4).setBand8k(progress);
            } else if (id == R.id.mEqVerticalSeekBar_10) {
                fragment.mEqualizerValues.get(4).setBand16k(progress);
            }
        }
    }

    @Override
    public void onSeekBarBand(BEQVerticalSeekBar seekBar, int band, float bandValue, float seekBarProgress) {
        // Without a chart the band event is dropped.
        if (fragment.mEqBezierChart == null)
            return;
        int id = seekBar.getId();
        // The chart point index is the seek bar number minus one (_1 gives 0, _10 gives 9);
        // exceptions from updateBandPoint are printed and swallowed so a chart error does not
        // escape the touch callback.
        if (id == R.id.mEqVerticalSeekBar_1) {
            try {
                fragment.mEqBezierChart.updateBandPoint(0, band, bandValue, seekBarProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mEqVerticalSeekBar_2) {
            try {
                fragment.mEqBezierChart.updateBandPoint(1, band, bandValue, seekBarProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mEqVerticalSeekBar_3) {
            try {
                fragment.mEqBezierChart.updateBandPoint(2, band, bandValue, seekBarProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mEqVerticalSeekBar_4) {
            try {
                fragment.mEqBezierChart.updateBandPoint(3, band, bandValue, seekBarProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mEqVerticalSeekBar_5) {
            try {
                fragment.mEqBezierChart.updateBandPoint(4, band, bandValue, seekBarProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mEqVerticalSeekBar_6) {
            try {
                fragment.mEqBezierChart.updateBandPoint(5, band, bandValue, seekBarProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mEqVerticalSeekBar_7) {
            try {
                fragment.mEqBezierChart.updateBandPoint(6, band, bandValue, seekBarProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mEqVerticalSeekBar_8) {
            try {
                fragment.mEqBezierChart.updateBandPoint(7, band, bandValue, seekBarProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mEqVerticalSeekBar_9) {
            try {
                fragment.mEqBezierChart.updateBandPoint(8, band, bandValue, seekBarProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mEqVerticalSeekBar_10) {
            try {
                fragment.mEqBezierChart.updateBandPoint(9, band, bandValue, seekBarProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isCustomMode() {
        Log.i("EQFm", "noitfyChangeToCustom: ");
        // The old item must be deselected before curUseIndex is overwritten below, and both rows
        // are refreshed so the old and new highlights redraw.
        this.fragment.mSlideItems.get(fragment.curUseIndex).setSelected(false);
        fragment.mSlideItems.get(4).setSelected(true);
        fragment.mEqSlideAdapter.notifyItemChanged(fragment.curUseIndex);
        fragment.mEqSlideAdapter.notifyItemChanged(4);
        fragment.curUseIndex = 4;
        // Observers 0 and 1 must both exist in mActivityObservers, or these calls throw.
        fragment.mActivityObservers.get(0).notifyPostionChange(fragment.mEqualizerValues.get(4));
        fragment.mActivityObservers.get(1).notifyPostionChange(fragment.mEqualizerValues.get(4));
        fragment.mEqBezierChart.setmEqualizerValue(fragment.mEqualizerValues.get(4));
        if (fragment.curUseIndex == 4) {
            fragment.mActivityObservers.get(0).notifyIsCustome(true);
            fragment.mActivityObservers.get(1).notifyIsCustome(true);
        }else {
            fragment.mActivityObservers.get(0).notifyIsCustome(false);
            fragment.mActivityObservers.get(1).notifyIsCustome(false);
        }
        fragment.mDiscreteScrollView.scrollToPosition(4);
        // commit() writes the preference synchronously on the calling thread, storing 4 as the
        // chosen preset.
        fragment.mSharedPreferences.edit().putInt("com.telrizo.eqindex", 4).commit();
        if (fragment.isEQOpen) {
            // isPostionChange is raised only on the path where the preset is actually sent to the
            // device.
            fragment.isPostionChange = true;
            fragment.sendEQValue(fragment.mEqualizerValues.get(fragment.curUseIndex));
        }
        // Always returns false, whatever happened above.
        return false;
    }

    @Override
    public void onSeekBarTouched(BEQVerticalSeekBar seekBar) {
    }
}
