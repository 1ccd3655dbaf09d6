/*
 * Receives display updates from the audio model and moves each one to the UI thread. Every method
 * wraps its value in a small Runnable, and that Runnable calls the matching fragment setter,
 * slider or loading method when it runs. Each method first checks getActivity(). While the
 * fragment is detached, the update is dropped rather than queued. Strings and progress values pass
 * through unchanged.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import com.telrizo.controlmoduel.mvp.lcbt2.listener.Lc_bt2AudioListener;

class AudioViewListener implements Lc_bt2AudioListener {
    /**
     * This is the fragment every posted Runnable reaches through its owner field.
     */
    final Lc_bt2AudioFragment audioFragment;

    AudioViewListener(Lc_bt2AudioFragment fragment) {
        audioFragment = fragment;
    }

    @Override
    public void updateHpPowerText(String text) {
        // A null activity means there is no UI thread to post to, so this text update is lost
        // rather than retried later.
        if (audioFragment.getActivity() != null) {
            audioFragment.getActivity().runOnUiThread(new HpPowerTextUpdater(this, text));
        }
    }

    @Override
    public void updateHpRangeText(String text) {
        if (audioFragment.getActivity() != null) {
            audioFragment.getActivity().runOnUiThread(new HpRangeTextUpdater(this, text));
        }
    }

    @Override
    public void updateHpPressureText(String text) {
        if (audioFragment.getActivity() != null) {
            audioFragment.getActivity().runOnUiThread(new HpPressureTextUpdater(this, text));
        }
    }

    @Override
    public void updateCallVolText(String text) {
        if (audioFragment.getActivity() != null) {
            audioFragment.getActivity().runOnUiThread(new CallVolTextUpdater(this, text));
        }
    }

    @Override
    public void updateToneVolText(String text) {
        if (audioFragment.getActivity() != null) {
            audioFragment.getActivity().runOnUiThread(new ToneTextUpdater(this, text));
        }
    }

    @Override
    public void updateVolText(String text) {
        if (audioFragment.getActivity() != null) {
            audioFragment.getActivity().runOnUiThread(new VolTextUpdater(this, text));
        }
    }

    /**
     * Progress values reach the slider's setProgressValue as given, with no scaling.
     */
    @Override
    public void updateCallVolProgress(float value) {
        if (audioFragment.getActivity() != null) {
            audioFragment.getActivity().runOnUiThread(new CallVolSliderUpdater(this, value));
        }
    }

    @Override
    public void updateVolProgress(float value) {
        if (audioFragment.getActivity() != null) {
            audioFragment.getActivity().runOnUiThread(new VolSliderUpdater(this, value));
        }
    }

    @Override
    public void updateToneVolProgress(float value) {
        if (audioFragment.getActivity() != null) {
            audioFragment.getActivity().runOnUiThread(new ToneSliderUpdater(this, value));
        }
    }

    /**
     * The loading indicator follows the same guard-then-post pattern, so show and close run in
     * posting order on the UI thread.
     */
    @Override
    public void showLoading() {
        if (audioFragment.getActivity() != null) {
            audioFragment.getActivity().runOnUiThread(new LoadingShower(this));
        }
    }

    @Override
    public void closeLoading() {
        if (audioFragment.getActivity() != null) {
            audioFragment.getActivity().runOnUiThread(new LoadingHider(this));
        }
    }
}
