/*
 * Cancels the base fragment's notificationDialog when run, so notificationDialog must be non-null
 * by the time this task executes.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class DismissNotificationTask implements Runnable {
    final Btr3kBaseFragment fragment;

    DismissNotificationTask(Btr3kBaseFragment btr3kBaseFragment) {
        this.fragment = btr3kBaseFragment;
    }

    @Override
    public void run() {
        this.fragment.notificationDialog.cancel();
    }
}
