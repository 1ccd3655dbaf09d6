/*
 * Adapts seek-bar events from EqFm1's bars to that fragment's observer. Each callback forwards to
 * mFragmentObserser only when it is set, and otherwise drops the event. Reset switches the
 * observer to custom mode, while apply never reaches the observer and only shows the eq_no_open
 * toast.
 */
package com.telrizo.controlmoduel.model.btr3.eq.ui;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.model.btr3.b.callback.EqSeekBarListener;
import com.telrizo.controlmoduel.model.btr3.eq.view.BEQVerticalSeekBar;
import com.telrizo.controlmoduel.storage.ToastHelper;

class EqFm1ObserverForwarder implements EqSeekBarListener {
    final EqFm1 fragment;

    EqFm1ObserverForwarder(EqFm1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeekBarRangeChanged(BEQVerticalSeekBar seekBar, float maxValue, float minValue) {
        // mFragmentObserser is read again at every event, so an observer attached or cleared later
        // takes effect from the next event.
        if (this.fragment.mFragmentObserser != null)
            this.fragment.mFragmentObserser.onSeekBarRange(seekBar, maxValue, minValue);
    }

    @Override
    public void onSeekBarValueChanged(BEQVerticalSeekBar seekBar, float progress) {
        if (this.fragment.mFragmentObserser != null)
            this.fragment.mFragmentObserser.onSeekBarProgress(seekBar, progress);
    }

    @Override
    public void onSeekBarBandChanged(BEQVerticalSeekBar seekBar, int band, float bandValue, float value) {
        if (this.fragment.mFragmentObserser != null)
            this.fragment.mFragmentObserser.onSeekBarBand(seekBar, band, bandValue, value);
    }

    @Override
    public void onSeekBarTouched(BEQVerticalSeekBar seekBar) {
        if (this.fragment.mFragmentObserser != null)
            this.fragment.mFragmentObserser.onSeekBarTouched(seekBar);
    }

    @Override
    public void onReset() {
        // The boolean returned by isCustomMode is ignored; only its side effects matter here.
        if (this.fragment.mFragmentObserser != null) this.fragment.mFragmentObserser.isCustomMode();
    }

    @Override
    public void onApply() {
        // ToastHelper is used as a singleton, so this needs no reference to the fragment.
        ToastHelper.getInstance().showToast(R.string.eq_no_open);
    }
}
