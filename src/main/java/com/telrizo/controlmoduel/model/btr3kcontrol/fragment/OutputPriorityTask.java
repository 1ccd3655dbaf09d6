/*
 * Checks the radio button at a given index of rg_output_proity on the UI thread.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import android.widget.RadioButton;

class OutputPriorityTask implements Runnable {
    final FragmentModelListener listener;
    final int index;

    OutputPriorityTask(FragmentModelListener modelListener, int i) {
        this.listener = modelListener;
        this.index = i;
    }

    @Override
    public void run() {
        RadioButton radioButton = (RadioButton) this.listener.fragment.rg_output_proity.getChildAt(this.index);
        // getChildAt returns null for an index outside the group, so an index such as -1 or one
        // past the last button changes nothing.
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }
}
