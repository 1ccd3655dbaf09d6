/*
 * Puts the reported decode text into tv_decode; FragmentModelListener.onDecodeChanged posts it to
 * the UI thread.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class DecodeTextRunnable implements Runnable {

    final FragmentModelListener listener;
    final String text;

    DecodeTextRunnable(FragmentModelListener fragmentModelListener, String str) {
        this.listener = fragmentModelListener;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.fragment.tv_decode.setText(this.text);
    }
}
