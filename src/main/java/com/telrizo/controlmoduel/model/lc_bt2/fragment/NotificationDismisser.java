/*
 * Runnable that cancels the base fragment's notification dialog; that field must be non-null when
 * it runs.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class NotificationDismisser implements Runnable {
    final Lc_bt2BaseFragment fragment;

    NotificationDismisser(Lc_bt2BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.notificationDialog.cancel();
    }
}
