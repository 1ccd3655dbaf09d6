/*
 * Applies a vehicle-control state reported by the model, on the UI thread: it sets the checkbox
 * and the open or closed label.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import com.telrizo.controlmoduel.R;

class VehicleCheckRunnable implements Runnable {
    final StateListener listener;
    final boolean checked;

    VehicleCheckRunnable(StateListener listener, boolean checked) {
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public void run() {
        // A box checked from code is not pressed, so onCheckedChanged ignores it and does not call
        // setVehicleControl again.
        this.listener.fragment.cb_vehicle_control.setChecked(this.checked);
        this.listener.fragment.setVehicleValueText(this.listener.fragment.getString(this.checked ? R.string.state_open : R.string.state_close));
    }
}
