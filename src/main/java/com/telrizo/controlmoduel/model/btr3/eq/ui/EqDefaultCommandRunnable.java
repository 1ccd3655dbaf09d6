/*
 * Runnable that sends one fixed message code through the EQ fragment's controller, which must be
 * non-null when run.
 */
package com.telrizo.controlmoduel.model.btr3.eq.ui;

class EqDefaultCommandRunnable implements Runnable {
    final EQFm fragment;

    EqDefaultCommandRunnable(EQFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mController.sendMessage(327681, 28672);
    }
}
