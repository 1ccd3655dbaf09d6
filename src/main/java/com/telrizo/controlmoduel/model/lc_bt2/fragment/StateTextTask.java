/*
 * Runnable posted to the UI thread that writes a reported volume string into the state fragment's
 * volume text view.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class StateTextTask implements Runnable {
    final Lc_bt2CallbackImpl owner;

    final String text;
    StateTextTask(Lc_bt2CallbackImpl owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        this.owner.fragment.tv_statevol.setText(this.text);
    }
}
