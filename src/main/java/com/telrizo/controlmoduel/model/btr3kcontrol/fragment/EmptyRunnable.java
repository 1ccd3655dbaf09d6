/*
 * A Runnable tied to a Btr3kAudioFragment whose run body is empty, so posting it does no work.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class EmptyRunnable implements Runnable {
    final Btr3kAudioFragment fragment;

    EmptyRunnable(Btr3kAudioFragment btr3kAudioFragment) {
        this.fragment = btr3kAudioFragment;
    }

    @Override
    public void run() {
    }
}
