/*
 * Forwards a checkbox change as the codec name at its row position plus the new state, but only
 * when a listener is set and the dialog is not seeding initial states.
 */
package com.telrizo.controlmoduel.model.btr3.dialog;

import android.widget.CompoundButton;

class DecodeTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DecodeSelectDialog.DecodeAdapter adapter;
    final int position;

    DecodeTypeCheckListener(DecodeSelectDialog.DecodeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (adapter.owner.listener != null && !adapter.owner.loadingStates) {
            adapter.owner.listener.onDecodeTypeStateChanged(adapter.items[position], isChecked);
        }
    }
}
