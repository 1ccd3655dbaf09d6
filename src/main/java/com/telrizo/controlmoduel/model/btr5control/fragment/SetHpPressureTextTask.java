/*
 * Runnable posted by AudioFragmentUiCallback.setHpPressureValueText that hands the stored string
 * to the audio fragment's setHpPressureValueText on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class SetHpPressureTextTask implements Runnable {
    final AudioFragmentUiCallback callback;

    final String text;

    SetHpPressureTextTask(AudioFragmentUiCallback audioFragmentUiCallback, String str) {
        this.callback = audioFragmentUiCallback;
        this.text = str;
    }

    @Override
    public void run() {
        this.callback.fragment.setHpPressureValueText(this.text);
    }
}
