/*
 * Runnable posted by AudioFragmentUiCallback.setHpPowerValueText that hands the stored string to
 * the audio fragment's setHpPowerValueText on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class SetHpPowerTextTask implements Runnable {
    final AudioFragmentUiCallback callback;

    final String text;

    SetHpPowerTextTask(AudioFragmentUiCallback audioFragmentUiCallback, String str) {
        this.callback = audioFragmentUiCallback;
        this.text = str;
    }

    @Override
    public void run() {
        this.callback.fragment.setHpPowerValueText(this.text);
    }
}
