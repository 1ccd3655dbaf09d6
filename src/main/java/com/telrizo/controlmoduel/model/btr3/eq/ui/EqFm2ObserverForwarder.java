/*
 * Adapts seek-bar events from EqFm2's bars to that fragment's observer, passing each one on only
 * when mFragmentObserser is set. Reset asks the observer to switch to custom mode, and apply shows
 * the eq_no_open toast instead of forwarding anything.
 */
package com.telrizo.controlmoduel.model.btr3.eq.ui;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.model.btr3.b.callback.EqSeekBarListener;
import com.telrizo.controlmoduel.model.btr3.eq.view.BEQVerticalSeekBar;
import com.telrizo.controlmoduel.storage.ToastHelper;

class EqFm2ObserverForwarder implements EqSeekBarListener {
    final EqFm2 fragment;

    EqFm2ObserverForwarder(EqFm2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeekBarRangeChanged(BEQVerticalSeekBar seekBar, float maxValue, float minValue) {
        // mFragmentObserser is read at each event rather than cached, so attaching it later still
        // works.
        if (this.fragment.mFragmentObserser != null)
            this.fragment.mFragmentObserser.onSeekBarRange(seekBar, maxValue, minValue);
    }

    @Override
    public void onSeekBarValueChanged(BEQVerticalSeekBar seekBar, float progress) {
        if (this.fragment.mFragmentObserser != null)
            this.fragment.mFragmentObserser.onSeekBarProgress(seekBar, progress);
    }

    @Override
    public void onSeekBarBandChanged(BEQVerticalSeekBar seekBar, int band, float bandValue, float progress) {
        // The value named progress here arrives as the fourth listener argument and is passed
        // through unchanged.
        if (this.fragment.mFragmentObserser != null)
            this.fragment.mFragmentObserser.onSeekBarBand(seekBar, band, bandValue, progress);
    }

    @Override
    public void onSeekBarTouched(BEQVerticalSeekBar seekBar) {
        if (this.fragment.mFragmentObserser != null)
            this.fragment.mFragmentObserser.onSeekBarTouched(seekBar);
    }

    @Override
    public void onReset() {
        // Only the side effects of isCustomMode are wanted; its return value is discarded.
        if (this.fragment.mFragmentObserser != null) this.fragment.mFragmentObserser.isCustomMode();
    }

    @Override
    public void onApply() {
        ToastHelper.getInstance().showToast(R.string.eq_no_open);
    }
}
