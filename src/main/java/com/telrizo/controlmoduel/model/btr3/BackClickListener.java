/*
 * Finishes the BTR3NewActivity given at construction on any click; it serves as that activity's
 * toolbar navigation listener.
 */
package com.telrizo.controlmoduel.model.btr3;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BTR3NewActivity activity;

    BackClickListener(BTR3NewActivity btr3NewActivity) {
        this.activity = btr3NewActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
