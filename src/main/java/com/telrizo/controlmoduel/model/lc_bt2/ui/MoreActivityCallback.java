package com.telrizo.controlmoduel.model.lc_bt2.ui;

import com.telrizo.controlmoduel.device.protocol.view.PlainView;

/**
 * Keeps the owning activity; its send callbacks do nothing.
 */
class MoreActivityCallback implements PlainView {
    final Lc_bt2MoreActivity activity;

    MoreActivityCallback(Lc_bt2MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendStart() {
    }

    @Override
    public void onSendEnd() {
    }
}
