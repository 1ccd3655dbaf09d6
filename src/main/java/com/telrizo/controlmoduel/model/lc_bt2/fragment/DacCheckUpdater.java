/*
 * Runnable that shows a boolean DAC state by checking one of two radio buttons held by the
 * fragment behind a Lc_bt2CallbackImpl.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class DacCheckUpdater implements Runnable {
    final Lc_bt2CallbackImpl listener;
    final boolean checked;

    DacCheckUpdater(Lc_bt2CallbackImpl listener, boolean checked) {
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public void run() {
        // True checks rb_DAC and false checks rb_DAC_2; neither button is unchecked directly here.
        if (checked) {
            listener.fragment.rb_DAC.setChecked(true);
        } else {
            listener.fragment.rb_DAC_2.setChecked(true);
        }
    }
}
