/*
 * Runnable that, when run, cancels the notificationDialog held by a Btr5BaseFragment; that field
 * must already be non-null.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class CancelNotificationTask implements Runnable {
    final Btr5BaseFragment fragment;

    CancelNotificationTask(Btr5BaseFragment btr5BaseFragment) {
        this.fragment = btr5BaseFragment;
    }

    @Override
    public void run() {
        this.fragment.notificationDialog.cancel();
    }
}
