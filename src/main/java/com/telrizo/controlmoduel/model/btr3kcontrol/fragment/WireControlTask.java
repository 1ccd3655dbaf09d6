/*
 * Sets the wire control checkbox to the reported state on the UI thread and sets its label to the
 * state_open string when true or the state_close string when false.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import com.telrizo.controlmoduel.R;

class WireControlTask implements Runnable {
    final FragmentModelListener listener;
    final boolean checked;

    WireControlTask(FragmentModelListener modelListener, boolean isChecked) {
        this.listener = modelListener;
        this.checked = isChecked;
    }

    @Override
    public void run() {
        this.listener.fragment.cb_wire_control.setChecked(this.checked);
        this.listener.fragment.setWireValueText(this.listener.fragment.getString(this.checked ? R.string.state_open : R.string.state_close));
    }
}
