/*
 * Puts reported state volume text into the fragment's tv_statevol.
 * FragmentModelListener.onStateVolChanged posts it to the UI thread.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class StateVolTextRunnable implements Runnable {

    final FragmentModelListener listener;
    final String text;

    StateVolTextRunnable(FragmentModelListener fragmentModelListener, String str) {
        this.listener = fragmentModelListener;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.fragment.tv_statevol.setText(this.text);
    }
}
