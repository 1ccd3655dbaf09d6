/*
 * Runnable that sends command 12 with an empty payload through StateFragment; posted 500 ms after
 * the first status query.
 */
package com.telrizo.controlmoduel.model.btr3.fragment;

class DelayedCommand12Runnable implements Runnable {
    final StateFragment stateFragment;

    DelayedCommand12Runnable(StateFragment stateFragment) {
        this.stateFragment = stateFragment;
    }

    @Override
    public void run() {
        stateFragment.sendCommand(12, new byte[0]);
    }
}
