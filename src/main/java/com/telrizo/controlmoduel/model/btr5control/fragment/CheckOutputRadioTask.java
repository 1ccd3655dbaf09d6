/*
 * Runnable that checks the radio button at child position index inside the state fragment's
 * rg_output_proity group.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.widget.RadioButton;

class CheckOutputRadioTask implements Runnable {
    final StateListener listener;

    final int index;

    CheckOutputRadioTask(StateListener stateListener, int i) {
        this.listener = stateListener;
        this.index = i;
    }

    @Override
    public void run() {
        RadioButton radioButton = (RadioButton) this.listener.fragment.rg_output_proity.getChildAt(this.index);
        // getChildAt returns null for an index outside the group's children, so a bad index leaves
        // the selection unchanged instead of throwing.
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }
}
