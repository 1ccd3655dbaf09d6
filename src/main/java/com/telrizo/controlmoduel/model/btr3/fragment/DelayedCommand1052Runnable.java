/*
 * Runnable that sends command 1052 with an empty payload through StateFragment; posted 700 ms
 * after a version of 1.2 or above.
 */
package com.telrizo.controlmoduel.model.btr3.fragment;

class DelayedCommand1052Runnable implements Runnable {
    final StateFragment stateFragment;

    DelayedCommand1052Runnable(StateFragment stateFragment) {
        this.stateFragment = stateFragment;
    }

    @Override
    public void run() {
        stateFragment.sendCommand(1052, new byte[0]);
    }
}
