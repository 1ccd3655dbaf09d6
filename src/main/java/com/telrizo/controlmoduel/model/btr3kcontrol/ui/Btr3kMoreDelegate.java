package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

import com.telrizo.controlmoduel.device.protocol.view.PlainView;

/**
 * PlainView implementation bound to the activity. It overrides no callbacks of its own.
 */
class Btr3kMoreDelegate implements PlainView {
    final Btr3kMoreActivity activity;

    Btr3kMoreDelegate(Btr3kMoreActivity btr3kMoreActivity) {
        this.activity = btr3kMoreActivity;
    }
}
