/*
 * Receives Btr5AudioListener callbacks on whatever thread they arrive on and moves each one onto
 * the UI thread of the fragment's activity by posting a small Runnable that carries the argument.
 * Each method first checks that getActivity() is non-null; when the fragment is detached, the
 * update is dropped with no queueing or retry. The posted tasks hold this callback and reach the
 * audio fragment through its fragment field, so every text, progress and enable-state change ends
 * up on Btr5AudioFragment. Ordering between updates follows the order in which they are posted to
 * the UI thread.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import com.telrizo.controlmoduel.device.btr5.listener.Btr5AudioListener;

class AudioFragmentUiCallback implements Btr5AudioListener {
    /**
     * The fragment that every posted task updates; tasks read it back through this field instead
     * of holding their own reference.
     */
    final Btr5AudioFragment fragment;

    AudioFragmentUiCallback(Btr5AudioFragment btr5AudioFragment) {
        this.fragment = btr5AudioFragment;
    }

    @Override
    public void showLoading() {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ShowLoadingTask(this));
        }
    }

    @Override
    public void closeLoading() {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new CloseLoadingTask(this));
        }
    }

    @Override
    public void setBtr5VolText(String str) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new SetBtr5VolTextTask(this, str));
        }
    }

    @Override
    public void setToneVolText(String str) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new SetToneVolTextTask(this, str));
        }
    }

    @Override
    public void setCallVolText(String str) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new SetCallVolTextTask(this, str));
        }
    }

    /**
     * The posted task sets both the balance label, through btr5Model.getBalanceText, and the
     * balance seek bar from the same integer.
     */
    @Override
    public void setBalanceValue(int i) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new SetBalanceProgressTask(this, i));
        }
    }

    @Override
    public void setDistortionSText(String str) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new HpRangeRunnable(this, str));
        }
    }

    @Override
    public void setHpPowerValueText(String str) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new SetHpPowerTextTask(this, str));
        }
    }

    @Override
    public void setDistortion2Progress(int i) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Distortion2Runnable(this, i));
        }
    }

    @Override
    public void setResampleIndex(int i) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ResampleRunnable(this, i));
        }
    }

    /**
     * The three float progress setters forward their value unchanged to the matching slider's
     * setProgressValue through their task; no scaling or range check happens on this path.
     */
    @Override
    public void setCallVolProgress(float f) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new SetCallVolProgressTask(this, f));
        }
    }

    @Override
    public void setBtr5VolProgress(float f) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new SetBtr5VolProgressTask(this, f));
        }
    }

    @Override
    public void setToneVolProgress(float f) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new SetToneVolProgressTask(this, f));
        }
    }

    @Override
    public void setHpPressureValueText(String str) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new SetHpPressureTextTask(this, str));
        }
    }

    @Override
    public void setDistortion3Progress(int i) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Distortion3Runnable(this, i));
        }
    }

    /**
     * A single flag drives the scroll state of the distortion controls through the posted
     * DistortionRunnable.
     */
    @Override
    public void setDistortionScrollEnabled(boolean enabled) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new DistortionRunnable(this, enabled));
        }
    }
}
