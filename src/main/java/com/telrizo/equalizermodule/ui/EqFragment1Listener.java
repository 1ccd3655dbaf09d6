/*
 * Forwards seek bar events from an EqualizerFragment1 to the fragment's mFragmentObserser. The
 * field is read again on every event, so an observer set or cleared later is picked up, and each
 * forward is skipped while it is null. onRelease is the one event that is not forwarded: it shows
 * the eq_no_open toast instead.
 */
package com.telrizo.equalizermodule.ui;

import com.telrizo.music.R;
import com.telrizo.equalizermodule.views.EqVerticalSeekBar;
import com.telrizo.controlmoduel.storage.ToastHelper;
import app.equalizer.seekbar.EqSeekBarListener;

class EqFragment1Listener implements EqSeekBarListener {
    final EqualizerFragment1 fragment;

    EqFragment1Listener(EqualizerFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressStart(EqVerticalSeekBar seekBar) {
        if (fragment.mFragmentObserser != null) {
            fragment.mFragmentObserser.onSeekBarTouched(seekBar);
        }
    }

    @Override
    public void onRelease() {
        // Shown on every release, whether or not an observer is set.
        ToastHelper.getInstance().showToast(R.string.eq_no_open);
    }

    @Override
    public void onProgressMoved(EqVerticalSeekBar seekBar, float curY, float percent) {
        if (fragment.mFragmentObserser != null) {
            fragment.mFragmentObserser.onSeekBarRange(seekBar, curY, percent);
        }
    }

    @Override
    public void onProgressChanged(EqVerticalSeekBar seekBar, float progress) {
        if (fragment.mFragmentObserser != null) {
            fragment.mFragmentObserser.onSeekBarValue(seekBar, progress);
        }
    }

    @Override
    public void onProgressUpdate(EqVerticalSeekBar seekBar, int plugStatus, float curY, float scale) {
        if (fragment.mFragmentObserser != null) {
            fragment.mFragmentObserser.onSeekBarUpdate(seekBar, plugStatus, curY, scale);
        }
    }

    @Override
    public void onReset() {
        if (fragment.mFragmentObserser != null) {
            // The boolean returned by isEnabled is discarded; the call is made only for its side
            // effects.
            fragment.mFragmentObserser.isEnabled();
        }
    }
}
