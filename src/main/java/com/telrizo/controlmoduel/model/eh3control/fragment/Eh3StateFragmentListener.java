/*
 * Bridges the state model's callbacks to Eh3StateFragment. Each of the nine callback methods packs
 * its arguments, together with this listener, into a Runnable class of its own, so none of them
 * touches a view directly. The fragment reference is the only state shared with those runnables.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

import android.util.ArrayMap;

import com.telrizo.controlmoduel.mvp.eh3.listener.Eh3StateListener;

/**
 * Receives device callbacks for the state fragment. They may arrive off the UI thread, so each one
 * posts a Runnable with runOnUiThread; updates arriving while the fragment is detached are dropped.
 */
class Eh3StateFragmentListener implements Eh3StateListener {
    /**
     * Final and package-visible: it is set once in the constructor and can be read by the
     * runnables in this package that receive this listener.
     */
    final Eh3StateFragment fragment;

    Eh3StateFragmentListener(Eh3StateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both values arrive ready to show; the model has already derived the icon index as percent /
     * 20, clamped to 0..5, so 57% gives index 2.
     */
    @Override
    public void setBattery(int percent, int imageIndex) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Eh3BatteryRunnable(this, percent, imageIndex));
        }
    }

    /**
     * The runnable gets the same map object the model keeps, and the model goes on editing that
     * object through setDecodeTypeState until the choice is confirmed or cancelled.
     */
    @Override
    public void showBtSelectDialog(ArrayMap<String, String> map) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Eh3BtSelectDialogRunnable(this, map));
        }
    }

    @Override
    public void setChargeControl(boolean checked) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Eh3ChargeControlRunnable(this, checked));
        }
    }

    @Override
    public void setDecodeText(String text) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Eh3DecodeTextRunnable(this, text));
        }
    }

    @Override
    public void setFormatLed(boolean checked) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Eh3FormatLedRunnable(this, checked));
        }
    }

    @Override
    public void setFormatLedSelect(int index) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Eh3FormatLedSelectRunnable(this, index));
        }
    }

    @Override
    public void setPowerLed(boolean checked) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Eh3PowerLedRunnable(this, checked));
        }
    }

    @Override
    public void setPowerLedSelect(int index) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Eh3PowerLedSelectRunnable(this, index));
        }
    }

    /**
     * The minutes are the raw 0x411 reply value, where 0 means the timer is off.
     */
    @Override
    public void setPowerOff(int minutes) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Eh3PowerOffRunnable(this, minutes));
        }
    }
}
