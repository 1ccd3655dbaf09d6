/*
 * Checks the radio button at the reported index in rg_charge_select.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import android.widget.RadioButton;

class ChargeSelectRunnable implements Runnable {

    final FragmentModelListener listener;
    final int index;

    ChargeSelectRunnable(FragmentModelListener fragmentModelListener, int i) {
        this.listener = fragmentModelListener;
        this.index = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        // getChildAt returns null for an index out of range, so such reports are ignored. The
        // button is checked without a press, so RadioCheckListener sends nothing back.
        RadioButton radioButton = (RadioButton) this.listener.fragment.rg_charge_select.getChildAt(this.index);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }
}
