/*
 * Shows a reported power-off value as a label and a slider position: 0 reads OFF and 15 reads
 * 15min, while the model turns the minutes into the slider's progress.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

class Eh3PowerOffRunnable implements Runnable {
    final Eh3StateFragmentListener callback;
    final int value;
    Eh3PowerOffRunnable(Eh3StateFragmentListener eh3Callback, int value) {
        this.callback = eh3Callback;
        this.value = value;
    }

    @Override
    public void run() {
        this.callback.fragment.setPowerOffText(this.value == 0 ? "OFF" : this.value + "min");
        this.callback.fragment.q5sPowerOffSlider.setProgressValue(this.callback.fragment.eh3Model.getPowerOffProgress(this.value));
    }
}
