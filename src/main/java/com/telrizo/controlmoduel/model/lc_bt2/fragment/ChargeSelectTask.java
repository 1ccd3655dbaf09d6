/*
 * Runnable posted to the UI thread that checks the charge-select radio button at the index the
 * device reported.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import android.widget.RadioButton;

class ChargeSelectTask implements Runnable {
    final Lc_bt2CallbackImpl owner;

    final int index;
    ChargeSelectTask(Lc_bt2CallbackImpl owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        RadioButton rb = (RadioButton) this.owner.fragment.rg_charge_select.getChildAt(this.index);
        // getChildAt returns null for an index outside the group's children, so such an index
        // changes nothing; a child that is not a RadioButton would fail the cast on the previous
        // line.
        if (rb != null) rb.setChecked(true);
    }
}
