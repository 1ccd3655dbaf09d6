/*
 * On a back press during the error dialog, finishes the host activity and dismisses the dialog
 * kept in BtrErrorDialog's static field, which show must already have set.
 */
package com.telrizo.controlmoduel.model.btr3.dialog;

import android.app.Activity;

import com.telrizo.controlmoduel.views.CommonDialog;

final class BackPressDismissListener implements CommonDialog.BackPressInterceptor {
    final Activity activity;

    BackPressDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean intercept() {
        activity.finish();
        BtrErrorDialog.dialog.dismiss();
        return true;
    }
}
