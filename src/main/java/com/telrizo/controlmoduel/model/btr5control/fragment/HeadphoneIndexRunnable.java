package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.widget.RadioButton;

class HeadphoneIndexRunnable implements Runnable {
    final StateListener listener;
    final int index;

    HeadphoneIndexRunnable(StateListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void run() {
        // index must be a valid child position in rg_headphone_select, and the child there must be
        // a RadioButton.
        RadioButton button = (RadioButton)this.listener.fragment.rg_headphone_select.getChildAt(this.index);
        button.setChecked(true);
    }
}
