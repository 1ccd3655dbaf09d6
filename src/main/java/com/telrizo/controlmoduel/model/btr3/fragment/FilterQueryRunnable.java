/*
 * Runnable that calls FilterFragment.queryCommand, so that query can be posted to a handler with a
 * delay.
 */
package com.telrizo.controlmoduel.model.btr3.fragment;

class FilterQueryRunnable implements Runnable {
    final FilterFragment filterFragment;

    FilterQueryRunnable(FilterFragment filterFragment) {
        this.filterFragment = filterFragment;
    }


    @Override
    public void run() {
        filterFragment.queryCommand();
    }
}
