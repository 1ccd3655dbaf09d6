package com.telrizo.controlmoduel.model.btr5control.ui;

import com.telrizo.controlmoduel.model.btr3kcontrol.ui.Btr3kMoreActivity;

/**
 * The BTR5 restore / shut-down / clear-pairing screen. A confirmed restore returns result 13,
 * which finishes Btr5Activity.
 */
public class Btr5MoreActivity extends Btr3kMoreActivity {

    @Override
    protected int getDeviceType() {
        return 4;
    }

    @Override
    protected String getDeviceName() {
        return "BTR5";
    }
}
