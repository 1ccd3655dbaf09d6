/*
 * Shows the DAC choice on the state screen, on the UI thread: true checks rb_DAC and false checks
 * rb_DAC_2. Only one button is checked here; neither is explicitly unchecked.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class DacSelectTask implements Runnable {
    final FragmentModelListener listener;
    final boolean firstDac;

    DacSelectTask(FragmentModelListener modelListener, boolean isFirstDac) {
        this.listener = modelListener;
        this.firstDac = isFirstDac;
    }

    @Override
    public void run() {
        if (this.firstDac) {
            this.listener.fragment.rb_DAC.setChecked(true);
        } else {
            this.listener.fragment.rb_DAC_2.setChecked(true);
        }
    }
}
