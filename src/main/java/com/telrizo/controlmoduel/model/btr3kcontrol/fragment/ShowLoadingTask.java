/*
 * A Runnable that calls showLoading on the fragment field of the FragmentModelListener it holds.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class ShowLoadingTask implements Runnable {
    final FragmentModelListener fragment;

    ShowLoadingTask(FragmentModelListener fragment) {
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.fragment.showLoading();
    }
}
