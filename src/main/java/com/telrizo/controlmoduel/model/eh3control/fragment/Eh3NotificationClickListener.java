/*
 * Opens the state fragment's notification dialog with the power-off explanation text when the
 * power-off notification button is tapped.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

import android.view.View;

import com.telrizo.controlmoduel.R;

class Eh3NotificationClickListener implements View.OnClickListener {
    final Eh3StateFragment fragment;

    Eh3NotificationClickListener(Eh3StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showNotificationDialog(fragment.getString(R.string.eh3_power_off_notification));
    }
}
