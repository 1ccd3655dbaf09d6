/*
 * A Runnable that calls closeLoading on the fragment field of the FragmentModelListener it holds.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class CloseLoadingTask implements Runnable {
    final FragmentModelListener fragment;

    CloseLoadingTask(FragmentModelListener fragment) {
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.fragment.closeLoading();
    }
}
