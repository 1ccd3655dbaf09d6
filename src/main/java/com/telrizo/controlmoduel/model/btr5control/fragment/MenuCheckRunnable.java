package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.widget.RadioButton;

/**
 * When run, checks the radio button at the captured index in the fragment's menu radio group.
 */
class MenuCheckRunnable implements Runnable {
    final StateListener owner;
    final int index;

    MenuCheckRunnable(StateListener stateListener, int i) {
        this.owner = stateListener;
        this.index = i;
    }

    public void run() {
        RadioButton radioButton = (RadioButton) this.owner.fragment.rg_menu_option.getChildAt(this.index);
        // getChildAt returns null for an index outside the group, and that case is ignored.
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }
}
