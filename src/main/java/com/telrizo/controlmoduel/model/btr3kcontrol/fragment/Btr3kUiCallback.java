/*
 * Passes model-side Btr3kView notifications to the Btr3kAudioFragment's widgets. Each method wraps
 * its argument in a small Runnable that holds this callback and posts it with runOnUiThread, so
 * the views are changed on the main thread whatever thread the model calls from. The posted
 * Runnable later reaches the widgets and the model through the fragment field. When the fragment
 * has no activity, the update is dropped rather than posted.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import com.telrizo.controlmoduel.device.protocol.view.Btr3kView;

class Btr3kUiCallback implements Btr3kView {
    /**
     * Every posted task reads widgets and the model through this field; it is set once in the
     * constructor.
     */
    final Btr3kAudioFragment fragment;

    Btr3kUiCallback(Btr3kAudioFragment audioFragment) {
        this.fragment = audioFragment;
    }

    @Override
    public void onSendStart() {
        // getActivity() returns null while the fragment is detached, and calling runOnUiThread on
        // it would throw; the same guard is repeated in every method below.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ShowLoadingRunnable(this));
        }
    }

    @Override
    public void onSendEnd() {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new CloseLoadingRunnable(this));
        }
    }

    @Override
    public void setVolumeText(String volume) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new BtrVolTextTask(this, volume));
        }
    }

    @Override
    public void setTrebleText(String volume) {
        if (this.fragment.getActivity() != null) {
            // The treble readout goes through ToneVolTextTask to setToneVolText, the label shared
            // with the tone slider.
            this.fragment.getActivity().runOnUiThread(new ToneVolTextTask(this, volume));
        }
    }

    @Override
    public void setBassText(String volume) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new CallVolTextRunnable(this, volume));
        }
    }

    @Override
    public void setBalance(int value) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new BalanceUpdateTask(this, value));
        }
    }

    @Override
    public void setVoltageText(String str) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new HpRangeTextRunnable(this, str));
        }
    }

    @Override
    public void setPowerText(String str) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new HpPowerTextTask(this, str));
        }
    }

    @Override
    public void setBass(float value) {
        if (this.fragment.getActivity() != null) {
            // Float levels go to the matching slider through setProgressValue; a label's text and
            // its slider position arrive as separate calls and are posted as separate tasks.
            this.fragment.getActivity().runOnUiThread(new CallVolProgressRunnable(this, value));
        }
    }

    @Override
    public void setVolume(float value) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new BtrVolProgressTask(this, value));
        }
    }

    @Override
    public void setTreble(float value) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ToneVolProgressTask(this, value));
        }
    }

    @Override
    public void setDbText(String str) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new HpPressureTextTask(this, str));
        }
    }
}
