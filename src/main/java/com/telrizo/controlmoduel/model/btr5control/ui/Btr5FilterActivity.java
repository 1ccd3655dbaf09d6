package com.telrizo.controlmoduel.model.btr5control.ui;

import com.telrizo.controlmoduel.model.btr3kcontrol.ui.Btr3kFilterActivity;

/**
 * The BTR5 filter screen: the same four filters, queried with 0x411 and set with 0x401, through
 * the BTR5 send builder.
 */
public class Btr5FilterActivity extends Btr3kFilterActivity {

    @Override
    protected int getDeviceType() {
        return 4;
    }
}
