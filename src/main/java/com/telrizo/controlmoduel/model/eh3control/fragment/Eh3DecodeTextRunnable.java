/*
 * Puts the given decoder text into the state fragment's decode label; it touches a view, so it
 * must run on the UI thread.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

class Eh3DecodeTextRunnable implements Runnable {
    final Eh3StateFragmentListener owner;
    final String text;

    Eh3DecodeTextRunnable(Eh3StateFragmentListener stateFragment, String text) {
        this.owner = stateFragment;
        this.text = text;
    }

    @Override
    public void run() {
        this.owner.fragment.tv_decode.setText(this.text);
    }
}
