/*
 * Runnable whose run body is empty; it keeps a fragment reference that it never reads.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class EmptyRunnable implements Runnable {
    final Lc_bt2AudioFragment audioFragment;

    EmptyRunnable(Lc_bt2AudioFragment fragment) {
        audioFragment = fragment;
    }

    @Override
    public void run() {
    }
}
