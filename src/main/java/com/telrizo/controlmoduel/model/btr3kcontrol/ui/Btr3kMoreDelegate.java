package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

import com.telrizo.controlmoduel.device.protocol.view.PlainView;

/**
 * PlainView implementation bound to the activity. Its send callbacks do nothing.
 */
class Btr3kMoreDelegate implements PlainView {
    final Btr3kMoreActivity activity;

    Btr3kMoreDelegate(Btr3kMoreActivity btr3kMoreActivity) {
        this.activity = btr3kMoreActivity;
    }

    @Override
    public void onSendStart() {
    }

    @Override
    public void onSendEnd() {
    }
}
