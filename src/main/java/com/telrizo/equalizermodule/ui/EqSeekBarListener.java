/*
 * Handles seek bar events for the equalizer screen by writing into the activity's shared state.
 * Every band edit lands in slot 4 of mEqualizerValues, the custom preset, whichever preset is
 * shown. During a drag, onSeekBarUpdate redraws the chart band by band and onSeekBarValue changes
 * the in-memory value. onSeekBarRange then stores slot 4 through the database manager and applies
 * its gains to Eq. isEnabled moves the selection, observers, chart, scroll position and saved
 * index to slot 4, and onPresetSelected refreshes one observer with the current slot.
 */
package com.telrizo.equalizermodule.ui;

import com.telrizo.music.R;
import com.telrizo.equalizermodule.views.EqVerticalSeekBar;
import com.telrizo.music.eq.Eq;
import com.telrizo.music.util.LogUtil;
import app.equalizer.callback.EqSeekBarCallback;

class EqSeekBarListener implements EqSeekBarCallback {
    final EqualizerActivity activity;

    EqSeekBarListener(final EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekBarTouched(EqVerticalSeekBar seekBar) {
        // Touch-down only logs; nothing is stored until the range callback.
        LogUtil.i("EqualizerActivity", "onActionDown", "");
    }

    // Slot 4 holds the user's custom preset.
    @Override
    public boolean isCustom() {
        return activity.curUseIndex == 4;
    }

    @Override
    public void onSeekBarRange(EqVerticalSeekBar seekBar, float curY, float percent) {
        LogUtil.i("EqualizerActivity", "onActionUp", "curY = " + curY + " : progress = " + percent);
        // Both the value list and the database manager must exist. If either is null, the edit is
        // neither saved nor applied to Eq, although onSeekBarValue may already have changed slot 4
        // in memory.
        if ((activity.mEqualizerValues != null) && (activity.mEqualizerValueDBmanager != null)) {
            activity.mEqualizerValueDBmanager.update3(activity.mEqualizerValues.get(4));
            Eq.getInstance().setEqGain(activity.mEqualizerValues.get(4).toFloatArray());
        }
    }

    @Override
    public void onSeekBarValue(EqVerticalSeekBar seekBar, float value) {
        LogUtil.i("EqualizerActivity", "onProgressChange", " seekBar id = " + seekBar.getId() + " : progress = " + value);
        if (activity.mEqualizerValues == null) {
            return;
        }
        // Bars 1 to 10 map in order to the ten band setters of slot 4, so mEqVerticalSeekBar_3
        // calls setV125; any other id is ignored. Only memory changes here; saving and applying
        // gains are left to onSeekBarRange.
        switch (seekBar.getId()) {
            case R.id.mEqVerticalSeekBar_1:
                activity.mEqualizerValues.get(4).setV31(value);
                break;
            case R.id.mEqVerticalSeekBar_2:
                activity.mEqualizerValues.get(4).setV62(value);
                break;
            case R.id.mEqVerticalSeekBar_3:
                activity.mEqualizerValues.get(4).setV125(value);
                break;
            case R.id.mEqVerticalSeekBar_4:
                activity.mEqualizerValues.get(4).setV250(value);
                break;
            case R.id.mEqVerticalSeekBar_5:
                activity.mEqualizerValues.get(4).setV500(value);
                break;
            case R.id.mEqVerticalSeekBar_6:
                activity.mEqualizerValues.get(4).setV1k(value);
                break;
            case R.id.mEqVerticalSeekBar_7:
                activity.mEqualizerValues.get(4).setV2k(value);
                break;
            case R.id.mEqVerticalSeekBar_8:
                activity.mEqualizerValues.get(4).setV4k(value);
                break;
            case R.id.mEqVerticalSeekBar_9:
                activity.mEqualizerValues.get(4).setV8k(value);
                break;
            case R.id.mEqVerticalSeekBar_10:
                activity.mEqualizerValues.get(4).setV16k(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSeekBarUpdate(EqVerticalSeekBar seekBar, int plugStatus, float curY, float scale) {
        LogUtil.i("EqualizerActivity", "notifyEqBezierChart", " seekBar id = " + seekBar.getId() + " : plugMinusType = " + plugStatus + " : percent = " + curY);
        // With no chart, nothing is drawn, and this callback changes no stored value.
        if (activity.mEqBezierChart == null) {
            return;
        }
        // Bar n drives chart band n minus 1, so mEqVerticalSeekBar_1 updates band 0 and
        // mEqVerticalSeekBar_10 updates band 9. Each notifyBandChange call is wrapped so that an
        // exception is printed and swallowed rather than thrown out of the seek bar callback.
        switch (seekBar.getId()) {
            case R.id.mEqVerticalSeekBar_1:
                try {
                    activity.mEqBezierChart.notifyBandChange(0, plugStatus, curY, scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mEqVerticalSeekBar_2:
                try {
                    activity.mEqBezierChart.notifyBandChange(1, plugStatus, curY, scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mEqVerticalSeekBar_3:
                try {
                    activity.mEqBezierChart.notifyBandChange(2, plugStatus, curY, scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mEqVerticalSeekBar_4:
                try {
                    activity.mEqBezierChart.notifyBandChange(3, plugStatus, curY, scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mEqVerticalSeekBar_5:
                try {
                    activity.mEqBezierChart.notifyBandChange(4, plugStatus, curY, scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mEqVerticalSeekBar_6:
                try {
                    activity.mEqBezierChart.notifyBandChange(5, plugStatus, curY, scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mEqVerticalSeekBar_7:
                try {
                    activity.mEqBezierChart.notifyBandChange(6, plugStatus, curY, scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mEqVerticalSeekBar_8:
                try {
                    activity.mEqBezierChart.notifyBandChange(7, plugStatus, curY, scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mEqVerticalSeekBar_9:
                try {
                    activity.mEqBezierChart.notifyBandChange(8, plugStatus, curY, scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mEqVerticalSeekBar_10:
                try {
                    activity.mEqBezierChart.notifyBandChange(9, plugStatus, curY, scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    // Switches the selection over to the custom preset in slot 4.
    @Override
    public boolean isEnabled() {
        // The old selection is cleared and its adapter row refreshed while curUseIndex still
        // points at it; overwriting the index first would leave the old row marked selected. If
        // slot 4 is already current, the same item is cleared, then set, and refreshed twice.
        activity.mSlideItems.get(activity.curUseIndex).setSelected(false);
        activity.mSlideItems.get(4).setSelected(true);
        activity.mEqSlideAdapter.notifyItemChanged(activity.curUseIndex);
        activity.mEqSlideAdapter.notifyItemChanged(4);
        activity.curUseIndex = 4;

        // mActivityObservers needs at least two entries, or get(1) throws. Both observers and the
        // chart receive the slot 4 values.
        activity.mActivityObservers.get(0).notifyPostionChange(activity.mEqualizerValues.get(4));
        activity.mActivityObservers.get(1).notifyPostionChange(activity.mEqualizerValues.get(4));
        activity.mEqBezierChart.setmEqualizerValue(activity.mEqualizerValues.get(4));
        if (activity.curUseIndex == 4) {
            activity.mActivityObservers.get(0).notifyIsCustome(true);
            activity.mActivityObservers.get(1).notifyIsCustome(true);
        } else {
            activity.mActivityObservers.get(0).notifyIsCustome(false);
            activity.mActivityObservers.get(1).notifyIsCustome(false);
        }
        activity.mDiscreteScrollView.scrollToPosition(4);
        // commit writes the index synchronously and its result is ignored; the method returns
        // false in every case.
        activity.mSharedPreferences.edit().putInt("com.telrizo.eqindex", 4).commit();
        return false;
    }

    @Override
    public void onPresetSelected(int preset) {
        // Preset 0 refreshes the first observer and preset 1 the second, each with the values of
        // the current slot; any other number does nothing.
        if (preset == 0) {
            activity.mActivityObservers.get(0).notifyPostionChange(activity.mEqualizerValues.get(activity.curUseIndex));
        }
        if (preset == 1) {
            activity.mActivityObservers.get(1).notifyPostionChange(activity.mEqualizerValues.get(activity.curUseIndex));
        }
    }
}
