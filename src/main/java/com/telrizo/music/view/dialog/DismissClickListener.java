/*
 * Closes the given AlertDialog with dismiss(), not cancel(), so no OnCancelListener runs.
 */
package com.telrizo.music.view.dialog;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener{
    final AlertDialog dialog;

    DismissClickListener(AlertDialog dialog) {
        this.dialog= dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
