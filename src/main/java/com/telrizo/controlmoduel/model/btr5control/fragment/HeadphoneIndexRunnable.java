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
        // index outside rg_headphone_select's children is ignored; the child there must be
        // a RadioButton.
        RadioButton button = (RadioButton)this.listener.fragment.rg_headphone_select.getChildAt(this.index);
        if (button != null) {
            button.setChecked(true);
        }
    }
}
