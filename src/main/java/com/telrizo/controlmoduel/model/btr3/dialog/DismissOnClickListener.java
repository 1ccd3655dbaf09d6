/*
 * OK button handler for the error dialog: finishes the host activity, then dismisses the dialog
 * held in BtrErrorDialog's static field.
 */
package com.telrizo.controlmoduel.model.btr3.dialog;

import android.app.Activity;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    final Activity activity;

    DismissOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        BtrErrorDialog.dialog.dismiss();

    }
}
