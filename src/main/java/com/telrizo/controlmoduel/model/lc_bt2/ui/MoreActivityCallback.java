package com.telrizo.controlmoduel.model.lc_bt2.ui;

import com.telrizo.controlmoduel.module.more.callback.MoreActivityCallbackInterface;

/**
 * Declares no methods of its own; it only keeps the owning activity.
 */
class MoreActivityCallback implements MoreActivityCallbackInterface {
    final Lc_bt2MoreActivity activity;

    MoreActivityCallback(Lc_bt2MoreActivity activity) {
        this.activity = activity;
    }

}
