/*
 * Runnable that sends command 17 with an empty payload through StateFragment; posted 300 ms after
 * the first status query.
 */
package com.telrizo.controlmoduel.model.btr3.fragment;

class DelayedCommand17Runnable implements Runnable {
    final StateFragment stateFragment;

    DelayedCommand17Runnable(StateFragment stateFragment) {
        this.stateFragment = stateFragment;
    }

    @Override
    public void run() {
        stateFragment.sendCommand(17, new byte[0]);
    }
}
